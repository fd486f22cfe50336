package EvveRo;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a statement's op: hands it the connection, the statement and the definition's settings, and takes its rows.
 * submit() runs a request in a child context whose inputs are the request's parameters; the rows the child returns
 * reach the op's listener, and proceed() or flushRow() hand them to the statement's result.
 */
public class QueryContext implements RequestLogger {
    private final ConnectionSession session;
    private final SqlQuery query;
    final TableMetadata meta;
    private final ResultData data;
    private final QueryContext root;
    private final ResultContext inputs;
    private final QueryListener listener;
    final PropertyGroups groups;
    final PropertySet properties = new PropertySet();
    ValueMap values = new ValueMap();
    private ResultContext current;
    private List<ClauseEntry> clauses;
    String nextPage;

    QueryContext(ConnectionSession session, SqlQuery query, TableMetadata meta, ResultData data) {
        this.session = session;
        this.query = query;
        this.meta = meta;
        this.data = data;
        this.root = this;
        this.inputs = new ResultContext(new Column[0]);
        this.listener = null;
        this.groups = session.getSettings();
    }

    private QueryContext(QueryContext parent, ResultContext inputs, QueryListener listener) {
        this.session = parent.session;
        this.query = parent.query;
        this.meta = parent.meta;
        this.data = parent.data;
        this.root = parent.root;
        this.inputs = inputs;
        this.listener = listener;
        this.groups = parent.groups;
    }

    public Object getObject(String name) {
        return name.equalsIgnoreCase("connection") ? session : query;
    }

    public ResultContext newResultContext() {
        return new ResultContext(data.getColumns());
    }

    public PropertySet getConnectionSettings() {
        return groups.connectionSettings;
    }

    public String getSetting(String name) {
        return meta.settings.get(name);
    }

    public String getProperty(String name) {
        String v = root.properties.get(name);
        v = v != null ? v : inputs.get(name);
        v = v != null ? v : meta.settings.get(name);
        return v != null ? v : groups.connectionSettings.get(name);
    }

    public String getInput(String name) {
        return inputs.get(name);
    }

    public String getInput(String name, int index) {
        return inputs.get(name, index);
    }

    public int getInputCount(String name) {
        return inputs.count(name);
    }

    public ValueMap getValues() {
        return values;
    }

    @Override
    public void setOutput(String name, String value) {
        values.put(name, value);
        if (name.equals("rows@next")) {
            root.nextPage = value;
        }
    }

    public void returnRow() throws QueryException {
        ResultContext row = newResultContext();
        row.getValues().putAll(values);
        root.current = row;
        listener.onResult(row);
    }

    public void submit(QueryExecutor executor, ResultContext inputs, QueryListener listener) throws QueryException {
        if (clauses == null && listener instanceof PagedQuery) {
            clauses = ((PagedQuery) listener).queryBuilder.clauses;
        }
        executor.execute(new QueryContext(this, inputs, listener));
    }

    /** Hands the current row to the result, unless a condition the server did not apply rejects it or the limit is met. */
    public void proceed() throws QueryException {
        int limit = query.getConfig().getPageSize();
        if (limit >= 0 && data.getRows().size() >= limit) {
            nextPage = null;
            return;
        }
        for (ClauseEntry clause : clauses == null ? new ArrayList<ClauseEntry>() : clauses) {
            if (!ExpressionNode.isTrue(clause.expression.evaluate(current.getValues(), meta))) {
                return;
            }
        }
        writeRow(current.getRow());
    }

    public QueryContext getOutput() {
        return this;
    }

    public void setResultMode(boolean updates) {
    }

    public void writeColumns(Column[] columns) {
    }

    public void writeRow(Object[] row) throws QueryException {
        Column[] columns = data.getColumns();
        Object[] typed = new Object[columns.length];
        for (int i = 0; i < typed.length; i++) {
            typed[i] = convert(row[i], columns[i]);
        }
        data.getRows().add(typed);
    }

    /** Ends an output row: an update count, or a row of a procedure's result. */
    public void flushRow() throws QueryException {
        if (values.containsKey("@affectedrows")) {
            data.setUpdateCount(Integer.parseInt(values.get("@affectedrows")));
        } else if (!values.isEmpty()) {
            Object[] row = new Object[data.getColumns().length];
            ParamWriter.copyRow(values, row, fieldMap());
            writeRow(row);
        }
        values = new ValueMap();
    }

    private java.util.Hashtable fieldMap() {
        java.util.Hashtable map = new java.util.Hashtable();
        ParamWriter.buildFieldMap(values, meta, query.getConfig(), map);
        return map;
    }

    private static Object convert(Object value, Column column) throws QueryException {
        String s = value == null ? null : value.toString();
        if (column.getDataType() == Types.VARCHAR) {
            return s;
        }
        if (StringUtils.isNullOrEmpty(s)) {
            return null;
        }
        try {
            switch (column.getDataType()) {
                case Types.INTEGER: return Integer.valueOf(s.trim());
                case Types.BIGINT: return Long.valueOf(s.trim());
                case Types.DOUBLE: return Double.valueOf(s.trim());
                case Types.DECIMAL: return new BigDecimal(s.trim());
                case Types.BOOLEAN: return StringUtils.toBoolean(s, false);
                case Types.DATE: return java.sql.Date.valueOf(DateTimeValue.parse(s, false, true).toOffsetDateTime().toLocalDate());
                default: return Timestamp.from(DateTimeValue.parse(s, false, true).toOffsetDateTime().toInstant());
            }
        } catch (RuntimeException e) {
            throw ErrorFactory.create(ErrorCategory.DATA_SOURCE, "Cannot read '{0}' as {1} for column {2}.", s,
                    DataTypes.nameOf(column.getDataType()), column.getName());
        }
    }

    @Override
    public void log(String name, String value) {
    }

    @Override
    public void endRow() {
        try {
            flushRow();
        } catch (QueryException e) {
            throw new IllegalStateException(e);
        }
    }
}
