package EvveRo;

import java.util.Hashtable;

/** An OAuth token request and its answer; what a client-credentials request does not use answers null, false or 0. */
public class OAuthParams {
    private final PropertySet settings;
    private final Hashtable<String, String> params = new Hashtable<>();
    private String body, tokenUrl, grantType, accessToken;
    private int expiresIn = -1;

    public OAuthParams(PropertySet connectionSettings) {
        settings = connectionSettings;
    }

    static OAuthParams fromContext(QueryContext context) {
        return new OAuthParams(context.getConnectionSettings());
    }

    public void setBody(String body) { this.body = body; }
    public void setAccessTokenUrl(String url) { tokenUrl = url; }
    public void setGrantType(String grantType) { this.grantType = grantType; }
    public void setUseBasicAuth(boolean basic) { }
    public String getAccessToken() { return accessToken; }
    public int getExpiresIn() { return expiresIn; }

    boolean isClientGrant() { return "client".equals(grantType); }
    String getBody() { return body; }
    String getAccessTokenUrl() { return tokenUrl; }
    String getGrantType() { return grantType; }
    String getAuthHeaderMethod() { return null; }
    Hashtable<String, String> getExtraParams() { return params; }
    void setAccessToken(String token) { accessToken = token; }
    void setTokenSecret(String secret) { }
    void setExpiresIn(int seconds) { expiresIn = seconds; }
    void setRefreshToken(String token) { }
    String r() { return null; }
    void r(String v) { }
    String s() { return null; }
    void s(String v) { }

    String getSslServerCert() { return settings.get("SSLServerCert"); }
    String getProxyServer() { return settings.get("ProxyServer"); }
    String getProxyPort() { return settings.get("ProxyPort"); }
    String getFirewallServer() { return null; }
    String getFirewallType() { return null; }
    String getFirewallUser() { return null; }
    String getFirewallPassword() { return null; }
    String getFirewallPort() { return null; }
    String getProxyAuto() { return null; }
    String getProxyAuthScheme() { return null; }
    String getProxySslType() { return null; }
    String getProxyUser() { return null; }
    String getProxyPassword() { return null; }
    String getRecordToFile() { return null; }

    RequestLogger getLogger() { return null; }
    String getOAuthVersion() { return null; }
    String f() { return null; }
    String d() { return null; }
    String e() { return null; }
    String q() { return null; }
    String M() { return null; }
    String N() { return null; }
    boolean O() { return false; }
    int P() { return 0; }
    String g() { return null; }
    String h() { return null; }
    String i() { return null; }
    boolean t() { return false; }
    boolean y() { return false; }
    String l() { return null; }
    boolean j() { return false; }
    String k() { return null; }
    String b() { return null; }
    String o() { return null; }
    String p() { return null; }
    boolean af() { return false; }
    String ag() { return null; }
    String getApp() { return null; }
    int ah() { return 0; }
    boolean aj() { return false; }
}
