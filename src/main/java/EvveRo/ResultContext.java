package EvveRo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A bag of named attributes (names case-insensitive): the inputs of a request, or a returned row. A name ending in
 * '#' appends a value to a multi-valued attribute.
 */
public class ResultContext {
    private final Map<String, List<String>> attributes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final ValueMap values = new ValueMap();
    private final Column[] columns;
    private final Object[] row;

    public ResultContext(Column[] columns) {
        this.columns = columns;
        this.row = new Object[columns.length];
    }

    public void put(String name, String value) {
        if (name.endsWith("#")) {
            attributes.computeIfAbsent(name.substring(0, name.length() - 1), k -> new ArrayList<>()).add(value);
        } else {
            List<String> list = new ArrayList<>();
            list.add(value);
            attributes.put(name, list);
        }
    }

    public String get(String name) {
        return get(name, 0);
    }

    public String get(String name, int index) {
        List<String> list = attributes.get(name);
        return list == null || index >= list.size() ? null : list.get(index);
    }

    public int count(String name) {
        List<String> list = attributes.get(name);
        return list == null ? 0 : list.size();
    }

    public ValueMap getValues() {
        return values;
    }

    public Object[] getRow() {
        return row;
    }

    public Column[] getColumns() {
        return columns;
    }
}
