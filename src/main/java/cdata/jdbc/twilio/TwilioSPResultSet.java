package cdata.jdbc.twilio;

import EvveRo.ConnectionSession;
import EvveRo.ResultData;
import EvveRo.StoredProcedureResultSetBase;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Provides an implementation of a stored procedure ResultSet as described in JDBC specifications.
 */
public class TwilioSPResultSet extends StoredProcedureResultSetBase implements ResultSet {
	/**
	 * Package-private, so only this package creates it; data and session go straight to the base.
	 */
	TwilioSPResultSet(ResultData data, ConnectionSession session) throws SQLException {
		super(data, session);
	}
}
