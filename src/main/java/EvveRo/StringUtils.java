package EvveRo;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Pattern;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return s != null && prefix != null && s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static boolean endsWith(String s, String suffix, boolean ignoreCase) {
        return s != null && suffix != null && s.length() >= suffix.length()
                && s.regionMatches(ignoreCase, s.length() - suffix.length(), suffix, 0, suffix.length());
    }

    /** Substring test. */
    public static boolean contains(String s, String sub, boolean ignoreCase) {
        return s != null && sub != null && (ignoreCase ? toLower(s).contains(toLower(sub)) : s.contains(sub));
    }

    /** Membership of a value in an array. */
    public static boolean contains(String[] values, String value) {
        for (String v : values) {
            if (v.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** SQL LIKE: % any run, _ one character; case-insensitive. */
    public static boolean like(String pattern, String s) {
        if (pattern == null || s == null) {
            return false;
        }
        StringBuilder re = new StringBuilder("(?is)");
        for (char c : pattern.toCharArray()) {
            re.append(c == '%' ? ".*" : c == '_' ? "." : java.util.regex.Pattern.quote(String.valueOf(c)));
        }
        return s.matches(re.toString());
    }

    public static String toLower(String s) {
        return s == null ? null : s.toLowerCase();
    }

    /** A key for comparing values: trimmed and lower-cased. */
    public static String normalize(String s) {
        return s == null ? "" : s.trim().toLowerCase();
    }

    public static boolean toBoolean(String s, boolean def) {
        if (isNullOrEmpty(s)) {
            return def;
        }
        s = s.trim();
        return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes") || s.equals("1")
                || !(s.equalsIgnoreCase("false") || s.equalsIgnoreCase("no") || s.equals("0")) && def;
    }

    /** Splits on a literal separator. */
    public static String[] split(String s, String sep) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i; (i = s.indexOf(sep, start)) >= 0; start = i + sep.length()) {
            parts.add(s.substring(start, i));
        }
        parts.add(s.substring(start));
        return parts.toArray(new String[0]);
    }

    public static String[] split(String s, char sep) {
        return split(s, String.valueOf(sep));
    }

    public static String replace(String s, String from, String to) {
        return s == null ? null : s.replace(from, to);
    }

    /** Replaces {0}, {1}, ... with the arguments. */
    public static String format(String pattern, Object... args) {
        for (int i = 0; i < args.length; i++) {
            pattern = pattern.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return pattern;
    }

    public static String base64Encode(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    public static String urlEncode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** Maps the error body's message and status fields to the row values "message" and "status". */
    public static void applyJsonPaths(ResultContext params, String[] messagePaths, String[] statusPaths) {
        for (String[] paths : new String[][] {messagePaths, statusPaths}) {
            for (String path : paths) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                params.put("elementmap:path#", name);
                params.put("elementmap:name#", name);
            }
        }
    }

    public static void copySettings(PropertySet from, ResultContext to, boolean overwrite) {
        for (java.util.Map.Entry<String, String> e : from.entrySet()) {
            if (overwrite || to.get(e.getKey()) == null) {
                to.put(e.getKey(), e.getValue());
            }
        }
    }

    public static String[] keys(Hashtable<?, ?> table) {
        List<String> keys = new ArrayList<>();
        for (Object k : table.keySet()) {
            keys.add(String.valueOf(k));
        }
        return keys.toArray(new String[0]);
    }

    public static boolean isFilePath(String s) {
        return !isNullOrEmpty(s) && !s.startsWith("-----") && new File(s).isFile();
    }

    /** Escapes a value for a "Name=Value" config string; with quote, also wraps it in quotes. */
    public static String encodeValue(String s, boolean quote) {
        String v = s.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n");
        return quote ? "\"" + v + "\"" : v;
    }

    public static String decodeValue(String s) {
        return Pattern.compile("\\\\([\\\\nr])").matcher(s).replaceAll(m -> switch (m.group(1)) {
            case "n" -> "\n";
            case "r" -> "\r";
            default -> "\\\\";
        });
    }

    public static String exceptionMessage(Exception e) {
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }

    static String ifNull(String value, String def) {
        return value == null ? def : value;
    }

    static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
