package EvveRo;

import java.sql.Types;

public final class DataTypes {
    private DataTypes() {
    }

    /** The xs:type name of a java.sql.Types code. */
    public static String nameOf(int sqlType) {
        switch (sqlType) {
            case Types.BOOLEAN: return "boolean";
            case Types.DATE: return "date";
            case Types.TIMESTAMP: return "datetime";
            case Types.INTEGER: return "integer";
            case Types.BIGINT: return "long";
            case Types.DOUBLE: return "double";
            case Types.DECIMAL: return "decimal";
            default: return "string";
        }
    }
}
