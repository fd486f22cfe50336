package EvveRo;

import static EvveRo.ConnectionSession.unsupported;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public abstract class ResultSetMetaDataBase implements ResultSetMetaData {
	private final Column[] columns;

	protected ResultSetMetaDataBase(ConnectionSession session, Column[] columns, ResultConfig config) {
		this.columns = columns;
	}

	private Column column(int i) throws SQLException {
		if (i < 1 || i > columns.length) {
			throw new SQLException("Invalid column index: " + i);
		}
		return columns[i - 1];
	}

	public String getColumnName(int i) throws SQLException { return column(i).getName(); }
	public String getColumnLabel(int i) throws SQLException { return column(i).getName(); }
	public int getColumnType(int i) throws SQLException { return column(i).getDataType(); }
	public int getColumnCount() { return columns.length; }

	public String getCatalogName(int a) throws SQLException { throw unsupported(); }
	public String getColumnClassName(int a) throws SQLException { throw unsupported(); }
	public int getColumnDisplaySize(int a) throws SQLException { throw unsupported(); }
	public String getColumnTypeName(int a) throws SQLException { throw unsupported(); }
	public int getPrecision(int a) throws SQLException { throw unsupported(); }
	public int getScale(int a) throws SQLException { throw unsupported(); }
	public String getSchemaName(int a) throws SQLException { throw unsupported(); }
	public String getTableName(int a) throws SQLException { throw unsupported(); }
	public boolean isAutoIncrement(int a) throws SQLException { throw unsupported(); }
	public boolean isCaseSensitive(int a) throws SQLException { throw unsupported(); }
	public boolean isCurrency(int a) throws SQLException { throw unsupported(); }
	public boolean isDefinitelyWritable(int a) throws SQLException { throw unsupported(); }
	public int isNullable(int a) throws SQLException { throw unsupported(); }
	public boolean isReadOnly(int a) throws SQLException { throw unsupported(); }
	public boolean isSearchable(int a) throws SQLException { throw unsupported(); }
	public boolean isSigned(int a) throws SQLException { throw unsupported(); }
	public boolean isWritable(int a) throws SQLException { throw unsupported(); }
	public boolean isWrapperFor(Class<?> a) throws SQLException { throw unsupported(); }
	public <T> T unwrap(Class<T> a) throws SQLException { throw unsupported(); }
}
