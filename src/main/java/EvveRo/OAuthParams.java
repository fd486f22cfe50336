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

    boolean al() { return "client".equals(grantType); }
    String m() { return body; }
    String a() { return tokenUrl; }
    String K() { return grantType; }
    String J() { return null; }
    Hashtable<String, String> n() { return params; }
    void m(String token) { accessToken = token; }
    void n(String secret) { }
    void c(int seconds) { expiresIn = seconds; }
    void E(String token) { }
    String r() { return null; }
    void r(String v) { }
    String s() { return null; }
    void s(String v) { }

    String Q() { return settings.get("SSLServerCert"); }
    String Z() { return settings.get("ProxyServer"); }
    String ac() { return settings.get("ProxyPort"); }
    String R() { return null; }
    String S() { return null; }
    String T() { return null; }
    String U() { return null; }
    String V() { return null; }
    String W() { return null; }
    String X() { return null; }
    String Y() { return null; }
    String aa() { return null; }
    String ab() { return null; }
    String ad() { return null; }

    RequestLogger ae() { return null; }
    String c() { return null; }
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
    String ai() { return null; }
    int ah() { return 0; }
    boolean aj() { return false; }
}
