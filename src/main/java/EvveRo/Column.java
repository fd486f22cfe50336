package EvveRo;

import java.util.Map;
import java.util.TreeMap;

/** A column of a table definition or of a result, with the definition's attributes (names case-insensitive). */
public class Column {
    private final String name;
    private final String tableName;
    private final int dataType;
    private final Map<String, String> attributes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public Column(String name, String tableName, Map<String, String> attributes) {
        this.name = name;
        this.tableName = tableName;
        this.attributes.putAll(attributes);
        this.dataType = DataTypes.typeOf(getAttribute("xs:type"));
    }

    public Column(String name, int dataType) {
        this.name = name;
        this.tableName = "";
        this.dataType = dataType;
    }

    public String getName() {
        return name;
    }

    public String getTableName() {
        return tableName;
    }

    public int getDataType() {
        return dataType;
    }

    public String getAttribute(String attribute) {
        return attributes.get(attribute);
    }

    public boolean isNullable() {
        return !"true".equalsIgnoreCase(getAttribute("required"));
    }

    public boolean isPrimaryKey() {
        return "true".equalsIgnoreCase(getAttribute("key"));
    }
}
