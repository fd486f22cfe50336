package cdata.jdbc.twilio;

import EvveRo.Column;
import EvveRo.ConnectionSession;
import EvveRo.ResultConfig;
import EvveRo.ResultData;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * A connection to Twilio as described in JDBC specifications.
 */
public class TwilioConnection extends ConnectionSession implements Connection {
	TwilioConnection(Properties props) {
		super(props);
	}

	@Override
	protected TwilioResultSet newResultSet(ResultData data) throws SQLException {
		return new TwilioResultSet(data, this);
	}

	@Override
	protected TwilioSPResultSet newProcedureResultSet(ResultData data) throws SQLException {
		return new TwilioSPResultSet(data, this);
	}

	@Override
	protected ResultSetMetaData newMetaData(Column[] columns, ResultConfig config) throws SQLException {
		return new TwilioResultSetMetaData(this, columns, config);
	}

	@Override
	public Statement createStatement(int rst, int rsc) throws SQLException {
		return new TwilioStatement(this, rst, rsc, 0);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int rst, int rsc, int rsh) throws SQLException {
		return new TwilioPreparedStatement(sql, this, rst, rsc, rsh, 0);
	}

	public Statement createStatement() throws SQLException { return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); }
	public Statement createStatement(int a, int b, int c) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String sql) throws SQLException { return prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.CLOSE_CURSORS_AT_COMMIT); }
	public PreparedStatement prepareStatement(String a, int b, int c) throws SQLException { throw unsupported(); }
	public void setAutoCommit(boolean a) throws SQLException { throw unsupported(); }
	public boolean getAutoCommit() throws SQLException { throw unsupported(); }
	public void setReadOnly(boolean a) throws SQLException { throw unsupported(); }
	public boolean isReadOnly() throws SQLException { throw unsupported(); }
	public void close() { }
	public boolean isClosed() throws SQLException { throw unsupported(); }
	public boolean isValid(int a) throws SQLException { throw unsupported(); }
	public void setClientInfo(String a, String b) throws SQLClientInfoException { throw new SQLClientInfoException(); }
	public void setClientInfo(Properties a) throws SQLClientInfoException { throw new SQLClientInfoException(); }
	public String getClientInfo(String a) throws SQLException { throw unsupported(); }
	public Properties getClientInfo() throws SQLException { throw unsupported(); }
	public <T> T unwrap(Class<T> a) throws SQLException { throw unsupported(); }
	public boolean isWrapperFor(Class<?> a) throws SQLException { throw unsupported(); }

	public void abort(Executor a) throws SQLException { throw unsupported(); }
	public void clearWarnings() throws SQLException { throw unsupported(); }
	public void commit() throws SQLException { throw unsupported(); }
	public Array createArrayOf(String a, Object[] b) throws SQLException { throw unsupported(); }
	public Blob createBlob() throws SQLException { throw unsupported(); }
	public Clob createClob() throws SQLException { throw unsupported(); }
	public NClob createNClob() throws SQLException { throw unsupported(); }
	public SQLXML createSQLXML() throws SQLException { throw unsupported(); }
	public Struct createStruct(String a, Object[] b) throws SQLException { throw unsupported(); }
	public String getCatalog() throws SQLException { throw unsupported(); }
	public int getHoldability() throws SQLException { throw unsupported(); }
	public DatabaseMetaData getMetaData() throws SQLException { throw unsupported(); }
	public int getNetworkTimeout() throws SQLException { throw unsupported(); }
	public String getSchema() throws SQLException { throw unsupported(); }
	public int getTransactionIsolation() throws SQLException { throw unsupported(); }
	public Map<String,Class<?>> getTypeMap() throws SQLException { throw unsupported(); }
	public SQLWarning getWarnings() throws SQLException { throw unsupported(); }
	public String nativeSQL(String a) throws SQLException { throw unsupported(); }
	public CallableStatement prepareCall(String a) throws SQLException { throw unsupported(); }
	public CallableStatement prepareCall(String a, int b, int c) throws SQLException { throw unsupported(); }
	public CallableStatement prepareCall(String a, int b, int c, int d) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String a, String[] b) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String a, int b) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String a, int[] b) throws SQLException { throw unsupported(); }
	public void releaseSavepoint(Savepoint a) throws SQLException { throw unsupported(); }
	public void rollback() throws SQLException { throw unsupported(); }
	public void rollback(Savepoint a) throws SQLException { throw unsupported(); }
	public void setCatalog(String a) throws SQLException { throw unsupported(); }
	public void setHoldability(int a) throws SQLException { throw unsupported(); }
	public void setNetworkTimeout(Executor a, int b) throws SQLException { throw unsupported(); }
	public Savepoint setSavepoint() throws SQLException { throw unsupported(); }
	public Savepoint setSavepoint(String a) throws SQLException { throw unsupported(); }
	public void setSchema(String a) throws SQLException { throw unsupported(); }
	public void setTransactionIsolation(int a) throws SQLException { throw unsupported(); }
	public void setTypeMap(Map<String,Class<?>> a) throws SQLException { throw unsupported(); }
}
