package EvveRo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** A table's (or procedure's) definition: its columns (or outputs), inputs, settings and the op each method runs. */
public class TableMetadata {
    private final List<Column> columns = new ArrayList<>();
    final List<Column> inputs = new ArrayList<>();
    final Map<String, String> settings = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    final Map<String, String> ops = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    String title;

    public List<Column> getColumns() {
        return columns;
    }

    public Column getColumn(String name) {
        for (List<Column> list : List.of(columns, inputs)) {
            for (Column c : list) {
                if (c.getName().equalsIgnoreCase(name)) {
                    return c;
                }
            }
        }
        return null;
    }

    public String getProperty(String columnName, String attribute) {
        Column c = getColumn(columnName);
        return c == null ? null : c.getAttribute(attribute);
    }
}
