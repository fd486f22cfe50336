package EvveRo;

/** A condition the server is not asked for: the engine applies it to the rows. */
public class ClauseEntry {
    final ExpressionNode expression;

    public ClauseEntry(ExpressionNode expression, ClauseType type) {
        this.expression = expression;
    }
}
