package EvveRo;

/** The shape a statement asks for: its result columns and its row limit (-1 for none). */
public class ResultConfig implements ConfigSource {
    private Column[] columns;
    private int pageSize;

    public ResultConfig(Column[] columns, int pageSize) {
        this.columns = columns;
        this.pageSize = pageSize;
    }

    public Column[] getColumns() {
        return columns;
    }

    void setColumns(Column[] columns) {
        this.columns = columns;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }
}
