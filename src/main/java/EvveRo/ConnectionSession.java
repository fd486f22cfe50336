package EvveRo;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.UUID;

public abstract class ConnectionSession implements Cell {
	private final PropertyGroups settings = new PropertyGroups();
	private final String id = UUID.randomUUID().toString();

	protected ConnectionSession(Properties props) {
		for (String name : props.stringPropertyNames()) {
			settings.connectionSettings.put(name, props.getProperty(name));
		}
	}

	@Override
	public String getProperty(String name) {
		return settings.connectionSettings.get(name);
	}

	@Override
	public String getConnectionId() {
		return id;
	}

	PropertyGroups getSettings() {
		return settings;
	}

	protected abstract ResultSetBase newResultSet(ResultData data) throws SQLException;

	protected abstract ResultSetBase newProcedureResultSet(ResultData data) throws SQLException;

	protected abstract ResultSetMetaData newMetaData(Column[] columns, ResultConfig config) throws SQLException;

	protected static SQLFeatureNotSupportedException unsupported() {
		return new SQLFeatureNotSupportedException(StackWalker.getInstance().walk(f -> f.skip(1).findFirst().get().getMethodName()) + " is not supported.");
	}
}
