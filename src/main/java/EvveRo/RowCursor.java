/*
 * Forward-only cursor over a list of results and a parallel list of string keys, exposing each row
 * as two columns: the result object itself and its key as a VARCHAR value. Callers step with
 * moveNext, may rewind with moveTo(-1), and read values at the current position; close drops both
 * lists.
 */
package EvveRo;

import java.sql.Types;
import java.util.List;

class RowCursor implements RowSource
{
    /**
     * -1 means before the first row, so moveNext must be called before getValue returns anything.
     */
    private int position=-1;
    private List<String> keys;
    private List<Result> rows;
    private Column[] columns;

    public RowCursor(List<String> keys,List<Result> rows,Column[] columns)
    {
        this.keys=keys;
        this.rows=rows;
        this.columns=columns;
    }

    @Override
    public boolean movePrevious() throws Exception
    {
        return false; // Not currently supported
    }

    @Override
    public boolean moveNext() throws Exception
    {
        // With two rows, position moves to 0 and then 1, and a third call returns false, leaving
        // position at 1.
        if ((position+1)>=rows.size())
        {
            return false;
        }

        ++position;
        return true;
    }

    @Override
    public boolean moveTo(int action) throws Exception
    {
        // All we support is rewind()
        if (action==-1)
        {
            position=-1;
            return true;
        }
        return false;
    }

    @Override
    public void close() throws Exception
    {
        // No more use for the collection
        keys=null;
        rows=null;
    }

    @Override
    public Column[] getColumns() throws Exception
    {
        return columns;
    }

    @Override
    public int getRowCount() throws Exception
    {
        return 0;
    }

    @Override
    public Object getValue(int column) throws Exception
    {
        if (position<0 || position>=rows.size())
        {
            return null;
        }

        // Currently columns are as follows:
        // 1. Full row
        // 2. Row key
        if (column==0)
        {
            return rows.get(position);
        }
        else
        {
            // Any column other than 0 yields the key, so keys must have an entry for every row
            // position.
            return new TypedValue(keys.get(position),Types.VARCHAR,false);
        }
    }

    @Override
    public Object getValue(int row,int column) throws Exception
    {
        return getValue(column);
    }

    @Override
    public int getColumnCount()
    {
        return columns.length;
    }

    @Override
    public void setListener(InfoListener informationListener)
    {
        // No information to give
    }
}
