/*
 * Reports column metadata for Twilio query results by passing the session, columns and result
 * configuration straight to ResultSetMetaDataBase, adding no behaviour of its own.
 */
package cdata.jdbc.twilio;

import EvveRo.ConnectionSession;
import EvveRo.Column;
import EvveRo.ResultConfig;
import EvveRo.ResultSetMetaDataBase;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Provides an implementation of ResultSetMetaData as described in JDBC specifications.
 */
public class TwilioResultSetMetaData extends ResultSetMetaDataBase implements ResultSetMetaData {
	/**
	 * Package-private, so only classes in cdata.jdbc.twilio can construct this metadata.
	 */
	TwilioResultSetMetaData(ConnectionSession session, Column[] columns, ResultConfig config) throws SQLException {
		super(session, columns, config);
	}
}
