/*
 * Performs a client-credentials token request: the client ID and secret from the query context
 * become a URL-encoded form body, the token URL comes from the access_token_url property,
 * OAuthTokenHelper sends the request, and the returned token and expiry are written as one output
 * row. buildTokenRequest must run first because it both checks the credentials and fills the
 * parameters that the request and storeAccessToken read.
 */
package EvveRo;

public class OAuthClientCredentialsAuthenticator implements QueryListener {
    public OAuthClientCredentialsAuthenticator(){}

    @Override
    public String getName() {
        return null;
    }

    private static OAuthParams buildTokenRequest(QueryContext context) throws QueryException {
        final OAuthParams params = OAuthParams.fromContext(context);

        String clientId = context.getProperty("OAuthClientId");
        String clientSecret = context.getProperty("OAuthClientSecret");

        StringBuilder bodyBuilder = new StringBuilder();

        // A body is built only when both values are non-empty; every other combination throws
        // before setBody, so the body passed on is never empty.
        if (!StringUtils.isNullOrEmpty(clientId) && !StringUtils.isNullOrEmpty(clientSecret)) {
            bodyBuilder.append("client_id=" + StringUtils.urlEncode(clientId));
            bodyBuilder.append("&client_secret=" + StringUtils.urlEncode(clientSecret));
            bodyBuilder.append("&grant_type=client_credentials");
        } else if (StringUtils.isNullOrEmpty(clientId) && StringUtils.isNullOrEmpty(clientSecret)) {
            throw ErrorFactory.create(196610, ErrorCategory.OAUTH,
                    "Connection property {0} is required.", "OAuthClientId and OAuthClientSecret");
        } else {
            if (StringUtils.isNullOrEmpty(clientId)) {
                throw ErrorFactory.create(196610, ErrorCategory.OAUTH,
                        "Connection property {0} is required.", "OAuthClientId");
            }

            if (StringUtils.isNullOrEmpty(clientSecret)) {
                throw ErrorFactory.create(196610, ErrorCategory.OAUTH,
                        "Connection property {0} is required.", "OAuthClientSecret");
            }
        }
        params.setBody(bodyBuilder.toString());

        // Read without any check, so a missing property reaches the params as is.
        String accessTokenUrl = context.getProperty("access_token_url");
        params.setAccessTokenUrl(accessTokenUrl);

        return params;
    }

    private static void storeAccessToken(QueryContext context, OAuthParams params) throws QueryException {
        context.setOutput("OAuthAccessToken", params.getAccessToken());
        context.setOutput("ExpiresIn", String.valueOf(params.getExpiresIn()));
        // flushRow comes after both outputs so the token and its expiry land in the same row.
        context.flushRow();
    }

    @Override
    public void authenticate(QueryContext context) throws QueryException {
        final OAuthParams params = buildTokenRequest(context);

        try {
            // These are set after buildTokenRequest and before the request, replacing whatever
            // fromContext may have set; the credentials travel in the body built above.
            params.setGrantType("client");
            params.setUseBasicAuth(false);
            OAuthTokenHelper.requestAccessToken(params, context, true);
            storeAccessToken(context, params);
        } catch (QueryException e) {
            throw e;
        }
    }
}
