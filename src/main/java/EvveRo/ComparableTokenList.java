/*
 * Keeps Token items in a SortableColumnList and routes the base class's untyped keyOf and compare
 * hooks to the Token-typed tokenKey and compareTokens, which subclasses can override.
 */
package EvveRo;

public class ComparableTokenList extends SortableColumnList
{
    public ComparableTokenList()
    {
        super(new Token[0]);
    }

    public Token[] toArray()
    {
        // The result is a Token array sized to the current item count.
        return (Token[])items.toArray(new Token[items.size()]);
    }

    public int compareTokens(Token t1, Token t2)
    {
        return 0;
    }

    protected String tokenKey(Token t)
    {
        return null;
    }

    @Override
    protected String keyOf(Object o)
    {
        return tokenKey((Token)o);
    }

    @Override
    public int compare(Object a, Object b)
    {
        return compareTokens((Token)a, (Token)b);
    }
}
