package EvveRo;

import java.sql.Types;

/** The xs:type names of the definitions and their java.sql.Types codes; anything else is a string. */
public final class DataTypes {
    private static final String[] NAMES = {"boolean", "date", "datetime", "integer", "long", "double", "decimal"};
    private static final int[] TYPES = {Types.BOOLEAN, Types.DATE, Types.TIMESTAMP, Types.INTEGER, Types.BIGINT,
        Types.DOUBLE, Types.DECIMAL};

    private DataTypes() {
    }

    public static String nameOf(int sqlType) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == sqlType) {
                return NAMES[i];
            }
        }
        return "string";
    }

    static int typeOf(String xsType) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equalsIgnoreCase(xsType == null ? "" : xsType.trim())) {
                return TYPES[i];
            }
        }
        return Types.VARCHAR;
    }
}
