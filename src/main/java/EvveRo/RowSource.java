package EvveRo;

/** A cursor over rows of values. */
interface RowSource {
    boolean movePrevious() throws Exception;

    boolean moveNext() throws Exception;

    boolean moveTo(int action) throws Exception;

    void close() throws Exception;

    Column[] getColumns() throws Exception;

    int getRowCount() throws Exception;

    Object getValue(int column) throws Exception;

    Object getValue(int row, int column) throws Exception;

    int getColumnCount();

    void setListener(InfoListener informationListener);
}
