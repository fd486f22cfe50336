package EvveRo;

/** An argument of a function expression. */
public interface Argument {
}
