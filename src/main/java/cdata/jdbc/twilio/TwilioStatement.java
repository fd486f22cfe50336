package cdata.jdbc.twilio;

import EvveRo.ConnectionSession;
import EvveRo.StatementBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Executes queries on a Twilio connection as described in JDBC specifications.
 */
public class TwilioStatement extends StatementBase implements Statement {
	public TwilioStatement(ConnectionSession session, int rst, int rsc, int fetchSize) throws SQLException {
		super(session, 2, rst, rsc, fetchSize);
	}
	
	/**
	 * Always reports forward-only, whatever rst value was handed to the constructor and passed on
	 * to StatementBase.
	 */
	@Override
	public int getResultSetType() throws SQLException {
		return ResultSet.TYPE_FORWARD_ONLY;
	}
}
