package EvveRo;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads table definitions and writes the request parameters and rows the ops exchange. */
public final class ParamWriter {
    private static final Pattern ELEMENT = Pattern.compile(
            "<(attr|output|input|rsb:set|rsb:script|rsb:call|rsb:push|rsb:info)((?:\\s+[\\w:.]+\\s*=\\s*\"[^\"]*\")*)\\s*/?>");
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:.]+)\\s*=\\s*\"([^\"]*)\"");

    private ParamWriter() {
    }

    public static TableMetadata getTableMetadata(QueryContext context, String table) throws QueryException {
        return getMetadata(table, ".rsd", "Table");
    }

    /** The definition of a table (.rsd) or a procedure (.rsb). */
    static TableMetadata getMetadata(String name, String extension, String kind) throws QueryException {
        String definition = SchemaCatalog.getDefault().getDefinition(name + extension);
        if (definition == null) {
            throw ErrorFactory.create(ErrorCategory.SQL, "{0} '{1}' does not exist.", kind, name);
        }
        return parse(definition);
    }

    /**
     * Scans a definition leniently: several are not well-formed XML (raw '<' and '&' in attribute values). An op
     * called or pushed outside any method script is filed under "*", for every method.
     */
    static TableMetadata parse(String definition) {
        TableMetadata meta = new TableMetadata();
        String method = "*";
        Matcher m = ELEMENT.matcher(definition);
        while (m.find()) {
            Map<String, String> attrs = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Matcher a = ATTRIBUTE.matcher(m.group(2)); a.find(); ) {
                attrs.put(a.group(1), a.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                        .replace("&amp;", "&"));
            }
            switch (m.group(1)) {
                case "attr":
                case "output":
                    meta.getColumns().add(new Column(attrs.get("name"), meta.title, attrs));
                    break;
                case "input":
                    meta.inputs.add(new Column(attrs.get("name"), meta.title, attrs));
                    break;
                case "rsb:set":
                    meta.settings.put(attrs.get("attr"), attrs.get("value"));
                    break;
                case "rsb:script":
                    method = attrs.getOrDefault("method", "*");
                    break;
                case "rsb:call":
                case "rsb:push":
                    if (attrs.containsKey("op")) {
                        meta.ops.put(method, attrs.get("op"));
                    }
                    break;
                default:
                    meta.title = attrs.get("title");
            }
        }
        return meta;
    }

    public static void addAggregateParams(TableMetadata meta, ResultContext params, Hashtable names,
            String outputNameAttr, String aggregateAttr, String xpathsKey, String namesKey) {
        for (Column column : meta.getColumns()) {
            String path = column.getAttribute(aggregateAttr);
            if (!StringUtils.isNullOrEmpty(path)) {
                String name = StringUtils.ifNull(column.getAttribute(outputNameAttr), column.getName());
                params.put(xpathsKey, path);
                params.put(namesKey, name);
                names.put(name, path);
            }
        }
    }

    public static void addColumnParam(String xpathAttr, ResultContext params, Column column, String prefix) {
        String path = column.getAttribute(xpathAttr);
        if (!StringUtils.isNullOrEmpty(path)) {
            params.put("elementmap:path#", path);
            params.put("elementmap:name#", prefix + column.getName());
        }
    }

    public static void addAggregateColumnParam(Column column, ResultContext params, String singleXpathAttr,
            String xpathsKey, String namesKey) {
        String path = column.getAttribute(singleXpathAttr);
        if (!StringUtils.isNullOrEmpty(path)) {
            params.put(xpathsKey, path);
            params.put(namesKey, column.getName());
        }
    }

    /** Maps each result column's name to its index in the row. */
    public static void buildFieldMap(HashMap values, TableMetadata meta, ResultConfig config, Hashtable fieldMap) {
        Column[] columns = config.getColumns();
        for (int i = 0; i < columns.length; i++) {
            fieldMap.put(columns[i].getName().toLowerCase(), i);
        }
    }

    /** Renames values stored under a column's internal name to the column's name. */
    public static void applyColumnNames(HashMap values, TableMetadata meta, String internalNameAttr, boolean remove) {
        for (Column column : meta.getColumns()) {
            String internal = column.getAttribute(internalNameAttr);
            if (!StringUtils.isNullOrEmpty(internal) && values.containsKey(internal)) {
                values.put(column.getName(), remove ? values.remove(internal) : values.get(internal));
            }
        }
    }

    public static void copyRow(HashMap values, Object[] row, Hashtable fieldMap) {
        for (Object name : values.keySet()) {
            Object index = fieldMap.get(name.toString().toLowerCase());
            if (index != null) {
                row[(Integer) index] = values.get(name);
            }
        }
    }

    public static boolean supportsOperator(String supportedOperators, FilterOperator operator) {
        if (StringUtils.isNullOrEmpty(supportedOperators)) {
            return false;
        }
        String[] symbols = {"=", "CONTAINS", ">", ">=", "<", "<=", "LIKE", "IN"};
        for (String op : StringUtils.split(supportedOperators, ",")) {
            if (op.trim().equalsIgnoreCase(symbols[operator.ordinal()])) {
                return true;
            }
        }
        return false;
    }

    /** The value that an AND-tree compares a column to with '=', or null. */
    public static String findValue(ExpressionNode where, String columnName) {
        if (where == null) {
            return null;
        }
        if (where.kind == ExpressionNode.AND) {
            String left = findValue(where.children[0], columnName);
            return left != null ? left : findValue(where.children[1], columnName);
        }
        if (where instanceof ComparisonNode && ((ComparisonNode) where).operator == FilterOperator.EQUAL
                && where.children[0].kind == ExpressionNode.COLUMN && columnName.equalsIgnoreCase(where.children[0].name)) {
            return where.children[1].asString(null);
        }
        return null;
    }
}
