package EvveRo;

import java.util.ArrayList;

/**
 * The op coreListIndexes (Sys_Indexes): a row for each key column of each table the catalog defines, in the index
 * PK_[table]. buildQuery() sorts the WHERE into the conditions the engine applies to these rows, as for any
 * condition the API does not take.
 */
public class ListIndexes extends PagedQuery {
    @Override
    public void execute(QueryContext queryContext) throws QueryException {
        initialize(queryContext);
        queryBuilder.buildQuery();
        context.submit(new QueryExecutor() {
            @Override
            public void execute(QueryContext rows) throws QueryException {
                SchemaCatalog catalog = SchemaCatalog.getDefault();
                for (String name : catalog.getDefinitionNames()) {
                    if (!name.endsWith(".RSD")) {
                        continue;
                    }
                    TableMetadata table = ParamWriter.parse(catalog.getDefinition(name));
                    for (Column column : table.getColumns()) {
                        if (column.isPrimaryKey()) {
                            rows.setOutput("IndexName", "PK_" + table.title);
                            rows.setOutput("ColumnName", column.getName());
                            rows.setOutput("SchemaName", "Twilio");
                            rows.setOutput("TableName", table.title);
                            rows.setOutput("IsUnique", "true");
                            rows.setOutput("IsPrimary", "true");
                            rows.setOutput("Type", DataTypes.nameOf(column.getDataType()));
                            rows.returnRow();
                        }
                    }
                }
            }

            @Override
            public String getDescription() {
                return "";
            }

            @Override
            public void setResults(ArrayList<ResultContext> results) {
            }
        }, requestParams, this);
    }
}
