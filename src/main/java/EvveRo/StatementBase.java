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
	private final int statementType;
	private final int resultSetType;
	private final int concurrency;
	private int fetchSize;
	private int maxRows;
	private ResultSet results;
	private int updateCount = -1;
	private boolean closed;

	protected StatementBase(ConnectionSession session, int statementType, int rst, int rsc, int fetchSize) {
		this.session = session;
		this.statementType = statementType;
		this.resultSetType = rst;
		this.concurrency = rsc;
		this.fetchSize = fetchSize;
	}

	protected boolean run(String sql, List<Object> params) throws SQLException {
		getMoreResults();
		ResultData data = QueryEngine.execute(session, sql, params, maxRows == 0 ? -1 : maxRows);
		updateCount = data.getUpdateCount();
		if (updateCount != -1) {
			return false;
		}
		ResultSetBase rs = data.isProcedure() ? session.newProcedureResultSet(data) : session.newResultSet(data);
		rs.statement = this;
		rs.setFetchSize(fetchSize);
		results = rs;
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
		closed = true;
	}

	public boolean execute(String sql) throws SQLException { return run(sql, null); }
	public ResultSet executeQuery(String sql) throws SQLException { return query(sql, null); }
	public int executeUpdate(String sql) throws SQLException { return update(sql, null); }
	public ResultSet getResultSet() { return results; }
	public int getUpdateCount() { return updateCount; }
	public boolean isClosed() { return closed; }
	public Connection getConnection() { return (Connection) session; }
	public int getMaxRows() { return maxRows; }
	public void setMaxRows(int max) { maxRows = max; }
	public int getFetchSize() { return fetchSize; }
	public void setFetchSize(int rows) { fetchSize = rows; }
	public int getResultSetType() throws SQLException { return resultSetType; }
	public int getResultSetConcurrency() { return concurrency; }
	public SQLWarning getWarnings() { return null; }
	public void clearWarnings() { }
	public <T> T unwrap(Class<T> iface) throws SQLException { return ConnectionSession.cast(this, iface); }
	public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }

	public void addBatch(String a) throws SQLException { throw unsupported(); }
	public void cancel() throws SQLException { throw unsupported(); }
	public void clearBatch() throws SQLException { throw unsupported(); }
	public void closeOnCompletion() throws SQLException { throw unsupported(); }
	public boolean execute(String a, String[] b) throws SQLException { throw unsupported(); }
	public boolean execute(String a, int b) throws SQLException { throw unsupported(); }
	public boolean execute(String a, int[] b) throws SQLException { throw unsupported(); }
	public int[] executeBatch() throws SQLException { throw unsupported(); }
	public int executeUpdate(String a, String[] b) throws SQLException { throw unsupported(); }
	public int executeUpdate(String a, int b) throws SQLException { throw unsupported(); }
	public int executeUpdate(String a, int[] b) throws SQLException { throw unsupported(); }
	public int getFetchDirection() throws SQLException { throw unsupported(); }
	public ResultSet getGeneratedKeys() throws SQLException { throw unsupported(); }
	public int getMaxFieldSize() throws SQLException { throw unsupported(); }
	public boolean getMoreResults(int a) throws SQLException { throw unsupported(); }
	public int getQueryTimeout() throws SQLException { throw unsupported(); }
	public int getResultSetHoldability() throws SQLException { throw unsupported(); }
	public boolean isCloseOnCompletion() throws SQLException { throw unsupported(); }
	public boolean isPoolable() throws SQLException { throw unsupported(); }
	public void setCursorName(String a) throws SQLException { throw unsupported(); }
	public void setEscapeProcessing(boolean a) throws SQLException { throw unsupported(); }
	public void setFetchDirection(int a) throws SQLException { throw unsupported(); }
	public void setMaxFieldSize(int a) throws SQLException { throw unsupported(); }
	public void setPoolable(boolean a) throws SQLException { throw unsupported(); }
	public void setQueryTimeout(int a) throws SQLException { throw unsupported(); }
}
