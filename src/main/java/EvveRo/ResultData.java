package EvveRo;

import java.util.ArrayList;
import java.util.List;

/** What a statement gave back: its columns and rows (values typed by column), or an update count. */
public class ResultData {
    private final ResultConfig config;
    private final List<Object[]> rows = new ArrayList<>();
    private int updateCount = -1;
    private final boolean procedure;

    public ResultData(ResultConfig config, boolean procedure) {
        this.config = config;
        this.procedure = procedure;
    }

    public ResultConfig getConfig() {
        return config;
    }

    public Column[] getColumns() {
        return config.getColumns();
    }

    public List<Object[]> getRows() {
        return rows;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public boolean isProcedure() {
        return procedure;
    }
}
