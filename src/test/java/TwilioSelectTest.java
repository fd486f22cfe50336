import static org.junit.jupiter.api.Assertions.*;

import java.sql.*;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TwilioSelectTest {
    static final String SID = "AC0123456789abcdef0123456789abcdef", TOKEN = "secret-token";
    static TwilioStub stub;

    @BeforeAll
    static void start() throws Exception {
        stub = TwilioStub.start(0, SID, TOKEN, 2).apiKey("SKkey", "key-secret");
    }

    @AfterAll
    static void stop() throws Exception {
        stub.stop();
    }

    static Connection connect(TwilioStub stub, String extra) throws SQLException {
        return DriverManager.getConnection("jdbc:twilio:AccountSid=" + SID + ";AuthToken=" + TOKEN
                + ";ProxyServer=127.0.0.1;ProxyPort=" + stub.port() + ";SSLServerCert=*;" + extra);
    }

    static List<String> column(ResultSet rs, String name) throws SQLException {
        List<String> values = new ArrayList<>();
        while (rs.next()) {
            values.add(rs.getString(name));
        }
        return values;
    }

    @Test
    void selectsMatchingRowsAcrossPages() throws Exception {
        try (Connection c = connect(stub, ""); Statement st = c.createStatement();
             ResultSet rs = st.executeQuery("SELECT Sid, To, Body FROM Messages WHERE To = '+15550001'")) {
            assertEquals(3, rs.getMetaData().getColumnCount());
            assertEquals("Body", rs.getMetaData().getColumnName(3));
            assertEquals(List.of("Message 1", "Message 2", "Message 3"), column(rs, "Body"));
        }
    }

    @Test
    void limitAndMaxRowsStopTheRows() throws Exception {
        try (Connection c = connect(stub, ""); Statement st = c.createStatement()) {
            assertEquals(2, column(st.executeQuery("SELECT * FROM Messages LIMIT 2"), "Sid").size());
            st.setMaxRows(3);
            assertEquals(3, column(st.executeQuery("SELECT * FROM Messages"), "Sid").size());
        }
    }

    @Test
    void conditionsTheServerDoesNotTakeAreAppliedToTheRows() throws Exception {
        try (Connection c = connect(stub, ""); Statement st = c.createStatement()) {
            assertEquals(List.of("Message 2", "Message 5"), column(st.executeQuery(
                    "SELECT Body FROM Messages WHERE Body = 'Message 2' OR Body LIKE '%5'"), "Body"));
            assertEquals(List.of("Message 4"), column(st.executeQuery(
                    "SELECT Body FROM Messages WHERE To = '+15550002' AND Body IN ('Message 4', 'x')"), "Body"));
            assertEquals(List.of("Message 3"), column(st.executeQuery(
                    "SELECT Body FROM Messages WHERE IF(To = '+15550001', Body, 'none') = 'Message 3'"), "Body"));
        }
    }

    @Test
    void datesAreSentAsFiltersAndValuesAreTyped() throws Exception {
        try (Connection c = connect(stub, ""); Statement st = c.createStatement();
             ResultSet rs = st.executeQuery("SELECT DateSent, NumSegments, Price FROM Messages WHERE DateSent >= '2026-12-04'")) {
            assertEquals(Types.TIMESTAMP, rs.getMetaData().getColumnType(1));
            assertTrue(rs.next());
            assertEquals(java.time.Instant.parse("2026-12-04T12:00:00Z"), rs.getTimestamp(1).toInstant());
            assertEquals(1, rs.getObject(2));
            assertNull(rs.getObject(3));
            assertTrue(rs.next());
            assertFalse(rs.next());
        }
    }

    @Test
    void errorsNameTheirCause() throws Exception {
        try (Connection c = connect(stub, ""); Statement st = c.createStatement()) {
            assertTrue(assertThrows(SQLException.class, () -> st.executeQuery("SELECT * FROM Nothing"))
                    .getMessage().contains("Nothing"));
            assertTrue(assertThrows(SQLException.class, () -> st.executeQuery("SELECT Color FROM Messages"))
                    .getMessage().contains("Color"));
        }
        try (Connection c = DriverManager.getConnection("jdbc:twilio:AccountSid=" + SID + ";AuthToken=wrong;ProxyServer=127.0.0.1;ProxyPort="
                + stub.port() + ";SSLServerCert=*"); Statement st = c.createStatement()) {
            assertTrue(assertThrows(SQLException.class, () -> st.executeQuery("SELECT * FROM Messages"))
                    .getMessage().contains("Authenticate"));
        }
    }

    @Test
    void systemTablesTestTheConnectionAndListTheKeys() throws Exception {
        try (Connection c = connect(stub, ""); Statement st = c.createStatement()) {
            assertFalse(st.executeQuery("SELECT * FROM Sys_Connect").next());
            ResultSet rs = st.executeQuery("SELECT * FROM Sys_Indexes WHERE TableName = 'Messages'");
            assertTrue(rs.next());
            assertEquals("Sid", rs.getString("ColumnName"));
            assertTrue(rs.getBoolean("IsPrimary"));
            assertFalse(rs.next());
            assertTrue(assertThrows(SQLException.class, () -> st.executeQuery("EXECUTE SYS_CLEARMETADATACACHE"))
                    .getMessage().contains("coreClearMetadataCache is not supported"));
        }
        try (Connection c = connect(stub, "AuthToken=wrong"); Statement st = c.createStatement()) {
            assertTrue(assertThrows(SQLException.class, () -> st.executeQuery("SELECT * FROM Sys_Connect"))
                    .getMessage().contains("401"));
        }
    }

    @Test
    void apiKeySchemeSignsInWithTheKeyPair() throws Exception {
        String url = "jdbc:twilio:AccountSid=" + SID + ";AuthToken=wrong;AuthScheme=APIKey;APIKeySID=SKkey;APIKeySecret=";
        try (Connection c = DriverManager.getConnection(url + "key-secret;ProxyServer=127.0.0.1;ProxyPort=" + stub.port()
                + ";SSLServerCert=*"); Statement st = c.createStatement()) {
            assertTrue(st.executeQuery("SELECT Sid FROM Accounts").next());
        }
    }

    @Test
    void certificateIsCheckedUnlessTrusted() throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:twilio:AccountSid=" + SID + ";AuthToken=" + TOKEN
                + ";ProxyServer=127.0.0.1;ProxyPort=" + stub.port()); Statement st = c.createStatement()) {
            assertTrue(assertThrows(SQLException.class, () -> st.executeQuery("SELECT * FROM Accounts")).getMessage().contains("PKIX"));
        }
    }
}
