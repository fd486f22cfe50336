/*
 * Rewrites an IF function expression, matched case-insensitively, into a CASE function of the same
 * type whose arguments are a null entry followed by the incoming arguments in order.
 */
package EvveRo;

final class CaseRewriter
    implements ExpressionRewriter
{
    @Override
    public Argument rewrite(Expression e)
        throws Exception
    {
        // The cast assumes matches accepted e; any other expression class throws
        // ClassCastException here.
        FunctionExpression func = (FunctionExpression)e;
        ArgumentList<Argument> args = new ArgumentList<Argument>();

        args.add(null);
        for (Argument arg : func.getArguments()) {
            args.add(arg);
        }

        return new FunctionExpression("CASE", func.getType(), args);
    }

    @Override
    public boolean matches(Expression e)
    {
        return e instanceof FunctionExpression
                     && StringUtils.equalsIgnoreCase("IF", e.getName());
    }
}
