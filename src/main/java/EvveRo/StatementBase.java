package EvveRo;

import static EvveRo.ConnectionSession.unsupported;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.List;

public abstract class StatementBase implements Statement {
	private final ConnectionSession session;
	private int maxRows;
	private ResultSet results;
	private int updateCount = -1;

	protected StatementBase(ConnectionSession session, int statementType, int rst, int rsc, int fetchSize) {
		this.session = session;
	}

	protected boolean run(String sql, List<Object> params) throws SQLException {
		getMoreResults();
		ResultData data = QueryEngine.execute(session, sql, params, maxRows == 0 ? -1 : maxRows);
		updateCount = data.getUpdateCount();
		if (updateCount != -1) {
			return false;
		}
		results = data.isProcedure() ? session.newProcedureResultSet(data) : session.newResultSet(data);
		return true;
	}

	protected ResultSet query(String sql, List<Object> params) throws SQLException {
		if (!run(sql, params)) {
			throw new SQLException("The statement did not return a result set.");
		}
		return results;
	}

	protected int update(String sql, List<Object> params) throws SQLException {
		if (run(sql, params)) {
			throw new SQLException("The statement returned a result set.");
		}
		return updateCount;
	}

	@Override
	public boolean getMoreResults() throws SQLException {
		if (results != null) {
			results.close();
		}
		results = null;
		updateCount = -1;
		return false;
	}

	@Override
	public void close() throws SQLException {
		getMoreResults();
	}

	public boolean execute(String sql) throws SQLException { return run(sql, null); }
	public ResultSet executeQuery(String sql) throws SQLException { return query(sql, null); }
	public int executeUpdate(String sql) throws SQLException { return update(sql, null); }
	public ResultSet getResultSet() { return results; }
	public int getUpdateCount() { return updateCount; }
	public void setMaxRows(int max) { maxRows = max; }

	public void addBatch(String a) throws SQLException { throw unsupported(); }
	public void cancel() throws SQLException { throw unsupported(); }
	public void clearBatch() throws SQLException { throw unsupported(); }
	public void clearWarnings() throws SQLException { throw unsupported(); }
	public void closeOnCompletion() throws SQLException { throw unsupported(); }
	public boolean execute(String a, String[] b) throws SQLException { throw unsupported(); }
	public boolean execute(String a, int b) throws SQLException { throw unsupported(); }
	public boolean execute(String a, int[] b) throws SQLException { throw unsupported(); }
	public int[] executeBatch() throws SQLException { throw unsupported(); }
	public int executeUpdate(String a, String[] b) throws SQLException { throw unsupported(); }
	public int executeUpdate(String a, int b) throws SQLException { throw unsupported(); }
	public int executeUpdate(String a, int[] b) throws SQLException { throw unsupported(); }
	public Connection getConnection() throws SQLException { throw unsupported(); }
	public int getFetchDirection() throws SQLException { throw unsupported(); }
	public int getFetchSize() throws SQLException { throw unsupported(); }
	public ResultSet getGeneratedKeys() throws SQLException { throw unsupported(); }
	public int getMaxFieldSize() throws SQLException { throw unsupported(); }
	public int getMaxRows() throws SQLException { throw unsupported(); }
	public boolean getMoreResults(int a) throws SQLException { throw unsupported(); }
	public int getQueryTimeout() throws SQLException { throw unsupported(); }
	public int getResultSetConcurrency() throws SQLException { throw unsupported(); }
	public int getResultSetHoldability() throws SQLException { throw unsupported(); }
	public int getResultSetType() throws SQLException { throw unsupported(); }
	public SQLWarning getWarnings() throws SQLException { throw unsupported(); }
	public boolean isClosed() throws SQLException { throw unsupported(); }
	public boolean isCloseOnCompletion() throws SQLException { throw unsupported(); }
	public boolean isPoolable() throws SQLException { throw unsupported(); }
	public boolean isWrapperFor(Class<?> a) throws SQLException { throw unsupported(); }
	public void setCursorName(String a) throws SQLException { throw unsupported(); }
	public void setEscapeProcessing(boolean a) throws SQLException { throw unsupported(); }
	public void setFetchDirection(int a) throws SQLException { throw unsupported(); }
	public void setFetchSize(int a) throws SQLException { throw unsupported(); }
	public void setMaxFieldSize(int a) throws SQLException { throw unsupported(); }
	public void setPoolable(boolean a) throws SQLException { throw unsupported(); }
	public void setQueryTimeout(int a) throws SQLException { throw unsupported(); }
	public <T> T unwrap(Class<T> a) throws SQLException { throw unsupported(); }
}
