package EvveRo;

/**
 * The op twilioadoExecuteOperation: runs the procedure its definition's operationName names. GetOAuthAccessToken
 * signs in with the client-credentials grant; SendMessage and AddOutgoingCallerIds post their inputs as a form to
 * Messages.json and OutgoingCallerIds.json. The toout.X = [out.y | def('')] settings map the answer to the outputs.
 */
public class ExecuteOperation extends BaseQuery implements QueryOp, QueryListener {
    static final String TOKEN_URL = "https://oauth.twilio.com/v2/token";

    @Override
    public void execute(QueryContext queryContext) throws QueryException {
        String operation = queryContext.getSetting("operationName");
        if (operation.equals("GetOAuthAccessToken")) {
            queryContext.properties.put("access_token_url", TOKEN_URL);
            new OAuthClientCredentialsAuthenticator().authenticate(queryContext);
            return;
        }
        initialize(queryContext);
        StringBuilder body = new StringBuilder();
        for (ParamField field : query.getTable().getFields()) {
            String name = field.getName().equalsIgnoreCase("Name") ? "FriendlyName" : field.getName();
            body.append(body.length() == 0 ? "" : "&").append(name).append('=')
                    .append(StringUtils.urlEncode(field.getValue().resolve().asString("")));
        }
        requestParams.put("url", requestParams.get("base_api_url") + "2010-04-01/Accounts/"
                + connection.getProperty("AccountSid") + (operation.equals("SendMessage") ? "/Messages.json"
                : "/OutgoingCallerIds.json"));
        requestParams.put("postdata", body.toString());
        requestParams.put("requesttype", "POST");
        for (String setting : context.meta.settings.keySet()) {
            if (setting.startsWith("toout.")) {
                // out.y is the answer's key y; a nested key is flattened with '_' (subresource_uris_media)
                String key = context.meta.settings.get(setting).replaceAll("\\[out\\.(\\w+).*", "$1");
                for (String path : new String[] {key, key.replaceFirst("_(?=[^_]*$)", "/")}) {
                    requestParams.put("elementmap:path#", path);
                    requestParams.put("elementmap:name#", setting.substring(6));
                }
            }
        }
        context.submit(new PagedJsonQuery(), requestParams, this);
    }

    @Override
    public String prepareStatement() {
        return "";
    }

    @Override
    public void onResult(ResultContext result) throws QueryException {
        for (Column column : query.getConfig().getColumns()) {
            context.setOutput(column.getName(), StringUtils.ifNull(result.getValues().get(column.getName()), ""));
        }
        context.flushRow();
    }
}
