package EvveRo;

/** Rewrites the expressions it matches. */
public interface ExpressionRewriter {
    Argument rewrite(Expression e) throws Exception;

    boolean matches(Expression e);
}
