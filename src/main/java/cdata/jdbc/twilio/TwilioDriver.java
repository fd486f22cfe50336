package cdata.jdbc.twilio;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The JDBC driver for Twilio: jdbc:twilio:Name=Value;Name='Value';... (Properties given to connect are merged; the URL wins).
 */
public class TwilioDriver implements Driver {
	private static final String PREFIX = "jdbc:twilio:";
	private static final Pattern PAIR = Pattern.compile("\\s*([^=;]+?)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^;]*))\\s*(?:;|$)");

	static {
		try {
			DriverManager.registerDriver(new TwilioDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.regionMatches(true, 0, PREFIX, 0, PREFIX.length());
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		Properties props = new Properties(info);
		Matcher m = PAIR.matcher(url.substring(PREFIX.length()));
		while (m.find()) {
			props.setProperty(m.group(1), m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4).trim());
		}
		return new TwilioConnection(props);
	}

	public DriverPropertyInfo[] getPropertyInfo(String a, Properties b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int getMajorVersion() { return 1; }
	public int getMinorVersion() { return 0; }
	public boolean jdbcCompliant() { return false; }
	public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}
