package EvveRo;

import java.math.BigDecimal;
import java.util.Map;

/** A node of a statement's expressions: a literal, a column, AND/OR/NOT; comparisons and functions are subclasses. */
public class ExpressionNode implements Expression, Argument {
    static final int LITERAL = 0, COLUMN = 1, AND = 2, OR = 3, NOT = 4, FUNCTION = 5;
    final int kind;
    final String name;
    final Object value;
    final ExpressionNode[] children;

    ExpressionNode(int kind, String name, Object value, ExpressionNode... children) {
        this.kind = kind;
        this.name = name;
        this.value = value;
        this.children = children;
    }

    static ExpressionNode literal(Object value) {
        return new ExpressionNode(LITERAL, null, value);
    }

    public String getName() {
        return name;
    }

    public ExpressionNode resolve() {
        return this;
    }

    public String asString(String def) {
        if (value == null) {
            return def;
        }
        return value instanceof java.util.Date ? ((java.util.Date) value).toInstant().toString() : value.toString();
    }

    /** The value of this node for a row whose values are given by column name. */
    Object evaluate(Map<String, String> row, TableMetadata meta) {
        switch (kind) {
            case LITERAL:
                return value;
            case COLUMN:
                Column column = meta.getColumn(name);
                return row.get(column == null ? name : column.getName());
            case AND:
                return isTrue(children[0].evaluate(row, meta)) && isTrue(children[1].evaluate(row, meta));
            case OR:
                return isTrue(children[0].evaluate(row, meta)) || isTrue(children[1].evaluate(row, meta));
            default:
                return !isTrue(children[0].evaluate(row, meta));
        }
    }

    static boolean isTrue(Object o) {
        return o instanceof Boolean ? (Boolean) o : o != null && StringUtils.toBoolean(o.toString(), false);
    }

    /** Compares as numbers when both sides are numbers, as dates when both read as dates, else as text. */
    static int compare(Object a, Object b) {
        String x = literal(a).asString(""), y = literal(b).asString("");
        try {
            return new BigDecimal(x.trim()).compareTo(new BigDecimal(y.trim()));
        } catch (NumberFormatException e) {
            try {
                return DateTimeValue.parse(x, false, true).toOffsetDateTime()
                        .compareTo(DateTimeValue.parse(y, false, true).toOffsetDateTime());
            } catch (RuntimeException notDates) {
                return x.compareTo(y);
            }
        }
    }
}
