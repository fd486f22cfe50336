import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

/** Runs one statement: java -cp twilio-jdbc.jar:. TwilioQuery "jdbc:twilio:AccountSid=...;AuthToken=..." "SELECT * FROM Calls" */
public class TwilioQuery {
	public static void main(String[] args) throws Exception {
		try (Connection conn = DriverManager.getConnection(args[0]); Statement st = conn.createStatement()) {
			if (!st.execute(args[1])) {
				System.out.println(st.getUpdateCount() + " row(s) affected");
				return;
			}
			ResultSet rs = st.getResultSet();
			ResultSetMetaData md = rs.getMetaData();
			StringBuilder line = new StringBuilder();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				line.append(i > 1 ? "\t" : "").append(md.getColumnName(i));
			}
			System.out.println(line);
			while (rs.next()) {
				line.setLength(0);
				for (int i = 1; i <= md.getColumnCount(); i++) {
					line.append(i > 1 ? "\t" : "").append(rs.getString(i));
				}
				System.out.println(line);
			}
		}
	}
}
