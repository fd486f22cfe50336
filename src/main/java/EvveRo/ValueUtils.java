package EvveRo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HexFormat;
import java.util.Locale;
import java.util.TimeZone;

class ValueUtils {
    static void toHex(byte[] data, int len, ByteBuffer out) {
        out.writeBytes(HexFormat.of().withUpperCase().formatHex(data, 0, len).getBytes());
    }

    // OpenPGP times are seconds since 1970.
    static long currentTime() {
        return System.currentTimeMillis() / 1000;
    }

    static void decodeString(ValueBuffer out, byte[] data, int off, int len) {
        out.write(data, off, len);
    }

    static void formatTime(long time, String pattern, ValueBuffer out) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        out.append(format.format(new Date(time * 1000)));
    }
}
