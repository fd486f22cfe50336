package EvveRo;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a statement on a connection: parses it, reads the table's definition, and runs the op its script names for
 * the statement's method, again for each next page a row links to.
 */
public final class QueryEngine {
    private static final String[] METHODS = {"GET", "POST", "MERGE", "DELETE", "EXECUTE"};

    private QueryEngine() {
    }

    public static ResultData execute(ConnectionSession session, String sql, List<Object> params, int maxRows)
            throws QueryException {
        SqlQuery query = SqlQuery.parse(sql, params);
        ResourceRequest table = query.getTable();
        boolean procedure = query.getStatementType() == StatementType.EXECUTE;
        TableMetadata meta = procedure ? ParamWriter.getMetadata(table.getResourceName(), ".rsb", "Procedure")
                : ParamWriter.getTableMetadata(null, table.getResourceName());
        List<Column> columns = new ArrayList<>();
        if (query.getColumns() == null) {
            columns.addAll(meta.getColumns());
        } else {
            for (String name : query.getColumns()) {
                columns.add(column(meta, name));
            }
        }
        if (procedure) {
            List<String> missing = new ArrayList<>();
            for (Column input : meta.inputs) {
                if (!input.isNullable() && !hasField(table, input.getName())) {
                    missing.add(input.getName());
                }
            }
            if (!missing.isEmpty()) {
                throw ErrorFactory.create(ErrorCategory.SQL, "{0} requires the input {1}.", meta.title,
                        String.join(", ", missing));
            }
        } else {
            for (ParamField field : table.fields) {
                column(meta, field.getName());
            }
        }
        checkColumns(meta, table.getWhere());
        if (table.pageSize < 0 || maxRows >= 0 && maxRows < table.pageSize) {
            table.pageSize = maxRows;
        }
        query.setConfig(new ResultConfig(columns.toArray(new Column[0]), table.pageSize));
        String op = meta.ops.getOrDefault(METHODS[query.getStatementType().ordinal()], meta.ops.get("*"));
        if (op == null) {
            throw ErrorFactory.create(ErrorCategory.SQL, "{0} is not supported on table {1}.",
                    query.getStatementType(), meta.title);
        }
        ResultData data = new ResultData(query.getConfig(), procedure);
        QueryContext context = new QueryContext(session, query, meta, data);
        newOp(op).execute(context);
        while (context.nextPage != null) {
            context.properties.put("rows@next", context.nextPage);
            context.nextPage = null;
            newOp(op).execute(context);
        }
        return data;
    }

    private static QueryOp newOp(String name) throws QueryException {
        switch (name) {
            case "twilioadoSelect": return new PagedQuery();
            case "twilioadoInsert": case "twilioadoUpdate": case "twilioadoDelete": return new WriteQuery();
            case "twilioadoExecuteOperation": return new ExecuteOperation();
            case "twilioadoTestConnection": return new TestConnection();
            case "coreListIndexes": return new ListIndexes();
            default: throw ErrorFactory.create(ErrorCategory.SQL, "The operation {0} is not supported.", name);
        }
    }

    private static boolean hasField(ResourceRequest table, String name) {
        for (ParamField field : table.fields) {
            if (field.getName().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    private static Column column(TableMetadata meta, String name) throws QueryException {
        Column column = meta.getColumn(name);
        if (column == null) {
            throw ErrorFactory.create(ErrorCategory.SQL, "Unknown column '{0}' in table {1}.", name, meta.title);
        }
        return column;
    }

    private static void checkColumns(TableMetadata meta, ExpressionNode node) throws QueryException {
        if (node == null) {
            return;
        }
        if (node.kind == ExpressionNode.COLUMN) {
            column(meta, node.name);
        }
        for (ExpressionNode child : node.children) {
            checkColumns(meta, child);
        }
    }

    public static int countParameters(String sql) throws QueryException {
        return SqlQuery.parse(sql, null).getParameterCount();
    }
}
