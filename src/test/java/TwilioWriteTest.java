import static org.junit.jupiter.api.Assertions.*;

import java.sql.*;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TwilioWriteTest {
    static TwilioStub stub;
    static Connection c;

    @BeforeAll
    static void start() throws Exception {
        stub = TwilioStub.start(0, TwilioSelectTest.SID, TwilioSelectTest.TOKEN, 50);
        c = TwilioSelectTest.connect(stub, "");
    }

    @AfterAll
    static void stop() throws Exception {
        c.close();
        stub.stop();
    }

    static ResultSet bySid(String sid) throws SQLException {
        return c.createStatement().executeQuery("SELECT * FROM Messages WHERE Sid = '" + sid + "'");
    }

    static String newest(String to) throws SQLException {
        ResultSet rs = c.createStatement().executeQuery("SELECT Sid FROM Messages WHERE To = '" + to + "'");
        String sid = null;
        while (rs.next()) {
            sid = rs.getString(1);
        }
        return sid;
    }

    @Test
    void insertUpdateAndDeleteAMessage() throws Exception {
        Statement st = c.createStatement();
        assertEquals(1, st.executeUpdate("INSERT INTO Messages (To, Sender, Body, MediaUrl) "
                + "VALUES ('+15557777', '+15559999', 'hello', 'https://x.test/a.png,https://x.test/b.png')"));
        String sid = newest("+15557777");
        ResultSet rs = bySid(sid);
        assertTrue(rs.next());
        assertEquals("hello", rs.getString("Body"));
        assertEquals("+15559999", rs.getString("Sender"));
        assertEquals("https://x.test/a.png,https://x.test/b.png", rs.getString("MediaUrl"));

        assertEquals(1, st.executeUpdate("UPDATE Messages SET Body = 'changed' WHERE Sid = '" + sid + "'"));
        rs = bySid(sid);
        assertTrue(rs.next());
        assertEquals("changed", rs.getString("Body"));

        assertEquals(1, st.executeUpdate("DELETE FROM Messages WHERE Sid = '" + sid + "'"));
        assertTrue(assertThrows(SQLException.class, () -> bySid(sid).next()).getMessage().contains("SID not found"));
    }

    @Test
    void preparedInsertSendsEachParameterSet() throws Exception {
        PreparedStatement ps = c.prepareStatement("INSERT INTO Messages (To, Sender, Body) VALUES (?, ?, ?)");
        assertEquals(3, ps.getParameterMetaData().getParameterCount());
        for (int i = 1; i <= 3; i++) {
            ps.setString(1, "+15558888");
            ps.setString(2, "+1555000" + i);
            ps.setString(3, "body " + i);
            assertEquals(1, ps.executeUpdate());
        }
        ResultSet rs = c.createStatement().executeQuery("SELECT Body FROM Messages WHERE To = '+15558888'");
        for (int i = 1; i <= 3; i++) {
            assertTrue(rs.next());
            assertEquals("body " + i, rs.getString(1));
        }
        assertFalse(rs.next());
    }

    @Test
    void refusedStatementsNameTheirCause() throws Exception {
        Statement st = c.createStatement();
        assertTrue(assertThrows(SQLException.class, () -> st.executeUpdate("DELETE FROM Accounts WHERE Sid = 'AC1'"))
                .getMessage().contains("DELETE is not supported on table Accounts"));
        assertTrue(assertThrows(SQLException.class, () -> st.executeUpdate("DELETE FROM Media WHERE Sid = 'ME1'"))
                .getMessage().contains("Column MESSAGESID is required"));
        assertTrue(assertThrows(SQLException.class, () -> st.executeUpdate("DELETE FROM Messages"))
                .getMessage().contains("HTTP 405: Method not allowed"));
    }
}
