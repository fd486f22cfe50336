package EvveRo;

/** Puts into a request what the connection's sign-in gives it: with AuthScheme=OAuthClient, the access token. */
public final class RequestDefaults {
    private RequestDefaults() {
    }

    public static void apply(QueryContext context, ResultContext params) throws QueryException {
        Cell connection = (Cell) context.getObject("connection");
        if (StringUtils.equalsIgnoreCase(connection.getProperty("AuthScheme"), "OAuthClient")) {
            PropertySet session = context.groups.sessionSettings;
            if (session.get("OAuthAccessToken") == null) {
                session.put("OAuthAccessToken", (String) QueryEngine.execute((ConnectionSession) connection,
                        "EXECUTE GetOAuthAccessToken", null, -1).getRows().get(0)[0]);
            }
            params.put("token", session.get("OAuthAccessToken"));
        }
    }
}
