package cdata.jdbc.twilio;

import EvveRo.ConnectionSession;
import EvveRo.PreparedStatementBase;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Provides an implementation of a PreparedStatement as described in JDBC specifications.
 */
public class TwilioPreparedStatement extends PreparedStatementBase implements PreparedStatement {
	/**
	 * Passes every argument unchanged to PreparedStatementBase; this class adds no state or
	 * behaviour of its own.
	 */
	public TwilioPreparedStatement(String sql, ConnectionSession session, int rst, int rsc, int rsh, int fetchSize) throws SQLException {
		super(sql, session, rst, rsc, rsh, fetchSize);
	}
}
