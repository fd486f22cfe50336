package EvveRo;

import static org.junit.jupiter.api.Assertions.*;

import cdata.jdbc.twilio.TwilioResultSet;
import cdata.jdbc.twilio.TwilioResultSetMetaData;
import cdata.jdbc.twilio.TwilioSPResultSet;
import java.math.BigDecimal;
import java.sql.*;
import java.time.Instant;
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
        Column[] cols = {new Column("Sid", "Calls", Map.of("required", "true", "readonly", "true")),
                new Column("Price", Types.DECIMAL), new Column("Count", Types.VARCHAR), new Column("Flag", Types.VARCHAR),
                new Column("Created", Types.VARCHAR), new Column("Updated", Types.TIMESTAMP)};
        ResultData data = new ResultData(new ResultConfig(cols, -1), false);
        Timestamp ts = Timestamp.from(Instant.parse("2024-03-01T10:00:00Z"));
        data.getRows().add(new Object[] {"CA1", new BigDecimal("1.25"), "42", "1", "Fri, 01 Mar 2024 10:00:00 +0000", ts});
        data.getRows().add(new Object[] {"CA2", null, "abc", "true", "2024-03-02", null});
        return data;
    }

    @Test
    void resultSetReadsTypedAndConvertedValues() throws SQLException {
        ResultSet rs = connect("jdbc:twilio:AccountSid=AC1", new Properties()).newResultSet(data());
        assertInstanceOf(TwilioResultSet.class, rs);
        assertTrue(rs.isBeforeFirst());
        assertTrue(rs.next());
        assertEquals("CA1", rs.getString("sid"));
        assertEquals(1.25, rs.getDouble(2));
        assertEquals(42, rs.getInt("Count"));
        assertEquals(42L, rs.getLong("Count"));
        assertEquals(new BigDecimal("42"), rs.getBigDecimal(3));
        assertTrue(rs.getBoolean("Flag"));
        Timestamp ts = Timestamp.from(Instant.parse("2024-03-01T10:00:00Z"));
        assertEquals(ts, rs.getTimestamp("Created"));
        assertEquals(ts, rs.getTimestamp("Updated"));
        assertTrue(rs.isFirst());
        assertTrue(rs.next());
        assertTrue(rs.getBoolean(4));
        assertEquals(Date.valueOf("2024-03-02"), rs.getDate("Created"));
        assertEquals(0, rs.getInt("Price"));
        assertTrue(rs.wasNull());
        assertNull(rs.getBigDecimal("Price"));
        assertNull(rs.getTimestamp(6));
        assertEquals("CA2", rs.getString(1));
        assertFalse(rs.wasNull());
        assertEquals(2, rs.getRow());
        assertTrue(rs.isLast());
        assertFalse(rs.next());
        assertTrue(rs.isAfterLast());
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
    void metadataThroughWrapper() throws SQLException {
        ResultSetMetaData md = connect("jdbc:twilio:", new Properties()).newResultSet(data()).getMetaData();
        assertInstanceOf(TwilioResultSetMetaData.class, ((ProxyWrapper) md).getImpl());
        assertEquals(6, md.getColumnCount());
        assertEquals("Sid", md.getColumnName(1));
        assertEquals("Calls", md.getTableName(1));
        assertEquals(ResultSetMetaData.columnNoNulls, md.isNullable(1));
        assertTrue(md.isReadOnly(1));
        assertTrue(md.isWritable(2));
        assertEquals(Types.DECIMAL, md.getColumnType(2));
        assertEquals("DECIMAL", md.getColumnTypeName(2));
        assertEquals("java.math.BigDecimal", md.getColumnClassName(2));
        assertTrue(md.isSigned(2));
        assertFalse(md.isSigned(1));
        assertEquals("java.sql.Timestamp", md.getColumnClassName(6));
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
        assertNotEquals(s.getConnectionId(), connect("jdbc:twilio:", info).getConnectionId());
    }
}
