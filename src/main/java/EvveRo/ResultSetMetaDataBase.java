package EvveRo;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.JDBCType;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

public abstract class ResultSetMetaDataBase implements ResultSetMetaData {
	private static final int[] TYPES = {Types.VARCHAR, Types.INTEGER, Types.BIGINT, Types.DOUBLE, Types.DECIMAL, Types.BOOLEAN, Types.TIMESTAMP, Types.DATE};
	private static final Class<?>[] CLASSES = {String.class, Integer.class, Long.class, Double.class, BigDecimal.class, Boolean.class, Timestamp.class, Date.class};
	private final Column[] columns;

	protected ResultSetMetaDataBase(ConnectionSession session, Column[] columns, ResultConfig config) {
		this.columns = columns;
	}

	static int sqlType(Object value) {
		for (int i = 0; i < CLASSES.length; i++) {
			if (CLASSES[i].isInstance(value)) {
				return TYPES[i];
			}
		}
		return Types.VARCHAR;
	}

	private static Class<?> javaClass(int type) {
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i] == type) {
				return CLASSES[i];
			}
		}
		return String.class;
	}

	static String className(int type) {
		return javaClass(type).getName();
	}

	private Column column(int i) throws SQLException {
		if (i < 1 || i > columns.length) {
			throw new SQLException("Invalid column index: " + i);
		}
		return columns[i - 1];
	}

	@Override
	public int getPrecision(int i) throws SQLException {
		switch (column(i).getDataType()) {
			case Types.INTEGER: return 10;
			case Types.BIGINT: return 19;
			case Types.DOUBLE: return 15;
			case Types.DECIMAL: return 38;
			case Types.BOOLEAN: return 1;
			case Types.DATE: return 10;
			case Types.TIMESTAMP: return 23;
			default: return 2000;
		}
	}

	public int getColumnCount() { return columns.length; }
	public String getColumnName(int i) throws SQLException { return column(i).getName(); }
	public String getColumnLabel(int i) throws SQLException { return column(i).getName(); }
	public String getTableName(int i) throws SQLException { return column(i).getTableName(); }
	public int getColumnType(int i) throws SQLException { return column(i).getDataType(); }
	public String getColumnTypeName(int i) throws SQLException { return JDBCType.valueOf(getColumnType(i)).getName(); }
	public String getColumnClassName(int i) throws SQLException { return className(getColumnType(i)); }
	public int isNullable(int i) throws SQLException { return column(i).isNullable() ? columnNullable : columnNoNulls; }
	public boolean isReadOnly(int i) throws SQLException { return column(i).isReadOnly(); }
	public boolean isWritable(int i) throws SQLException { return !isReadOnly(i); }
	public boolean isDefinitelyWritable(int i) { return false; }
	public boolean isSigned(int i) throws SQLException { return Number.class.isAssignableFrom(javaClass(getColumnType(i))); }
	public int getColumnDisplaySize(int i) throws SQLException { return getPrecision(i); }
	public int getScale(int i) { return 0; }
	public boolean isSearchable(int i) { return true; }
	public boolean isAutoIncrement(int i) { return false; }
	public boolean isCaseSensitive(int i) { return false; }
	public boolean isCurrency(int i) { return false; }
	public String getSchemaName(int i) { return ""; }
	public String getCatalogName(int i) { return ""; }
	public <T> T unwrap(Class<T> iface) throws SQLException { return ConnectionSession.cast(this, iface); }
	public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }
}
