package EvveRo;

/** A condition that is not a plain "column operator value". */
public class FilterNode {
    private final ExpressionNode condition;

    FilterNode(ExpressionNode condition) {
        this.condition = condition;
    }

    public ExpressionNode getCondition() {
        return condition;
    }
}
