package EvveRo;

import java.util.ArrayList;
import java.util.List;

/** A table's columns as its definition lists them. */
public class TableMetadata {
    private final List<Column> columns = new ArrayList<>();

    public List<Column> getColumns() {
        return columns;
    }

    public Column getColumn(String name) {
        for (Column c : columns) {
            if (c.getName().equalsIgnoreCase(name)) {
                return c;
            }
        }
        return null;
    }
}
