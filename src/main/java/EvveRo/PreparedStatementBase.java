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
import java.sql.JDBCType;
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
	public boolean execute() throws SQLException { return run(sql, params); }
	public void clearParameters() { params.clear(); }

	@Override
	public ParameterMetaData getParameterMetaData() throws SQLException {
		int count = QueryEngine.countParameters(sql);
		return new ParameterMetaDataWrapper(new ParameterMetaData() {
			private Object value(int i) {
				return i <= params.size() ? params.get(i - 1) : null;
			}

			public int getParameterCount() { return count; }
			public int isNullable(int i) { return parameterNullableUnknown; }
			public boolean isSigned(int i) { return value(i) instanceof Number; }
			public int getPrecision(int i) { return 0; }
			public int getScale(int i) { return 0; }
			public int getParameterType(int i) { return ResultSetMetaDataBase.sqlType(value(i)); }
			public String getParameterTypeName(int i) { return JDBCType.valueOf(getParameterType(i)).getName(); }
			public String getParameterClassName(int i) { return ResultSetMetaDataBase.className(getParameterType(i)); }
			public int getParameterMode(int i) { return parameterModeIn; }
			public <T> T unwrap(Class<T> iface) throws SQLException { return ConnectionSession.cast(this, iface); }
			public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }
		});
	}

	public void setNull(int i, int sqlType) { bind(i, null); }
	public void setString(int i, String x) { bind(i, x); }
	public void setInt(int i, int x) { bind(i, x); }
	public void setShort(int i, short x) { bind(i, (int) x); }
	public void setByte(int i, byte x) { bind(i, (int) x); }
	public void setLong(int i, long x) { bind(i, x); }
	public void setDouble(int i, double x) { bind(i, x); }
	public void setFloat(int i, float x) { bind(i, (double) x); }
	public void setBigDecimal(int i, BigDecimal x) { bind(i, x); }
	public void setBoolean(int i, boolean x) { bind(i, x); }
	public void setTimestamp(int i, Timestamp x) { bind(i, x); }
	public void setDate(int i, Date x) { bind(i, x); }
	public void setObject(int i, Object x) { bind(i, x); }
	public void setObject(int i, Object x, int sqlType) { bind(i, x); }

	public void addBatch() throws SQLException { throw unsupported(); }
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
	public void setClob(int a, Reader b, long c) throws SQLException { throw unsupported(); }
	public void setDate(int a, Date b, Calendar c) throws SQLException { throw unsupported(); }
	public void setNCharacterStream(int a, Reader b) throws SQLException { throw unsupported(); }
	public void setNCharacterStream(int a, Reader b, long c) throws SQLException { throw unsupported(); }
	public void setNClob(int a, NClob b) throws SQLException { throw unsupported(); }
	public void setNClob(int a, Reader b) throws SQLException { throw unsupported(); }
	public void setNClob(int a, Reader b, long c) throws SQLException { throw unsupported(); }
	public void setNString(int a, String b) throws SQLException { throw unsupported(); }
	public void setNull(int a, int b, String c) throws SQLException { throw unsupported(); }
	public void setObject(int a, Object b, int c, int d) throws SQLException { throw unsupported(); }
	public void setRef(int a, Ref b) throws SQLException { throw unsupported(); }
	public void setRowId(int a, RowId b) throws SQLException { throw unsupported(); }
	public void setSQLXML(int a, SQLXML b) throws SQLException { throw unsupported(); }
	public void setTime(int a, Time b) throws SQLException { throw unsupported(); }
	public void setTime(int a, Time b, Calendar c) throws SQLException { throw unsupported(); }
	public void setTimestamp(int a, Timestamp b, Calendar c) throws SQLException { throw unsupported(); }
	public void setURL(int a, URL b) throws SQLException { throw unsupported(); }
	public void setUnicodeStream(int a, InputStream b, int c) throws SQLException { throw unsupported(); }
}
