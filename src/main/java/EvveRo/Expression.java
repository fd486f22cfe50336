package EvveRo;

/** A node of an expression tree. */
public interface Expression {
    String getName();
}
