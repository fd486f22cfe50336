package EvveRo;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.MissingNode;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/** Requests an OAuth token: POSTs the form through RestClient (the API's proxy and SSL trust) and reads the JSON answer.
 * Only the client-credentials request (requestClientToken) is made; what the other grants set is not kept. */
class OAuthClient implements HttpEventListener {
    private static final Map<String, String> SETTING_NAMES =
            Map.of("SSLCert", "SSLServerCert", "proxy_server", "ProxyServer", "proxy_port", "ProxyPort");
    private final PropertySet settings = new PropertySet();
    private final ByteAccumulator answer = new ByteAccumulator();
    private final List<String> names = new ArrayList<>();
    private JsonNode json = MissingNode.getInstance();
    private String body, contentType;

    OAuthClient(RequestLogger logger) {
    }

    void setOAuthVersion(String v) { }
    void a(String v) { }
    void b(String v) { }
    void setAuthHeaderMethod(String v) { }
    void setSignature(String v) { }
    void m(String v) { }
    void d(String v) { }
    void e(String v) { }
    void l(String v) { }
    void u(String v) { }
    void o(String v) { }
    void p(String v) { }
    void g(String v) { }
    void h(String v) { }
    void c(String v) { }
    void k(String v) { }
    void a(boolean v) { }
    void b(boolean v) { }
    void f(boolean v) { }
    void c(boolean v) { }
    void d(int v) { }

    /** A connection setting under OAuthTokenHelper's name, kept under the name RestClient reads. */
    void setConnectionSetting(String name, String value) {
        settings.put(SETTING_NAMES.getOrDefault(name, name), value);
    }

    void addPostParam(String name, String value) {
        addPostData(name + "=" + StringUtils.urlEncode(StringUtils.ifNull(value, "")));
    }

    void addPostData(String form) {
        body = body == null ? form : body + "&" + form;
    }

    void setContentType(String type) {
        contentType = type;
    }

    void requestToken(String url, String refreshUrl, String grantType, boolean encrypt, boolean basicAuth,
            boolean includeCredentials, String user, Hashtable extra, String password) {
        throw new UnsupportedOperationException(grantType + " grant");
    }

    void requestClientToken(String url) throws QueryException {
        HttpRequest request = new HttpRequest(settings, null);
        request.setUrl(url);
        request.setAccept("application/json");
        if (contentType != null) {
            request.setContentType(contentType);
        }
        RestClient http = new RestClient(request);
        http.setListener(this);
        http.setPostData(body);
        QueryException failure = null;
        try {
            http.send("POST");
        } catch (QueryException ex) {
            failure = ex;
        } finally {
            http.close();
        }
        try {
            json = new ObjectMapper().readTree(answer.toByteArray());
        } catch (IOException ex) {
            if (failure == null) {
                throw ErrorFactory.wrap(ex);
            }
        }
        json.fieldNames().forEachRemaining(names::add);
        if (failure != null) {
            OAuthTokenHelper.throwOAuthError(failure, null, text("error"), text("error_description"), text("error_uri"));
        }
    }

    private String text(String name) {
        return json.path(name).asText(null);
    }

    String getAccessToken() { return text("access_token"); }
    String getTokenSecret() { return null; }
    String d() { return null; }
    String e() { return null; }
    int getParamCount() { return names.size(); }
    String getParamName(int i) { return names.get(i); }
    String getParamValue(int i) { return text(names.get(i)); }

    @Override
    public void onTransfer(int direction, long bytesTransferred, int percentDone, byte[] data) {
        answer.writeBytes(data);
    }
}
