package EvveRo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A parsed statement: SELECT cols FROM t [WHERE ..] [LIMIT n], INSERT INTO t (cols) VALUES (..), UPDATE t SET c = v
 * [WHERE ..], DELETE FROM t [WHERE ..], EXEC[UTE] proc name = value, ... Conditions: AND, OR, NOT, = < > <= >=,
 * LIKE, IN (..), functions; values: strings, numbers, TRUE/FALSE/NULL and ? parameters.
 */
public class SqlQuery {
    private static final Pattern TOKEN = Pattern.compile(
            "\\s*(?:('(?:[^']|'')*')|(\"[^\"]*\"|\\[[^\\]]*\\])|(\\d+(?:\\.\\d+)?)|([A-Za-z_@][\\w@.:]*)|(<=|>=|<>|!=|[=<>(),*?;]))");
    private final List<String> tokens = new ArrayList<>();
    private final List<Integer> kinds = new ArrayList<>();
    private final List<Object> params;
    private int pos;
    private int parameterCount;
    private StatementType statementType;
    private ResourceRequest table;
    private List<String> columns;
    private ResultConfig config;

    private SqlQuery(String sql, List<Object> params) throws QueryException {
        this.params = params;
        sql = sql.trim();
        Matcher m = TOKEN.matcher(sql);
        int at = 0;
        while (at < sql.length() && m.find(at) && m.start() == at) {
            for (int g = 1; g <= 5; g++) {
                if (m.group(g) != null) {
                    tokens.add(m.group(g));
                    kinds.add(g);
                }
            }
            at = m.end();
        }
        if (at < sql.length()) {
            throw error("Syntax error near '" + sql.substring(at).trim() + "'");
        }
    }

    public static SqlQuery parse(String sql, List<Object> params) throws QueryException {
        SqlQuery q = new SqlQuery(sql, params);
        q.parseStatement();
        return q;
    }

    private void parseStatement() throws QueryException {
        String verb = next().toUpperCase();
        if (verb.equals("SELECT")) {
            statementType = StatementType.SELECT;
            if (!accept("*")) {
                columns = new ArrayList<>();
                do {
                    columns.add(name());
                } while (accept(","));
            }
            expect("FROM");
            table = new ResourceRequest(name());
            where();
            if (accept("LIMIT")) {
                boolean placeholder = peek("?");
                String limit = primary().asString(null);
                try {
                    if (limit != null || !placeholder) {
                        table.pageSize = Integer.parseInt(String.valueOf(limit));
                    }
                } catch (NumberFormatException e) {
                    throw error("Invalid LIMIT value '" + limit + "'");
                }
            }
        } else if (verb.equals("INSERT")) {
            statementType = StatementType.INSERT;
            expect("INTO");
            table = new ResourceRequest(name());
            List<String> names = new ArrayList<>();
            expect("(");
            do {
                names.add(name());
            } while (accept(","));
            expect(")");
            expect("VALUES");
            expect("(");
            for (int i = 0; i < names.size(); i++) {
                if (i > 0) {
                    expect(",");
                }
                table.fields.add(new ParamField(names.get(i), primary()));
            }
            expect(")");
        } else if (verb.equals("UPDATE")) {
            statementType = StatementType.UPDATE;
            table = new ResourceRequest(name());
            expect("SET");
            fields();
            where();
        } else if (verb.equals("DELETE")) {
            statementType = StatementType.DELETE;
            expect("FROM");
            table = new ResourceRequest(name());
            where();
        } else if (verb.equals("EXEC") || verb.equals("EXECUTE")) {
            statementType = StatementType.EXECUTE;
            table = new ResourceRequest(name());
            if (pos < tokens.size() && !peek(";")) {
                fields();
            }
        } else {
            throw error("Unsupported statement: " + verb);
        }
        accept(";");
        if (pos < tokens.size()) {
            throw error("Syntax error near '" + tokens.get(pos) + "'");
        }
    }

    private void fields() throws QueryException {
        do {
            String field = name();
            expect("=");
            table.fields.add(new ParamField(field.startsWith("@") ? field.substring(1) : field, primary()));
        } while (accept(","));
    }

    private void where() throws QueryException {
        if (accept("WHERE")) {
            table.where = or();
        }
    }

    private ExpressionNode or() throws QueryException {
        ExpressionNode left = and();
        while (accept("OR")) {
            left = new ExpressionNode(ExpressionNode.OR, null, null, left, and());
        }
        return left;
    }

    private ExpressionNode and() throws QueryException {
        ExpressionNode left = not();
        while (accept("AND")) {
            left = new ExpressionNode(ExpressionNode.AND, null, null, left, not());
        }
        return left;
    }

