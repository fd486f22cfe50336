package EvveRo;

/**
 * The ops twilioadoInsert, twilioadoUpdate and twilioadoDelete: a form POST of the statement's values (create, or
 * update by Sid), or a DELETE, to the resource's URL; the update count and the returned row are the result.
 */
public class WriteQuery extends BaseQuery implements QueryOp, QueryListener {
    @Override
    public void execute(QueryContext queryContext) throws QueryException {
        initialize(queryContext);
        boolean delete = query.getStatementType() == StatementType.DELETE;
        requestParams.put("url", buildUrl(resourceName, queryBuilder));
        requestParams.put("postdata", buildQueryString());
        requestParams.put("requesttype", delete ? "DELETE" : "POST");
        requestParams.put("repeatElementXpath", "/json");
        for (Column column : metadata.getColumns()) {
            ParamWriter.addColumnParam("other:xpath", requestParams, column, "");
        }
        context.submit(new PagedJsonQuery(), requestParams, this);
        writeResults();
    }

    @Override
    public String prepareStatement() {
        return "";
    }

    @Override
    public void onResult(ResultContext result) {
        results.add(result);
    }
}
