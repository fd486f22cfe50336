package EvveRo;

import java.util.Map;

/** "left operator right"; for IN, the values are the children after the first. */
public class ComparisonNode extends ExpressionNode {
    final FilterOperator operator;

    ComparisonNode(FilterOperator operator, ExpressionNode... operands) {
        super(-1, null, null, operands);
        this.operator = operator;
    }

    public ExpressionNode getExpression() {
        return this;
    }

    @Override
    Object evaluate(Map<String, String> row, TableMetadata meta) {
        Object left = children[0].evaluate(row, meta);
        if (left == null) {
            return false;
        }
        for (int i = 1; i < children.length; i++) {
            Object right = children[i].evaluate(row, meta);
            if (right == null) {
                continue;
            }
            int c = compare(left, right);
            switch (operator) {
                case EQUAL: case IN: if (c == 0) return true; break;
                case BIGGER: return c > 0;
                case BIGGER_EQUAL: return c >= 0;
                case SMALLER: return c < 0;
                case SMALLER_EQUAL: return c <= 0;
                case LIKE: return StringUtils.like(right.toString(), left.toString());
                default: return StringUtils.contains(left.toString(), right.toString(), true);
            }
        }
        return false;
    }
}
