package EvveRo;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/** A point in time read from text; formats with .NET-style patterns ("zzz" = offset such as +00:00). */
public class DateTimeValue {
    private OffsetDateTime value;

    private DateTimeValue(OffsetDateTime value) {
        this.value = value;
    }

    /**
     * Reads ISO dates and date-times, the RFC 1123 form Twilio returns, and epoch milliseconds. A value without an
     * offset is taken as UTC, or as local time when assumeLocal is set; lenient also accepts a space for the 'T'.
     */
    public static DateTimeValue parse(String s, boolean assumeLocal, boolean lenient) {
        String v = s.trim();
        if (lenient && v.length() > 10 && v.charAt(10) == ' ') {
            v = v.substring(0, 10) + 'T' + v.substring(11);
        }
        ZoneId zone = assumeLocal ? ZoneId.systemDefault() : ZoneOffset.UTC;
        try {
            if (v.matches("-?\\d{11,}")) {
                return new DateTimeValue(java.time.Instant.ofEpochMilli(Long.parseLong(v)).atOffset(ZoneOffset.UTC));
            }
            if (v.length() == 10) {
                return new DateTimeValue(LocalDate.parse(v).atStartOfDay(zone).toOffsetDateTime());
            }
            if (Character.isLetter(v.charAt(0))) {
                return new DateTimeValue(ZonedDateTime.parse(v, DateTimeFormatter.RFC_1123_DATE_TIME).toOffsetDateTime());
            }
            return new DateTimeValue(v.endsWith("Z") || v.matches(".*[+-]\\d\\d:?\\d\\d$")
                    ? OffsetDateTime.parse(v) : LocalDateTime.parse(v).atZone(zone).toOffsetDateTime());
        } catch (DateTimeParseException e) {
            throw new IllegalArgumentException("Invalid date value: " + s, e);
        }
    }

    public void addDays(int days) {
        value = value.plusDays(days);
    }

    public OffsetDateTime toOffsetDateTime() {
        return value;
    }

    public String format(String pattern) {
        return value.format(DateTimeFormatter.ofPattern(pattern.replace("zzzz", "xxx").replace("zzz", "xxx")));
    }
}
