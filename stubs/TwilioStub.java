// A stand-in for the Twilio REST API, for the tests and the README example (not Twilio's code): an HTTP proxy on
// 127.0.0.1 that answers CONNECT host:443, speaks TLS with a self-signed certificate and serves an in-memory API.
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import javax.net.ssl.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class TwilioStub {
    static final DateTimeFormatter RFC = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
    static final Map<String, String> PREFIX = Map.of("Messages", "SM", "Calls", "CA", "Applications", "AP",
        "IncomingPhoneNumbers", "PN", "Conversations", "CH", "Participants", "MB", "Services", "IS", "Lists", "ES", "Triggers", "UT");
    static final Map<String, List<String>> SUBS = Map.of("Messages", List.of("Media"), "Calls", List.of("Recordings"),
        "Accounts", List.of("Messages", "Calls", "Applications", "IncomingPhoneNumbers", "Recordings"),
        "Conversations", List.of("Participants", "Messages"), "Services", List.of("Lists"));
    static final SecureRandom RND = new SecureRandom();
    static SSLSocketFactory tls;
    final Map<String, List<Map<String, Object>>> data = new HashMap<>();
    final Set<String> creds = new HashSet<>(), tokens = new HashSet<>();
    final int maxPage;
    final String account;
    String oauthId, oauthSecret;
    ServerSocket server;

    TwilioStub(String accountSid, String authToken, int maxPageSize) {
        maxPage = maxPageSize;
        account = accountSid;
        create("api.twilio.com", "/2010-04-01/Accounts", form("FriendlyName=Stand-in+Account&AuthToken=" + URLEncoder.encode(authToken, UTF_8)), accountSid);
        String m = "/2010-04-01/Accounts/" + accountSid;
        for (int i = 1; i <= 5; i++)
            create("api.twilio.com", m + "/Messages", form("To=%2B1555000" + (i < 4 ? 1 : 2) + "&From=%2B15559999&Body=Message+" + i
                + "&DateSent=" + URLEncoder.encode(RFC.format(ZonedDateTime.of(2026, 12, i, 12, 0, 0, 0, ZoneOffset.UTC)), UTF_8)), null);
        create("api.twilio.com", m + "/Calls", form("To=%2B15550001&From=%2B15559999&Status=completed&Duration=42"), null);
    }

    public static TwilioStub start(int port, String accountSid, String authToken, int maxPageSize) throws Exception {
        TwilioStub s = new TwilioStub(accountSid, authToken, maxPageSize);
        tls();
        s.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    Socket c = s.server.accept();
                    Thread h = new Thread(() -> s.serve(c));
                    h.setDaemon(true);
                    h.start();
                }
            } catch (IOException e) {
            }
        });
        t.setDaemon(true);
        t.start();
        return s;
    }

    public synchronized TwilioStub apiKey(String sid, String secret) {
        creds.add(sid + ":" + secret);
        return this;
    }

    public synchronized TwilioStub oauth(String clientId, String clientSecret) {
        oauthId = clientId;
        oauthSecret = clientSecret;
        return this;
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> o = new HashMap<>(Map.of("--port", "8443", "--account", "AC0123456789abcdef0123456789abcdef",
            "--token", "0123456789abcdef0123456789abcdef", "--page-size", "50"));
        for (int i = 0; i + 1 < args.length; i += 2) o.put(args[i], args[i + 1]);
        TwilioStub s = start(Integer.parseInt(o.get("--port")), o.get("--account"), o.get("--token"), Integer.parseInt(o.get("--page-size")));
        if (o.containsKey("--oauth-id")) s.oauth(o.get("--oauth-id"), o.get("--oauth-secret"));
        if (o.containsKey("--key-sid")) s.apiKey(o.get("--key-sid"), o.get("--key-secret"));
        System.out.println("Twilio stand-in listening on 127.0.0.1:" + s.port());
        Thread.currentThread().join();
    }

    static synchronized SSLSocketFactory tls() throws Exception {
        if (tls == null) {
            Path ks = Files.createTempDirectory("twilio-stub").resolve("stub.p12");
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA", "-alias", "stub",
                "-keystore", ks.toString(), "-storetype", "PKCS12", "-storepass", "changeit", "-dname", "CN=localhost", "-validity", "3650")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
            KeyStore k = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(ks)) {
                k.load(in, "changeit".toCharArray());
            }
            Files.delete(ks);
            Files.delete(ks.getParent());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(k, "changeit".toCharArray());
            SSLContext c = SSLContext.getInstance("TLS");
            c.init(kmf.getKeyManagers(), null, null);
            tls = c.getSocketFactory();
        }
        return tls;
    }

    void serve(Socket sock) {
        try (sock) {
            String[] req = line(sock.getInputStream()).split(" ");
            while (!line(sock.getInputStream()).isEmpty());
            if (!req[0].equals("CONNECT")) return;
            String host = req[1].split(":")[0];
            sock.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(UTF_8));
            SSLSocket s = (SSLSocket) tls().createSocket(sock, host, 443, true);
            s.setUseClientMode(false);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] r = line(in).split(" ");
            Map<String, String> h = new HashMap<>();
            for (String x; !(x = line(in)).isEmpty();)
                h.put(x.substring(0, x.indexOf(':')).trim().toLowerCase(), x.substring(x.indexOf(':') + 1).trim());
            String body = new String(in.readNBytes(Integer.parseInt(h.getOrDefault("content-length", "0"))), UTF_8);
            Object[] res;
            try {
                res = handle(host, r[0], r[1], h.get("authorization"), body);
            } catch (RuntimeException e) {
                res = err(400, 20001, String.valueOf(e.getMessage()));
            }
            byte[] b = res[1] == null ? new byte[0] : json(res[1]).getBytes(UTF_8);
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + res[0] + " " + Map.of(200, "OK", 201, "Created", 204, "No Content", 400, "Bad Request",
                401, "Unauthorized", 404, "Not Found", 405, "Method Not Allowed").get(res[0]) + "\r\nContent-Type: application/json; charset=utf-8\r\n"
                + "Content-Length: " + b.length + "\r\nConnection: close\r\n\r\n").getBytes(UTF_8));
            out.write(b);
            out.flush();
            s.close();
        } catch (Exception e) {
        }
    }

    synchronized Object[] handle(String host, String method, String target, String auth, String body) {
        int q = target.indexOf('?');
        String shown = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/"), path = shown.replaceAll("\\.json$", "");
        Map<String, List<String>> query = form(q < 0 ? "" : target.substring(q + 1)), f = form(body);
        if (host.startsWith("oauth.")) return path.equals("/v2/token") ? token(f, auth) : err(404, 20404, "The requested resource " + shown + " was not found");
        if (!authorized(auth)) return err(401, 20003, "Authenticate");
        String[] seg = path.substring(1).split("/");
        boolean item = isSid(seg[seg.length - 1]);
        String coll = item ? path.substring(0, path.lastIndexOf('/')) : path;
        for (int i = 2; i < seg.length - 1; i++) {
            String parent = "/" + String.join("/", Arrays.copyOf(seg, i));
            if (isSid(seg[i]) && data.containsKey(parent) && find(data.get(parent), seg[i]) == null)
                return err(404, 20404, "The requested resource " + shown + " was not found");
        }
        List<Map<String, Object>> rows = data.getOrDefault(coll, new ArrayList<>());
        if (item) {
            Map<String, Object> r = find(rows, seg[seg.length - 1]);
            if (r == null) return err(404, 20404, "The requested resource " + shown + " was not found");
            if (method.equals("DELETE")) {
                rows.remove(r);
                return new Object[] {204, null};
            }
            if (method.equals("POST")) {
                set(r, f);
                r.put("date_updated", now(coll.startsWith("/v1")));
            }
            return new Object[] {200, r};
        }
        if (method.equals("POST")) return create(host, coll, f, null);
        if (!method.equals("GET")) return err(405, 20004, "Method not allowed");
        List<Map<String, Object>> hits = rows.stream().filter(r -> query.entrySet().stream().allMatch(e -> keep(r, e.getKey(), e.getValue().get(0)))).toList();
        int k = 0;
        for (int i = 0; i < seg.length; i++) if (isSid(seg[i])) k = i + 1;
        String key = seg[k].equals("Media") ? "media_list" : (seg[k].equals("Usage") ? "usage_" + snake(seg[k + 1]) : snake(seg[k]));
        if (coll.startsWith("/v1"))
            return new Object[] {200, map(key, hits, "meta", map("page", 0, "page_size", hits.size(), "first_page_url", "https://" + host + shown,
                "previous_page_url", null, "url", "https://" + host + shown, "next_page_url", null, "key", key))};
        int size = Math.min(maxPage, Integer.parseInt(one(query, "PageSize", "50"))), page = Integer.parseInt(one(query, "Page", "0"));
        int from = page * size;
        String tok = one(query, "PageToken", "");
        for (int i = 0; i < hits.size(); i++) if (tok.equals("PA" + hits.get(i).get("sid"))) from = i + 1;
        int to = Math.min(hits.size(), from + size);
        StringBuilder base = new StringBuilder(shown + "?");
        query.forEach((n, v) -> {
            if (!n.startsWith("Page")) for (String x : v) base.append(URLEncoder.encode(n, UTF_8)).append('=').append(URLEncoder.encode(x, UTF_8)).append('&');
        });
        base.append("PageSize=").append(size).append("&Page=");
        return new Object[] {200, map(key, from < to ? hits.subList(from, to) : List.of(), "start", from, "end", Math.max(from, to - 1), "page", page,
            "page_size", size, "uri", base + "" + page, "first_page_uri", base + "0", "previous_page_uri", page > 0 ? base + "" + (page - 1) : null,
            "next_page_uri", to < hits.size() ? base + "" + (page + 1) + "&PageToken=PA" + hits.get(to - 1).get("sid") : null)};
    }

    Object[] create(String host, String coll, Map<String, List<String>> f, String sid) {
        String name = coll.substring(coll.lastIndexOf('/') + 1), acct = coll.startsWith("/2010-04-01/Accounts/") ? coll.split("/")[3] : account;
        boolean v1 = coll.startsWith("/v1");
        if (name.equals("Messages") && !v1 && !f.containsKey("To")) return err(400, 21604, "A 'To' phone number is required.");
        if (name.equals("OutgoingCallerIds"))
            return new Object[] {201, map("account_sid", acct, "phone_number", one(f, "PhoneNumber", null), "friendly_name",
                one(f, "FriendlyName", one(f, "PhoneNumber", null)), "validation_code", String.valueOf(100000 + RND.nextInt(900000)), "call_sid", "CA" + hex())};
        sid = sid != null ? sid : PREFIX.getOrDefault(name, name.substring(0, 2).toUpperCase()) + hex();
        String now = now(v1), self = v1 ? "https://" + host + coll + "/" + sid : coll + "/" + sid;
        Map<String, Object> r = map("sid", sid, "account_sid", acct, "date_created", now, "date_updated", now);
        String[] seg = coll.substring(1).split("/");
        for (int i = 1; i + 1 < seg.length; i++)
            if (isSid(seg[i + 1])) r.put(snake(seg[i].replaceAll("s$", "")) + "_sid", seg[i + 1]);
        if (name.equals("Accounts")) {
            r.putAll(map("owner_account_sid", acct, "status", "active", "type", "Full", "auth_token", hex()));
        } else if (name.equals("Messages") || name.equals("Calls")) r.put("status", "queued");
        if (name.equals("Messages") && !v1)
            r.putAll(map("date_sent", now, "direction", "outbound-api", "num_segments", "1", "num_media", "0", "price", null,
                "price_unit", "USD", "error_code", null, "error_message", null, "messaging_service_sid", null));
        set(r, f);
        if (r.containsKey("num_media")) r.put("num_media", String.valueOf(f.getOrDefault("MediaUrl", List.of()).size()));
        if (name.equals("Accounts")) creds.add(sid + ":" + r.get("auth_token"));
        Map<String, Object> links = new LinkedHashMap<>();
        for (String x : SUBS.getOrDefault(name, List.of())) links.put(snake(x), self + "/" + x + (v1 ? "" : ".json"));
        if (v1) r.putAll(map("url", self, "links", links));
        else r.putAll(map("uri", self + ".json", "api_version", "2010-04-01", "subresource_uris", links));
        data.computeIfAbsent(coll, x -> new ArrayList<>()).add(r);
        return new Object[] {201, r};
    }

    Object[] token(Map<String, List<String>> f, String auth) {
        String id = one(f, "client_id", ""), secret = one(f, "client_secret", "");
        if (auth != null && auth.startsWith("Basic ")) {
            String[] p = (basic(auth) + ":").split(":", 3);
            id = p[0];
            secret = p[1];
        }
        if (!"client_credentials".equals(one(f, "grant_type", "")))
            return new Object[] {400, map("error", "unsupported_grant_type", "error_description", "grant_type must be client_credentials")};
        if (oauthId == null || !oauthId.equals(id) || !oauthSecret.equals(secret))
            return new Object[] {401, map("error", "invalid_client", "error_description", "Client authentication failed")};
        String t = hex() + hex();
        tokens.add(t);
        return new Object[] {200, map("access_token", t, "token_type", "Bearer", "expires_in", 3600)};
    }

    boolean authorized(String a) {
        return a != null && (a.startsWith("Bearer ") ? tokens.contains(a.substring(7).trim()) : a.startsWith("Basic ") && creds.contains(basic(a)));
    }

    static boolean keep(Map<String, Object> r, String k, String v) {
        String op = k.endsWith(">") || k.endsWith("<") ? k.substring(k.length() - 1) : "";
        String f = k.substring(0, k.length() - op.length()).toLowerCase();
        for (Map.Entry<String, Object> e : r.entrySet()) {
            if (!e.getKey().replace("_", "").equals(f)) continue;
            if (!e.getKey().startsWith("date_")) return op.isEmpty() && v.equals(String.valueOf(e.getValue()));
            if (e.getValue() == null) return false;
            int c = day(e.getValue().toString()).compareTo(day(v));
            return op.equals(">") ? c >= 0 : op.equals("<") ? c <= 0 : c == 0;
        }
        return true;
    }

    static void set(Map<String, Object> r, Map<String, List<String>> f) {
        f.forEach((k, v) -> r.put(k.equals("MediaUrl") ? "mediaurl" : snake(k), String.join(",", v)));
    }

    static LocalDate day(String s) {
        return s.contains(",") ? ZonedDateTime.parse(s, RFC).toLocalDate() : LocalDate.parse(s.substring(0, 10));
    }

    static boolean isSid(String s) {
        return s.matches("[A-Z]{2}[0-9a-z].*|.*\\d.*");
    }

    static Map<String, Object> find(List<Map<String, Object>> rows, String sid) {
        return rows.stream().filter(r -> sid.equals(r.get("sid"))).findFirst().orElse(null);
    }

    static String now(boolean iso) {
        ZonedDateTime t = ZonedDateTime.now(ZoneOffset.UTC).withNano(0);
        return iso ? t.toInstant().toString() : RFC.format(t);
    }

    static String hex() {
        byte[] b = new byte[16];
        RND.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String snake(String s) {
        return s.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
    }

    static String basic(String a) {
        return new String(Base64.getMimeDecoder().decode(a.substring(6).trim()), UTF_8);
    }

    static String one(Map<String, List<String>> m, String k, String d) {
        return m.containsKey(k) ? m.get(k).get(0) : d;
    }

    static Object[] err(int status, int code, String message) {
        return new Object[] {status, map("code", code, "message", message, "more_info", "https://www.twilio.com/docs/errors/" + code, "status", status)};
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, List<String>> form(String s) {
        Map<String, List<String>> m = new LinkedHashMap<>();
        for (String p : s.split("&")) {
            int i = p.indexOf('=');
            if (!p.isEmpty()) m.computeIfAbsent(URLDecoder.decode(i < 0 ? p : p.substring(0, i), UTF_8), k -> new ArrayList<>())
                .add(i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), UTF_8));
        }
        return m;
    }

    static String line(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) throw new EOFException();
            if (c != '\r') b.append((char) c);
        }
        return b.toString();
    }

    static String json(Object o) {
        if (o == null || o instanceof Number || o instanceof Boolean) return String.valueOf(o);
        StringJoiner j;
        if (o instanceof Map<?, ?> m) {
            j = new StringJoiner(", ", "{", "}");
            m.forEach((k, v) -> j.add(json(k) + ": " + json(v)));
        } else if (o instanceof Collection<?> c) {
            j = new StringJoiner(", ", "[", "]");
            c.forEach(v -> j.add(json(v)));
        } else {
            StringBuilder b = new StringBuilder("\"");
            for (char c : o.toString().toCharArray())
                b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            return b.append('"').toString();
        }
        return j.toString();
    }
}
