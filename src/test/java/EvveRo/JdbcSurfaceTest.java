package EvveRo;

import static org.junit.jupiter.api.Assertions.*;

import cdata.jdbc.twilio.TwilioResultSet;
import cdata.jdbc.twilio.TwilioSPResultSet;
import java.math.BigDecimal;
import java.sql.*;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JdbcSurfaceTest {
    @BeforeAll
    static void load() throws Exception {
        Class.forName("cdata.jdbc.twilio.TwilioDriver");
    }

    private static ConnectionSession connect(String url, Properties info) throws SQLException {
        return (ConnectionSession) DriverManager.getConnection(url, info);
    }

    private static ResultData data() {
        Column[] cols = {new Column("Sid", Types.VARCHAR), new Column("Price", Types.DECIMAL), new Column("Count", Types.VARCHAR),
                new Column("Flag", Types.VARCHAR), new Column("Created", Types.VARCHAR)};
        ResultData data = new ResultData(new ResultConfig(cols, -1), false);
        data.getRows().add(new Object[] {"CA1", new BigDecimal("1.25"), "42", "1", "Fri, 01 Mar 2024 10:00:00 +0000"});
        data.getRows().add(new Object[] {"CA2", null, "abc", "true", "2024-03-02"});
        return data;
    }

    @Test
    void resultSetReadsTypedAndConvertedValues() throws SQLException {
        ResultSet rs = connect("jdbc:twilio:AccountSid=AC1", new Properties()).newResultSet(data());
        assertInstanceOf(TwilioResultSet.class, rs);
        assertTrue(rs.next());
        assertEquals("CA1", rs.getString("sid"));
        assertEquals(1.25, rs.getDouble(2));
        assertEquals(42, rs.getInt("Count"));
        assertEquals(new BigDecimal("42"), rs.getBigDecimal(3));
        assertTrue(rs.getBoolean("Flag"));
        assertEquals(Timestamp.from(Instant.parse("2024-03-01T10:00:00Z")), rs.getTimestamp("Created"));
        assertTrue(rs.next());
        assertEquals(Date.valueOf("2024-03-02"), rs.getDate("Created"));
        assertEquals(0, rs.getInt("Price"));
        assertTrue(rs.wasNull());
        assertNull(rs.getBigDecimal("Price"));
        assertEquals("CA2", rs.getString(1));
        assertFalse(rs.wasNull());
        assertFalse(rs.next());
    }

    @Test
    void resultSetErrors() throws SQLException {
        ConnectionSession session = connect("jdbc:twilio:", new Properties());
        ResultSet rs = session.newProcedureResultSet(data());
        assertInstanceOf(TwilioSPResultSet.class, rs);
        assertThrows(SQLException.class, () -> rs.getString(1));
        rs.next();
        rs.next();
        SQLException e = assertThrows(SQLException.class, () -> rs.getString("Nope"));
        assertTrue(e.getMessage().contains("Nope"));
        assertThrows(SQLException.class, () -> rs.getInt("Count"));
        assertThrows(SQLException.class, () -> rs.getInt(7));
        assertThrows(SQLFeatureNotSupportedException.class, () -> rs.getBlob(1));
        rs.close();
        assertThrows(SQLException.class, rs::next);
    }

    @Test
    void driverParsesUrlAndMergesProperties() throws SQLException {
        Driver driver = DriverManager.getDriver("jdbc:twilio:");
        assertFalse(driver.acceptsURL("jdbc:mysql://h/db"));
        assertNull(driver.connect("jdbc:mysql://h/db", new Properties()));
        Properties info = new Properties();
        info.setProperty("AuthScheme", "APIKey");
        info.setProperty("AccountSid", "fromProps");
        ConnectionSession s = connect("jdbc:twilio:AccountSid=AC1; AuthToken = 'a;b=c' ;Label=\"x y\";", info);
        assertEquals("AC1", s.getProperty("accountsid"));
        assertEquals("a;b=c", s.getProperty("AUTHTOKEN"));
        assertEquals("x y", s.getProperty("Label"));
        assertEquals("APIKey", s.getProperty("AuthScheme"));
    }

    @Test
    void definitionsAndArraysAreReadWhole() throws Exception {
        assertEquals("op", ParamWriter.parse("<rsb:info title=\"T\"/><rsb:push op=\"op\"/>").ops.get("*"));
        JsonPager pager = new JsonPager(new QueryContext(connect("jdbc:twilio:", new Properties()), null, null, null));
        List<String> issues = new ArrayList<>();
        pager.setListener(new QueryListener() {
            public void processRow(QueryContext context) {
                issues.add(context.getValues().get("Issues"));
            }
        });
        pager.setAggregates(new Hashtable<>(Map.of("/json/issues", "Issues")));
        pager.setElementMap(new Hashtable<>(), "/json", true);
        char[] body = "{\"issues\": [\"dropped-call\", \"audio-latency\"]}".toCharArray();
        pager.write(body, 0, body.length);
        pager.finish();
        assertEquals(List.of("[\"dropped-call\",\"audio-latency\"]"), issues);
    }
}
