package EvveRo;

import static EvveRo.ConnectionSession.unsupported;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class PreparedStatementBase extends StatementBase implements PreparedStatement {
	private final String sql;
	private final List<Object> params = new ArrayList<>();

	protected PreparedStatementBase(String sql, ConnectionSession session, int rst, int rsc, int rsh, int fetchSize) {
		super(session, 2, rst, rsc, fetchSize);
		this.sql = sql;
	}

	private void bind(int index, Object value) {
		while (params.size() < index) {
			params.add(null);
		}
		params.set(index - 1, value);
	}

	public ResultSet executeQuery() throws SQLException { return query(sql, params); }
	public int executeUpdate() throws SQLException { return update(sql, params); }

	@Override
	public ParameterMetaData getParameterMetaData() throws SQLException {
		int count = QueryEngine.countParameters(sql);
		return new ParameterMetaDataWrapper(new ParameterMetaData() {
			public int getParameterCount() { return count; }
			public String getParameterClassName(int a) throws SQLException { throw unsupported(); }
			public int getParameterMode(int a) throws SQLException { throw unsupported(); }
			public int getParameterType(int a) throws SQLException { throw unsupported(); }
			public String getParameterTypeName(int a) throws SQLException { throw unsupported(); }
			public int getPrecision(int a) throws SQLException { throw unsupported(); }
			public int getScale(int a) throws SQLException { throw unsupported(); }
			public int isNullable(int a) throws SQLException { throw unsupported(); }
			public boolean isSigned(int a) throws SQLException { throw unsupported(); }
			public boolean isWrapperFor(Class<?> a) throws SQLException { throw unsupported(); }
			public <T> T unwrap(Class<T> a) throws SQLException { throw unsupported(); }
		});
	}

	public void setNull(int i, int sqlType) { bind(i, null); }
	public void setString(int i, String x) { bind(i, x); }
	public void setInt(int i, int x) { bind(i, x); }
	public void setLong(int i, long x) { bind(i, x); }
	public void setDouble(int i, double x) { bind(i, x); }
	public void setBigDecimal(int i, BigDecimal x) { bind(i, x); }
	public void setBoolean(int i, boolean x) { bind(i, x); }
	public void setTimestamp(int i, Timestamp x) { bind(i, x); }
	public void setDate(int i, Date x) { bind(i, x); }

	public void addBatch() throws SQLException { throw unsupported(); }
	public void clearParameters() throws SQLException { throw unsupported(); }
	public boolean execute() throws SQLException { throw unsupported(); }
	public ResultSetMetaData getMetaData() throws SQLException { throw unsupported(); }
	public void setArray(int a, Array b) throws SQLException { throw unsupported(); }
	public void setAsciiStream(int a, InputStream b) throws SQLException { throw unsupported(); }
	public void setAsciiStream(int a, InputStream b, int c) throws SQLException { throw unsupported(); }
	public void setAsciiStream(int a, InputStream b, long c) throws SQLException { throw unsupported(); }
	public void setBinaryStream(int a, InputStream b) throws SQLException { throw unsupported(); }
	public void setBinaryStream(int a, InputStream b, int c) throws SQLException { throw unsupported(); }
	public void setBinaryStream(int a, InputStream b, long c) throws SQLException { throw unsupported(); }
	public void setBlob(int a, Blob b) throws SQLException { throw unsupported(); }
	public void setBlob(int a, InputStream b) throws SQLException { throw unsupported(); }
	public void setBlob(int a, InputStream b, long c) throws SQLException { throw unsupported(); }
	public void setBytes(int a, byte[] b) throws SQLException { throw unsupported(); }
	public void setCharacterStream(int a, Reader b) throws SQLException { throw unsupported(); }
	public void setCharacterStream(int a, Reader b, int c) throws SQLException { throw unsupported(); }
	public void setCharacterStream(int a, Reader b, long c) throws SQLException { throw unsupported(); }
	public void setClob(int a, Clob b) throws SQLException { throw unsupported(); }
	public void setClob(int a, Reader b) throws SQLException { throw unsupported(); }
	public void setByte(int a, byte b) throws SQLException { throw unsupported(); }
	public void setClob(int a, Reader b, long c) throws SQLException { throw unsupported(); }
	public void setDate(int a, Date b, Calendar c) throws SQLException { throw unsupported(); }
	public void setFloat(int a, float b) throws SQLException { throw unsupported(); }
	public void setNCharacterStream(int a, Reader b) throws SQLException { throw unsupported(); }
	public void setNCharacterStream(int a, Reader b, long c) throws SQLException { throw unsupported(); }
	public void setNClob(int a, NClob b) throws SQLException { throw unsupported(); }
	public void setNClob(int a, Reader b) throws SQLException { throw unsupported(); }
	public void setNClob(int a, Reader b, long c) throws SQLException { throw unsupported(); }
	public void setNString(int a, String b) throws SQLException { throw unsupported(); }
	public void setNull(int a, int b, String c) throws SQLException { throw unsupported(); }
	public void setObject(int a, Object b) throws SQLException { throw unsupported(); }
	public void setObject(int a, Object b, int c) throws SQLException { throw unsupported(); }
	public void setObject(int a, Object b, int c, int d) throws SQLException { throw unsupported(); }
	public void setRef(int a, Ref b) throws SQLException { throw unsupported(); }
	public void setRowId(int a, RowId b) throws SQLException { throw unsupported(); }
	public void setSQLXML(int a, SQLXML b) throws SQLException { throw unsupported(); }
	public void setShort(int a, short b) throws SQLException { throw unsupported(); }
	public void setTime(int a, Time b) throws SQLException { throw unsupported(); }
	public void setTime(int a, Time b, Calendar c) throws SQLException { throw unsupported(); }
	public void setTimestamp(int a, Timestamp b, Calendar c) throws SQLException { throw unsupported(); }
	public void setURL(int a, URL b) throws SQLException { throw unsupported(); }
	public void setUnicodeStream(int a, InputStream b, int c) throws SQLException { throw unsupported(); }
}
