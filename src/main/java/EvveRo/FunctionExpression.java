package EvveRo;

import java.util.Map;

/** A function call in an expression tree; type is a java.sql.Types value. */
public class FunctionExpression extends ExpressionNode implements Expression, Argument {
    private final int type;
    private final ArgumentList<Argument> args;

    public FunctionExpression(String name, int type, ArgumentList<Argument> args) {
        super(FUNCTION, name, null, args.toArray(new ExpressionNode[0]));
        this.type = type;
        this.args = args;
    }

    public int getType() {
        return type;
    }

    public ArgumentList<Argument> getArguments() {
        return args;
    }

    /** CASE(null, when, then, ..., else): the value after the first true condition, else the last argument. */
    @Override
    Object evaluate(Map<String, String> row, TableMetadata meta) {
        int i = 1;
        for (; i + 1 < children.length; i += 2) {
            if (isTrue(children[i].evaluate(row, meta))) {
                return children[i + 1].evaluate(row, meta);
            }
        }
        return i < children.length ? children[i].evaluate(row, meta) : null;
    }
}
