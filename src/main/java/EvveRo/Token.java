package EvveRo;

/** An item of a ComparableTokenList; it has no members. */
public interface Token {
}
