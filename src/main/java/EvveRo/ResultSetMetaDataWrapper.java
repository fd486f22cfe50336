package EvveRo;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class ResultSetMetaDataWrapper implements ProxyWrapper, ResultSetMetaData {
	private final ResultSetMetaData parent;
	
	public ResultSetMetaDataWrapper(ResultSetMetaData parent) {
		this.parent = parent;
	}

	@Override
	public <T> T getImpl() {
		return (T)parent;
	}

	@Override
	public boolean isProxyFor(Class<?> paramClass) {
		return paramClass.isInstance(parent);
	}

	@Override
	public int getColumnCount() throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return parent.getColumnCount();
		}
	}

	@Override
	public boolean isAutoIncrement(int paramInt) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return parent.isAutoIncrement(paramInt);
		}
	}

	@Override
	public boolean isCaseSensitive(int paramInt) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return parent.isCaseSensitive(paramInt);
		}
	}

	@Override
	public boolean isSearchable(int paramInt) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return parent.isSearchable(paramInt);
		}
	}

	@Override
	public boolean isCurrency(int paramInt) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return parent.isCurrency(paramInt);
		}
	}

	@Override
	public int isNullable(int paramInt) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return parent.isNullable(paramInt);
		}
	}

	@Override
	public boolean isSigned(int paramInt) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return parent.isSigned(paramInt);
		}
	}

	@Override
	public int getColumnDisplaySize(int paramInt) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return parent.getColumnDisplaySize(paramInt);
		}
	}

	@Override
	public String getColumnLabel(int paramInt) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return parent.getColumnLabel(paramInt);
		}
	}

	@Override
	public String getColumnName(int paramInt) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return parent.getColumnName(paramInt);
		}
	}

	@Override
	public String getSchemaName(int paramInt) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return parent.getSchemaName(paramInt);
		}
	}

	@Override
	public int getPrecision(int paramInt) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return parent.getPrecision(paramInt);
		}
	}

	@Override
	public int getScale(int paramInt) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return parent.getScale(paramInt);
		}
	}

	@Override
	public String getTableName(int paramInt) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return parent.getTableName(paramInt);
		}
	}

	@Override
	public String getCatalogName(int paramInt) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return parent.getCatalogName(paramInt);
		}
	}

	@Override
	public int getColumnType(int paramInt) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return parent.getColumnType(paramInt);
		}
	}

	@Override
	public String getColumnTypeName(int paramInt) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return parent.getColumnTypeName(paramInt);
		}
	}

	@Override
	public boolean isReadOnly(int paramInt) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return parent.isReadOnly(paramInt);
		}
	}

	@Override
	public boolean isWritable(int paramInt) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return parent.isWritable(paramInt);
		}
	}

	@Override
	public boolean isDefinitelyWritable(int paramInt) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return parent.isDefinitelyWritable(paramInt);
		}
	}

	@Override
	public String getColumnClassName(int paramInt) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return parent.getColumnClassName(paramInt);
		}
	}

	@Override
	public <T> T unwrap(Class<T> paramClass) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return parent.unwrap(paramClass);
		}
	}

	@Override
	public boolean isWrapperFor(Class<?> paramClass) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return parent.isWrapperFor(paramClass);
		}
	}
}
