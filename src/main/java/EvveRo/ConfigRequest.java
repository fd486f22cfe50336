package EvveRo;

/** One config call, "Name", "Name=value" or "Name[index]=value": a get without a value, a set with one. */
public class ConfigRequest {
    private final String name;
    private final String index;
    private final String value;

    public ConfigRequest(String request) {
        int eq = request.indexOf('=');
        String key = eq < 0 ? request : request.substring(0, eq);
        value = eq < 0 ? null : request.substring(eq + 1);
        int open = key.indexOf('[');
        int close = key.lastIndexOf(']');
        name = (open < 0 ? key : key.substring(0, open)).trim();
        index = open < 0 || close < open ? null : key.substring(open + 1, close).trim();
    }

    public boolean isProperty(String property) {
        return name.equalsIgnoreCase(property);
    }

    public boolean isGet() {
        return value == null;
    }

    public String getString() {
        return value;
    }

    public int getInt() {
        return Integer.parseInt(value.trim());
    }

    public boolean getBoolean() {
        return "true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim());
    }

    public int getIndex() {
        return index == null || index.isEmpty() ? -1 : Integer.parseInt(index);
    }

    String getIndexString() {
        return index;
    }
}
