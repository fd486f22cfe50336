package EvveRo;

/** The shape a statement asks for: its result columns and its row limit (-1 for none). */
public class ResultConfig implements ConfigSource {
    private final Column[] columns;
    private final int pageSize;

    public ResultConfig(Column[] columns, int pageSize) {
        this.columns = columns;
        this.pageSize = pageSize;
    }

    public Column[] getColumns() {
        return columns;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }
}
