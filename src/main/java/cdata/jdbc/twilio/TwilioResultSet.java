package cdata.jdbc.twilio;

import EvveRo.ConnectionSession;
import EvveRo.ResultData;
import EvveRo.ResultSetBase;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Provides an implementation of a ResultSet as described in JDBC specifications.
 */
public class TwilioResultSet extends ResultSetBase implements ResultSet {
	/**
	 * Package-private, so only classes in cdata.jdbc.twilio can wrap a ResultData in this type.
	 */
	TwilioResultSet(ResultData results, ConnectionSession session) throws SQLException {
		super(results, session);
	}
}
