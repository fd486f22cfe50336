/*
 * Predicate over a column, row and cell, deciding whether they match.
 */
package EvveRo;

public abstract interface ResultFilter
{
    public abstract boolean matches(Column column, Row row, Cell cell);
}
