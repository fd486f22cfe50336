/*
 * A table that holds a grid of string cells plus metadata and can copy itself; the copy receives
 * the same cells array and metadata objects, while each child is cloned separately and added to
 * the copy.
 */
package EvveRo;

class CloneableTable extends BaseTable
{
    private String[][] cells;
    private TableMetadata meta;

    public CloneableTable(String[][] cells, TableMetadata meta)
    {
        super(1);
        this.cells=cells;
        this.meta=meta;
    }

    @Override
    public Object clone()
    {
        CloneableTable copy=new CloneableTable(this.cells,this.meta);

        // Children are cloned one by one so the copy does not share them.
        for (TableChild element : getChildren())
        {
            copy.addChild((TableChild)element.clone());
        }
        copy.copyFrom(this);
        return copy;
    }

    public TableMetadata getMeta()
    {
        return meta;
    }

    public String[][] getCells()
    {
        return cells;
    }

}
