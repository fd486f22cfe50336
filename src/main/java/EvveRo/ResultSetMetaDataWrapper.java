/*
 * Wraps a JDBC ResultSetMetaData and forwards each metadata call to it unchanged, opening a
 * ScopeToken around the call in try-with-resources. The token is therefore closed whether the
 * wrapped call returns or throws, and any SQLException passes through as is. getImpl and
 * isProxyFor answer about the wrapped object directly, without opening a token.
 */
package EvveRo;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class ResultSetMetaDataWrapper implements ProxyWrapper, ResultSetMetaData {
	/**
	 * Fixed at construction; the constructor does not check it for null.
	 */
	private final ResultSetMetaData delegate;
	
	public ResultSetMetaDataWrapper(ResultSetMetaData delegate) {
		this.delegate = delegate;
	}

	@Override
	public <T> T getImpl() {
		return (T)delegate;
	}

	@Override
	public boolean isProxyFor(Class<?> cls) {
		// Tests the wrapped object's runtime class, not this wrapper's, so a class only the
		// wrapper implements gives false.
		return cls.isInstance(delegate);
	}

	@Override
	public int getColumnCount() throws SQLException {
		// try-with-resources closes the token after the delegate returns or throws; each method
		// below follows the same pattern.
		try (ScopeToken tok = ScopeToken.open()) {
			return delegate.getColumnCount();
		}
	}

	@Override
	public boolean isAutoIncrement(int column) throws SQLException {
		// JDBC column indexes are 1-based; the index is passed on unchanged and the delegate does
		// any range checking.
		try (ScopeToken tok = ScopeToken.open()) {
			return delegate.isAutoIncrement(column);
		}
	}

	@Override
	public boolean isCaseSensitive(int column) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return delegate.isCaseSensitive(column);
		}
	}

	@Override
	public boolean isSearchable(int column) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return delegate.isSearchable(column);
		}
	}

	@Override
	public boolean isCurrency(int column) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return delegate.isCurrency(column);
		}
	}

	@Override
	public int isNullable(int column) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			// Returns whichever ResultSetMetaData nullability constant the delegate reports.
			return delegate.isNullable(column);
		}
	}

	@Override
	public boolean isSigned(int column) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return delegate.isSigned(column);
		}
	}

	@Override
	public int getColumnDisplaySize(int column) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return delegate.getColumnDisplaySize(column);
		}
	}

	@Override
	public String getColumnLabel(int column) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return delegate.getColumnLabel(column);
		}
	}

	@Override
	public String getColumnName(int column) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return delegate.getColumnName(column);
		}
	}

	@Override
	public String getSchemaName(int column) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return delegate.getSchemaName(column);
		}
	}

	@Override
	public int getPrecision(int column) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			// Precision and scale come straight from the driver, with no adjustment or caching
			// here.
			return delegate.getPrecision(column);
		}
	}

	@Override
	public int getScale(int column) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return delegate.getScale(column);
		}
	}

	@Override
	public String getTableName(int column) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return delegate.getTableName(column);
		}
	}

	@Override
	public String getCatalogName(int column) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return delegate.getCatalogName(column);
		}
	}

	@Override
	public int getColumnType(int column) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return delegate.getColumnType(column);
		}
	}

	@Override
	public String getColumnTypeName(int column) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return delegate.getColumnTypeName(column);
		}
	}

	@Override
	public boolean isReadOnly(int column) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return delegate.isReadOnly(column);
		}
	}

	@Override
	public boolean isWritable(int column) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return delegate.isWritable(column);
		}
	}

	@Override
	public boolean isDefinitelyWritable(int column) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return delegate.isDefinitelyWritable(column);
		}
	}

	@Override
	public String getColumnClassName(int column) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			// The class name is reported by the driver, not derived from getColumnType.
			return delegate.getColumnClassName(column);
		}
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			// unwrap and isWrapperFor are answered by the delegate alone, so they never treat this
			// wrapper itself as a match, unlike isProxyFor.
			return delegate.unwrap(iface);
		}
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		try (ScopeToken tok = ScopeToken.open()) {
			return delegate.isWrapperFor(iface);
		}
	}
}
