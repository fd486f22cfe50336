package EvveRo;

/** A value with its java.sql.Types type. */
class TypedValue {
    final Object value;
    final int sqlType;
    final boolean isNull;

    TypedValue(Object value, int sqlType, boolean isNull) {
        this.value = value;
        this.sqlType = sqlType;
        this.isNull = isNull;
    }
}
