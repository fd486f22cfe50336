package EvveRo;

/** A numeric value of an expression. */
abstract class NumericValue {
    public abstract int getIntValue() throws Exception;
}
