import static org.junit.jupiter.api.Assertions.*;

import java.sql.*;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TwilioProcedureTest {
    static final String OAUTH = ";OAuthClientId=OQclient;OAuthClientSecret=";
    static TwilioStub stub;

    @BeforeAll
    static void start() throws Exception {
        stub = TwilioStub.start(0, TwilioSelectTest.SID, TwilioSelectTest.TOKEN, 50).oauth("OQclient", "r+i&ght");
    }

    @AfterAll
    static void stop() throws Exception {
        stub.stop();
    }

    @Test
    void sendMessageReturnsTheCreatedMessage() throws Exception {
        try (Connection c = TwilioSelectTest.connect(stub, ""); Statement st = c.createStatement()) {
            ResultSet rs = st.executeQuery("EXECUTE SendMessage From = '+15551111', To = '+15552222', Body = 'hi'");
            assertTrue(rs instanceof cdata.jdbc.twilio.TwilioSPResultSet);
            assertTrue(rs.next());
            assertEquals("queued", rs.getString("Status"));
            assertEquals("+15552222", rs.getString("To"));
            assertEquals("+15551111", rs.getString("From"));
            assertTrue(rs.getString("SubresourceUrisMedia").endsWith("/Media.json"));
            assertEquals("", rs.getString("ErrorCode"));
            String sid = rs.getString("Sid");
            ResultSet all = st.executeQuery("SELECT * FROM Messages WHERE To = '+15552222'");
            assertTrue(all.next());
            assertEquals(sid, all.getString("Sid"));
            assertEquals("hi", all.getString("Body"));

            assertTrue(st.execute("EXECUTE AddOutgoingCallerIds PhoneNumber = '+15553333', Name = 'Desk'"));
            rs = st.getResultSet();
            assertTrue(rs.next());
            assertEquals("Desk", rs.getString("Name"));
            assertEquals("+15553333", rs.getString("PhoneNumber"));
            assertFalse(rs.getString("ValidationCode").isEmpty());

            assertTrue(assertThrows(SQLException.class, () -> st.executeQuery(
                    "EXECUTE SendMessage From = '+15551111', To = '+15552222'")).getMessage().contains("Body"));
        }
    }

    @Test
    void oauthClientSignsInWithABearerToken() throws Exception {
        try (Connection c = TwilioSelectTest.connect(stub, OAUTH + "r+i&ght"); Statement st = c.createStatement()) {
            ResultSet rs = st.executeQuery("EXECUTE GetOAuthAccessToken");
            assertTrue(rs.next());
            assertFalse(rs.getString("OAuthAccessToken").isEmpty());
            assertEquals("3600", rs.getString("ExpiresIn"));
        }
        String wrongToken = "jdbc:twilio:AuthScheme=OAuthClient;ProxyServer=127.0.0.1;ProxyPort=" + stub.port()
                + ";SSLServerCert=*;AccountSid=" + TwilioSelectTest.SID + ";AuthToken=wrong" + OAUTH;
        try (Connection c = DriverManager.getConnection(wrongToken + "r+i&ght"); Statement st = c.createStatement()) {
            assertTrue(st.executeQuery("SELECT Sid FROM Messages").next());
        }
        try (Connection c = DriverManager.getConnection(wrongToken + "wrong"); Statement st = c.createStatement()) {
            assertTrue(assertThrows(SQLException.class, () -> st.executeQuery("SELECT Sid FROM Messages"))
                    .getMessage().contains("invalid_client"));
        }
    }
}
