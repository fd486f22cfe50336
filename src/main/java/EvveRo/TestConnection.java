package EvveRo;

/**
 * The op twilioadoTestConnection (Sys_Connect): requests the connection's own account with its settings and sign-in;
 * the API's error, if any, is the result.
 */
public class TestConnection extends BaseQuery implements QueryOp, QueryListener {
    @Override
    public void execute(QueryContext queryContext) throws QueryException {
        initialize(queryContext);
        requestParams.put("url", requestParams.get("base_api_url") + "2010-04-01/Accounts/"
                + connection.getProperty("AccountSid") + ".json");
        requestParams.put("requesttype", "GET");
        context.submit(new PagedJsonQuery(), requestParams, this);
    }

    @Override
    public String prepareStatement() {
        return "";
    }
}
