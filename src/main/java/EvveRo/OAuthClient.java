package EvveRo;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.MissingNode;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/** Requests an OAuth token: POSTs the form through RestClient (the API's proxy and SSL trust) and reads the JSON answer. */
class OAuthClient implements HttpEventListener {
    private static final Map<String, String> SETTING_NAMES =
            Map.of("SSLCert", "SSLServerCert", "proxy_server", "ProxyServer", "proxy_port", "ProxyPort");
    private final RequestLogger logger;
    private final PropertySet settings = new PropertySet();
    private final ByteAccumulator answer = new ByteAccumulator();
    private final List<String> names = new ArrayList<>();
    private JsonNode json = MissingNode.getInstance();
    private String version, clientId, clientSecret, authMethod, assertion, scope, body, contentType, authorization;
    private String d, e, l, u, o, p, g, h, c, k;
    private boolean a, b, f, cFlag;
    private int timeout;

    OAuthClient(RequestLogger logger) {
        this.logger = logger;
    }

    void i(String v) { version = v; }
    void a(String v) { clientId = v; }
    void b(String v) { clientSecret = v; }
    void n(String v) { authMethod = v; }
    void j(String v) { assertion = v; }
    void m(String v) { scope = v; }
    void d(String v) { d = v; }
    void e(String v) { e = v; }
    void l(String v) { l = v; }
    void u(String v) { u = v; }
    void o(String v) { o = v; }
    void p(String v) { p = v; }
    void g(String v) { g = v; }
    void h(String v) { h = v; }
    void c(String v) { c = v; }
    void k(String v) { k = v; }
    void a(boolean v) { a = v; }
    void b(boolean v) { b = v; }
    void f(boolean v) { f = v; }
    void c(boolean v) { cFlag = v; }
    void d(int v) { timeout = v; }

    /** A connection setting under OAuthTokenHelper's name, kept under the name RestClient reads. */
    void a(String name, String value) {
        settings.put(SETTING_NAMES.getOrDefault(name, name), value);
    }

    void c(String name, String value) {
        s(name + "=" + StringUtils.urlEncode(StringUtils.i(value, "")));
    }

    void s(String form) {
        body = body == null ? form : body + "&" + form;
    }

    void t(String type) {
        contentType = type;
    }

    void a(String url, String refreshUrl, String grantType, boolean encrypt, boolean basicAuth, boolean includeCredentials,
            String user, Hashtable extra, String password) throws QueryException {
        c("grant_type", grantType);
        if (basicAuth) {
            authorization = "Basic " + StringUtils.base64Encode(clientId + ":" + clientSecret);
        } else if (includeCredentials) {
            c("client_id", clientId);
            c("client_secret", clientSecret);
        }
        r(url);
    }

    void r(String url) throws QueryException {
        HttpRequest request = new HttpRequest(settings, null);
        request.setUrl(url);
        request.setAccept("application/json");
        if (contentType != null) {
            request.setContentType(contentType);
        }
        if (authorization != null) {
            request.setAuthorization(authorization);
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

    String l() { return text("access_token"); }
    String m() { return text("oauth_token_secret"); }
    String d() { return d; }
    String e() { return e; }
    int c() { return names.size(); }
    String a(int i) { return names.get(i); }
    String b(int i) { return text(names.get(i)); }

    @Override
    public void onTransfer(int direction, long bytesTransferred, int percentDone, byte[] data) {
        answer.append(data);
    }
}
