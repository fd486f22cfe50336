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
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.OffsetDateTime;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public abstract class ResultSetBase implements ResultSet {
	private final ResultData data;
	private final ConnectionSession session;
	private final Column[] columns;
	private final List<Object[]> rows;
	private int position;
	private Object[] row;
	private boolean lastNull;
	private boolean closed;

	protected ResultSetBase(ResultData results, ConnectionSession session) {
		this.data = results;
		this.session = session;
		this.columns = results.getColumns();
		this.rows = results.getRows();
	}

	@Override
	public boolean next() throws SQLException {
		if (closed) {
			throw new SQLException("The result set is closed.");
		}
		row = position < rows.size() ? rows.get(position++) : null;
		return row != null;
	}

	private Object value(int index) throws SQLException {
		if (row == null) {
			throw new SQLException("The result set has no current row.");
		}
		if (index < 1 || index > columns.length) {
			throw new SQLException("Invalid column index: " + index);
		}
		Object v = row[index - 1];
		lastNull = v == null;
		return v;
	}

	private Number number(int index) throws SQLException {
		Object v = value(index);
		if (v == null || v instanceof Number) {
			return v == null ? 0 : (Number) v;
		}
		if (v instanceof Boolean) {
			return (Boolean) v ? 1 : 0;
		}
		try {
			return new BigDecimal(v.toString().trim());
		} catch (NumberFormatException e) {
			throw new SQLException("Cannot convert '" + v + "' to a number.", e);
		}
	}

	private static OffsetDateTime dateTime(Object v) throws SQLException {
		try {
			return DateTimeValue.parse(v.toString(), false, true).toOffsetDateTime();
		} catch (RuntimeException e) {
			throw new SQLException("Cannot convert '" + v + "' to a date.", e);
		}
	}

	@Override
	public int findColumn(String label) throws SQLException {
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].getName().equalsIgnoreCase(label)) {
				return i + 1;
			}
		}
		throw new SQLException("Column not found: " + label);
	}

	@Override
	public String getString(int i) throws SQLException {
		Object v = value(i);
		return v == null ? null : v.toString();
	}

	@Override
	public boolean getBoolean(int i) throws SQLException {
		Object v = value(i);
		if (v instanceof Boolean || v instanceof Number) {
			return v instanceof Boolean ? (Boolean) v : ((Number) v).doubleValue() != 0;
		}
		return v != null && ("true".equalsIgnoreCase(v.toString().trim()) || "1".equals(v.toString().trim()));
	}

	@Override
	public BigDecimal getBigDecimal(int i) throws SQLException {
		Number n = number(i);
		return lastNull ? null : n instanceof BigDecimal ? (BigDecimal) n : new BigDecimal(n.toString());
	}

	@Override
	public Timestamp getTimestamp(int i) throws SQLException {
		Object v = value(i);
		if (v == null || v instanceof Timestamp) {
			return (Timestamp) v;
		}
		return v instanceof java.util.Date ? new Timestamp(((java.util.Date) v).getTime()) : Timestamp.from(dateTime(v).toInstant());
	}

	@Override
	public Date getDate(int i) throws SQLException {
		Object v = value(i);
		if (v == null || v instanceof Date) {
			return (Date) v;
		}
		return v instanceof java.util.Date ? new Date(((java.util.Date) v).getTime()) : Date.valueOf(dateTime(v).toLocalDate());
	}

	public Object getObject(int i) throws SQLException { return value(i); }
	public int getInt(int i) throws SQLException { return number(i).intValue(); }
	public long getLong(int i) throws SQLException { return number(i).longValue(); }
	public double getDouble(int i) throws SQLException { return number(i).doubleValue(); }
	public String getString(String l) throws SQLException { return getString(findColumn(l)); }
	public boolean getBoolean(String l) throws SQLException { return getBoolean(findColumn(l)); }
	public BigDecimal getBigDecimal(String l) throws SQLException { return getBigDecimal(findColumn(l)); }
	public Timestamp getTimestamp(String l) throws SQLException { return getTimestamp(findColumn(l)); }
	public Date getDate(String l) throws SQLException { return getDate(findColumn(l)); }
	public Object getObject(String l) throws SQLException { return getObject(findColumn(l)); }
	public int getInt(String l) throws SQLException { return getInt(findColumn(l)); }
	public long getLong(String l) throws SQLException { return getLong(findColumn(l)); }
	public double getDouble(String l) throws SQLException { return getDouble(findColumn(l)); }

	@Override
	public boolean wasNull() {
		return lastNull;
	}

	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		return new ResultSetMetaDataWrapper(session.newMetaData(columns, data.getConfig()));
	}

	@Override
	public void close() {
		closed = true;
		row = null;
	}

	public boolean absolute(int a) throws SQLException { throw unsupported(); }
	public void afterLast() throws SQLException { throw unsupported(); }
	public void beforeFirst() throws SQLException { throw unsupported(); }
	public void cancelRowUpdates() throws SQLException { throw unsupported(); }
	public void clearWarnings() throws SQLException { throw unsupported(); }
	public void deleteRow() throws SQLException { throw unsupported(); }
	public boolean first() throws SQLException { throw unsupported(); }
	public Array getArray(String a) throws SQLException { throw unsupported(); }
	public Array getArray(int a) throws SQLException { throw unsupported(); }
	public InputStream getAsciiStream(String a) throws SQLException { throw unsupported(); }
	public InputStream getAsciiStream(int a) throws SQLException { throw unsupported(); }
	public BigDecimal getBigDecimal(String a, int b) throws SQLException { throw unsupported(); }
	public BigDecimal getBigDecimal(int a, int b) throws SQLException { throw unsupported(); }
	public InputStream getBinaryStream(String a) throws SQLException { throw unsupported(); }
	public InputStream getBinaryStream(int a) throws SQLException { throw unsupported(); }
	public Blob getBlob(String a) throws SQLException { throw unsupported(); }
	public Blob getBlob(int a) throws SQLException { throw unsupported(); }
	public byte getByte(String a) throws SQLException { throw unsupported(); }
	public byte getByte(int a) throws SQLException { throw unsupported(); }
	public byte[] getBytes(String a) throws SQLException { throw unsupported(); }
	public byte[] getBytes(int a) throws SQLException { throw unsupported(); }
	public Reader getCharacterStream(String a) throws SQLException { throw unsupported(); }
	public Reader getCharacterStream(int a) throws SQLException { throw unsupported(); }
	public Clob getClob(String a) throws SQLException { throw unsupported(); }
	public Clob getClob(int a) throws SQLException { throw unsupported(); }
	public int getConcurrency() throws SQLException { throw unsupported(); }
	public String getCursorName() throws SQLException { throw unsupported(); }
	public Date getDate(String a, Calendar b) throws SQLException { throw unsupported(); }
	public Date getDate(int a, Calendar b) throws SQLException { throw unsupported(); }
	public int getFetchDirection() throws SQLException { throw unsupported(); }
	public int getFetchSize() throws SQLException { throw unsupported(); }
	public float getFloat(String a) throws SQLException { throw unsupported(); }
	public float getFloat(int a) throws SQLException { throw unsupported(); }
	public int getHoldability() throws SQLException { throw unsupported(); }
	public Reader getNCharacterStream(String a) throws SQLException { throw unsupported(); }
	public Reader getNCharacterStream(int a) throws SQLException { throw unsupported(); }
	public NClob getNClob(String a) throws SQLException { throw unsupported(); }
	public NClob getNClob(int a) throws SQLException { throw unsupported(); }
	public String getNString(String a) throws SQLException { throw unsupported(); }
	public String getNString(int a) throws SQLException { throw unsupported(); }
	public <T> T getObject(String a, Class<T> b) throws SQLException { throw unsupported(); }
	public Object getObject(String a, Map<String,Class<?>> b) throws SQLException { throw unsupported(); }
	public <T> T getObject(int a, Class<T> b) throws SQLException { throw unsupported(); }
	public Object getObject(int a, Map<String,Class<?>> b) throws SQLException { throw unsupported(); }
	public Ref getRef(String a) throws SQLException { throw unsupported(); }
	public Ref getRef(int a) throws SQLException { throw unsupported(); }
	public RowId getRowId(String a) throws SQLException { throw unsupported(); }
	public RowId getRowId(int a) throws SQLException { throw unsupported(); }
	public int getRow() throws SQLException { throw unsupported(); }
	public SQLXML getSQLXML(String a) throws SQLException { throw unsupported(); }
	public SQLXML getSQLXML(int a) throws SQLException { throw unsupported(); }
	public short getShort(String a) throws SQLException { throw unsupported(); }
	public short getShort(int a) throws SQLException { throw unsupported(); }
	public Statement getStatement() throws SQLException { throw unsupported(); }
	public Time getTime(String a) throws SQLException { throw unsupported(); }
	public Time getTime(int a) throws SQLException { throw unsupported(); }
	public Time getTime(String a, Calendar b) throws SQLException { throw unsupported(); }
	public Time getTime(int a, Calendar b) throws SQLException { throw unsupported(); }
	public Timestamp getTimestamp(String a, Calendar b) throws SQLException { throw unsupported(); }
	public Timestamp getTimestamp(int a, Calendar b) throws SQLException { throw unsupported(); }
	public URL getURL(String a) throws SQLException { throw unsupported(); }
	public URL getURL(int a) throws SQLException { throw unsupported(); }
	public InputStream getUnicodeStream(String a) throws SQLException { throw unsupported(); }
	public int getType() throws SQLException { throw unsupported(); }
	public InputStream getUnicodeStream(int a) throws SQLException { throw unsupported(); }
	public SQLWarning getWarnings() throws SQLException { throw unsupported(); }
	public void insertRow() throws SQLException { throw unsupported(); }
	public boolean isAfterLast() throws SQLException { throw unsupported(); }
	public boolean isBeforeFirst() throws SQLException { throw unsupported(); }
	public boolean isClosed() throws SQLException { throw unsupported(); }
	public boolean isFirst() throws SQLException { throw unsupported(); }
	public boolean isLast() throws SQLException { throw unsupported(); }
	public boolean isWrapperFor(Class<?> a) throws SQLException { throw unsupported(); }
	public boolean last() throws SQLException { throw unsupported(); }
	public void moveToCurrentRow() throws SQLException { throw unsupported(); }
	public void moveToInsertRow() throws SQLException { throw unsupported(); }
	public boolean previous() throws SQLException { throw unsupported(); }
	public void refreshRow() throws SQLException { throw unsupported(); }
	public boolean relative(int a) throws SQLException { throw unsupported(); }
	public boolean rowDeleted() throws SQLException { throw unsupported(); }
	public boolean rowInserted() throws SQLException { throw unsupported(); }
	public boolean rowUpdated() throws SQLException { throw unsupported(); }
	public void setFetchDirection(int a) throws SQLException { throw unsupported(); }
	public void setFetchSize(int a) throws SQLException { throw unsupported(); }
	public <T> T unwrap(Class<T> a) throws SQLException { throw unsupported(); }
	public void updateArray(String a, Array b) throws SQLException { throw unsupported(); }
	public void updateArray(int a, Array b) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(String a, InputStream b) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(String a, InputStream b, int c) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(String a, InputStream b, long c) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(int a, InputStream b) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(int a, InputStream b, int c) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(int a, InputStream b, long c) throws SQLException { throw unsupported(); }
	public void updateBigDecimal(String a, BigDecimal b) throws SQLException { throw unsupported(); }
	public void updateBigDecimal(int a, BigDecimal b) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(String a, InputStream b) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(String a, InputStream b, int c) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(String a, InputStream b, long c) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(int a, InputStream b) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(int a, InputStream b, int c) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(int a, InputStream b, long c) throws SQLException { throw unsupported(); }
	public void updateBlob(String a, Blob b) throws SQLException { throw unsupported(); }
	public void updateBlob(String a, InputStream b) throws SQLException { throw unsupported(); }
	public void updateBlob(String a, InputStream b, long c) throws SQLException { throw unsupported(); }
	public void updateBlob(int a, Blob b) throws SQLException { throw unsupported(); }
	public void updateBlob(int a, InputStream b) throws SQLException { throw unsupported(); }
	public void updateBlob(int a, InputStream b, long c) throws SQLException { throw unsupported(); }
	public void updateBoolean(String a, boolean b) throws SQLException { throw unsupported(); }
	public void updateBoolean(int a, boolean b) throws SQLException { throw unsupported(); }
	public void updateByte(String a, byte b) throws SQLException { throw unsupported(); }
	public void updateByte(int a, byte b) throws SQLException { throw unsupported(); }
	public void updateBytes(String a, byte[] b) throws SQLException { throw unsupported(); }
	public void updateBytes(int a, byte[] b) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(String a, Reader b) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(String a, Reader b, int c) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(String a, Reader b, long c) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(int a, Reader b) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(int a, Reader b, int c) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(int a, Reader b, long c) throws SQLException { throw unsupported(); }
	public void updateClob(String a, Clob b) throws SQLException { throw unsupported(); }
	public void updateClob(String a, Reader b) throws SQLException { throw unsupported(); }
	public void updateClob(String a, Reader b, long c) throws SQLException { throw unsupported(); }
	public void updateClob(int a, Clob b) throws SQLException { throw unsupported(); }
	public void updateClob(int a, Reader b) throws SQLException { throw unsupported(); }
	public void updateClob(int a, Reader b, long c) throws SQLException { throw unsupported(); }
	public void updateDate(String a, Date b) throws SQLException { throw unsupported(); }
	public void updateDate(int a, Date b) throws SQLException { throw unsupported(); }
	public void updateDouble(String a, double b) throws SQLException { throw unsupported(); }
	public void updateDouble(int a, double b) throws SQLException { throw unsupported(); }
	public void updateFloat(String a, float b) throws SQLException { throw unsupported(); }
	public void updateFloat(int a, float b) throws SQLException { throw unsupported(); }
	public void updateInt(String a, int b) throws SQLException { throw unsupported(); }
	public void updateInt(int a, int b) throws SQLException { throw unsupported(); }
	public void updateLong(String a, long b) throws SQLException { throw unsupported(); }
	public void updateLong(int a, long b) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(String a, Reader b) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(String a, Reader b, long c) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(int a, Reader b) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(int a, Reader b, long c) throws SQLException { throw unsupported(); }
	public void updateNClob(String a, NClob b) throws SQLException { throw unsupported(); }
	public void updateNClob(String a, Reader b) throws SQLException { throw unsupported(); }
	public void updateNClob(String a, Reader b, long c) throws SQLException { throw unsupported(); }
	public void updateNClob(int a, NClob b) throws SQLException { throw unsupported(); }
	public void updateNClob(int a, Reader b) throws SQLException { throw unsupported(); }
	public void updateNClob(int a, Reader b, long c) throws SQLException { throw unsupported(); }
	public void updateNString(String a, String b) throws SQLException { throw unsupported(); }
	public void updateNString(int a, String b) throws SQLException { throw unsupported(); }
	public void updateNull(String a) throws SQLException { throw unsupported(); }
	public void updateNull(int a) throws SQLException { throw unsupported(); }
	public void updateObject(String a, Object b) throws SQLException { throw unsupported(); }
	public void updateObject(String a, Object b, int c) throws SQLException { throw unsupported(); }
	public void updateObject(int a, Object b) throws SQLException { throw unsupported(); }
	public void updateObject(int a, Object b, int c) throws SQLException { throw unsupported(); }
	public void updateRef(String a, Ref b) throws SQLException { throw unsupported(); }
	public void updateRef(int a, Ref b) throws SQLException { throw unsupported(); }
	public void updateRow() throws SQLException { throw unsupported(); }
	public void updateRowId(String a, RowId b) throws SQLException { throw unsupported(); }
	public void updateRowId(int a, RowId b) throws SQLException { throw unsupported(); }
	public void updateSQLXML(String a, SQLXML b) throws SQLException { throw unsupported(); }
	public void updateSQLXML(int a, SQLXML b) throws SQLException { throw unsupported(); }
	public void updateShort(String a, short b) throws SQLException { throw unsupported(); }
	public void updateShort(int a, short b) throws SQLException { throw unsupported(); }
	public void updateString(String a, String b) throws SQLException { throw unsupported(); }
	public void updateString(int a, String b) throws SQLException { throw unsupported(); }
	public void updateTime(String a, Time b) throws SQLException { throw unsupported(); }
	public void updateTime(int a, Time b) throws SQLException { throw unsupported(); }
	public void updateTimestamp(String a, Timestamp b) throws SQLException { throw unsupported(); }
	public void updateTimestamp(int a, Timestamp b) throws SQLException { throw unsupported(); }
}