    private ExpressionNode not() throws QueryException {
        if (accept("NOT")) {
            return new ExpressionNode(ExpressionNode.NOT, null, null, not());
        }
        ExpressionNode left = primary();
        String op = pos < tokens.size() ? tokens.get(pos).toUpperCase() : "";
        FilterOperator operator = op.equals("=") ? FilterOperator.EQUAL : op.equals(">") ? FilterOperator.BIGGER
                : op.equals(">=") ? FilterOperator.BIGGER_EQUAL : op.equals("<") ? FilterOperator.SMALLER
                : op.equals("<=") ? FilterOperator.SMALLER_EQUAL : op.equals("LIKE") ? FilterOperator.LIKE
                : op.equals("IN") ? FilterOperator.IN : null;
        if (operator == null) {
            return left;
        }
        pos++;
        if (operator != FilterOperator.IN) {
            return new ComparisonNode(operator, left, primary());
        }
        List<ExpressionNode> operands = new ArrayList<>();
        operands.add(left);
        expect("(");
        do {
            operands.add(primary());
        } while (accept(","));
        expect(")");
        return new ComparisonNode(operator, operands.toArray(new ExpressionNode[0]));
    }

    private ExpressionNode primary() throws QueryException {
        int kind = pos < kinds.size() ? kinds.get(pos) : 0;
        String t = next();
        if (t.equals("(")) {
            ExpressionNode e = or();
            expect(")");
            return e;
        }
        if (t.equals("?")) {
            int index = parameterCount++;
            return ExpressionNode.literal(params == null || index >= params.size() ? null : params.get(index));
        }
        if (kind == 1) {
            return ExpressionNode.literal(t.substring(1, t.length() - 1).replace("''", "'"));
        }
        if (kind == 3) {
            return ExpressionNode.literal(new BigDecimal(t));
        }
        if (kind == 4 && t.equalsIgnoreCase("NULL")) {
            return ExpressionNode.literal(null);
        }
        if (kind == 4 && (t.equalsIgnoreCase("TRUE") || t.equalsIgnoreCase("FALSE"))) {
            return ExpressionNode.literal(Boolean.valueOf(t));
        }
        if (kind == 4 && accept("(")) {
            ArgumentList<Argument> args = new ArgumentList<>();
            if (!accept(")")) {
                do {
                    args.add(or());
                } while (accept(","));
                expect(")");
            }
            return function(new FunctionExpression(t, java.sql.Types.VARCHAR, args));
        }
        if (kind == 2 || kind == 4) {
            return new ExpressionNode(ExpressionNode.COLUMN, unquote(t), null);
        }
        throw error("Syntax error near '" + t + "'");
    }

    /** IF(cond, a, b) becomes CASE(null, cond, a, b); CASE is the function the engine evaluates. */
    private static ExpressionNode function(FunctionExpression f) throws QueryException {
        CaseRewriter rewriter = new CaseRewriter();
        try {
            ExpressionNode e = rewriter.matches(f) ? (ExpressionNode) rewriter.rewrite(f) : f;
            if (e.getName().equalsIgnoreCase("CASE")) {
                return e;
            }
        } catch (Exception e) {
            throw ErrorFactory.wrap(e);
        }
        throw error("Unsupported function: " + f.getName());
    }

    private String name() throws QueryException {
        int kind = pos < kinds.size() ? kinds.get(pos) : 0;
        String t = next();
        if (kind != 2 && kind != 4) {
            throw error("Expected a name but found '" + t + "'");
        }
        return unquote(t);
    }

    private static String unquote(String t) {
        return t.startsWith("\"") || t.startsWith("[") ? t.substring(1, t.length() - 1) : t;
    }

    private String next() throws QueryException {
        if (pos >= tokens.size()) {
            throw error("Unexpected end of statement");
        }
        return tokens.get(pos++);
    }

    private boolean peek(String t) {
        return pos < tokens.size() && tokens.get(pos).equalsIgnoreCase(t) && kinds.get(pos) >= 4;
    }

    private boolean accept(String t) {
        if (peek(t)) {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(String t) throws QueryException {
        if (!accept(t)) {
            throw error("Expected '" + t + "' near '" + (pos < tokens.size() ? tokens.get(pos) : "end") + "'");
        }
    }

    private static QueryException error(String message) {
        return ErrorFactory.create(ErrorCategory.SQL, message);
    }

    /** True when there is no table statement to prepare (a procedure call). */
    public boolean isEmpty() {
        return table == null || statementType == StatementType.EXECUTE;
    }

    public StatementType getStatementType() {
        return statementType;
    }

    public ResourceRequest getTable() {
        return table;
    }

    /** The selected column names, or null for *. */
    List<String> getColumns() {
        return columns;
    }

    public ResultConfig getConfig() {
        return config;
    }

    void setConfig(ResultConfig config) {
        this.config = config;
    }

    public int getParameterCount() {
        return parameterCount;
    }
}
