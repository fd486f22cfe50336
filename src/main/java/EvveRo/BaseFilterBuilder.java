package EvveRo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a WHERE tree into API parameters: each "column operator value" under AND is offered to appendCondition; the
 * rest (OR chains, functions, ...) goes to appendExpression. What is not sent ends in clauses, for the engine.
 */
public abstract class BaseFilterBuilder {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^}]+)\\}");
    protected Hashtable<String, QueryParam> queryParams = new Hashtable<>();
    protected Hashtable filterValues = new Hashtable();
    protected List<ClauseEntry> clauses = new ArrayList<>();
    private final TableMetadata metadata;

    protected BaseFilterBuilder(ResourceRequest request, TableMetadata metadata) {
        this.metadata = metadata;
    }

    public abstract boolean appendCondition(FilterOperator operator, FilterValue leftValue, FilterValue rightValue,
            boolean isOrConditionChain, ExpressionNode node) throws QueryException;

    protected abstract boolean appendExpression(FilterNode node, boolean isOrConditionChain) throws QueryException;

    public boolean appendFilter(ExpressionNode expression, ArrayList<QueryParam> params, boolean paramSpace)
            throws QueryException {
        if (expression == null) return true;
        if (expression.kind == ExpressionNode.AND) {
            boolean left = appendFilter(expression.children[0], params, paramSpace);
            return appendFilter(expression.children[1], params, paramSpace) && left;
        }
        if (expression instanceof ComparisonNode && expression.children[0].kind == ExpressionNode.COLUMN
                && expression.children[1].kind == ExpressionNode.LITERAL && expression.children[1].value != null) {
            return appendCondition(((ComparisonNode) expression).operator,
                    new FilterValue(null, metadata.getColumn(expression.children[0].name)), new FilterValue(expression.children[1].asString(null), null), false,
                    expression);
        }
        return appendExpression(new FilterNode(expression), expression.kind == ExpressionNode.OR);
    }

    /** Fills the template whose {placeholders} the parameters cover best; the other parameters go to the query string. */
    protected String buildUrl(Hashtable<String, QueryParam> params, String[] templates, boolean a, boolean b, boolean c,
            boolean d, boolean e) {
        String best = templates[0].trim();
        int bestCount = -1;
        for (String template : templates) {
            int count = 0;
            Matcher m = PLACEHOLDER.matcher(template.trim());
            while (m.find() && count >= 0) {
                count = find(params, m.group(1)) == null ? Integer.MIN_VALUE : count + 1;
            }
            if (count > bestCount) {
                best = template.trim();
                bestCount = count;
            }
        }
        Hashtable<String, QueryParam> rest = new Hashtable<>(params);
        Matcher m = PLACEHOLDER.matcher(best);
        StringBuffer url = new StringBuffer();
        while (m.find()) {
            String key = find(rest, m.group(1));
            m.appendReplacement(url, Matcher.quoteReplacement(
                    key == null ? m.group() : StringUtils.urlEncode(rest.remove(key).value)));
        }
        m.appendTail(url);
        return url + formatParams(rest, null, false);
    }

    private static String find(Hashtable<String, QueryParam> params, String name) {
        for (String key : params.keySet()) {
            if (key.equalsIgnoreCase(name)) {
                return key;
            }
        }
        return null;
    }

    protected String formatParams(Hashtable<String, QueryParam> params, String[] names, boolean encodeNames) {
        StringBuilder query = new StringBuilder();
        for (java.util.Map.Entry<String, QueryParam> p : new TreeMap<>(params).entrySet()) {
            query.append(query.length() == 0 ? "?" : "&").append(p.getKey()).append('=')
                    .append(StringUtils.urlEncode(p.getValue().value));
        }
        return query.toString();
    }
}
