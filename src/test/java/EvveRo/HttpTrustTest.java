package EvveRo;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Base64;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HttpTrustTest
{
    static final String BODY = "{\"name\":\"café ☎\"}";
    static File store;
    static Certificate cert;
    static String base;

    @BeforeAll
    static void startServer() throws Exception
    {
        store = new File(Files.createTempDirectory("http").toFile(), "s.p12");
        assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "s",
            "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1", "-keystore", store.getPath(),
            "-storetype", "PKCS12", "-storepass", "secret1").inheritIO().start().waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream(store), "secret1".toCharArray());
        cert = keys.getCertificate("s");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, "secret1".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", ex -> {
            boolean missing = ex.getRequestURI().getPath().equals("/missing");
            byte[] body = (missing ? "{\"code\":20404,\"message\":\"The requested resource was not found\"}" : BODY).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders(missing ? 404 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        base = "https://127.0.0.1:" + server.getAddress().getPort();
    }

    static RestClient client;
    static StringBuilder text;

    /** Sends as PagedJsonQuery does (POST when there is post data); returns the Content-Type header and the decoded body. */
    static String send(HttpRequest request, String postData) throws Exception
    {
        text = new StringBuilder();
        CharDecoder decoder = new CharDecoder("UTF8", (chars, index, len) -> text.append(chars, index, len));
        client = new RestClient(request);
        client.setListener((HttpEventListener)java.lang.reflect.Proxy.newProxyInstance(HttpTrustTest.class.getClassLoader(),
            new Class<?>[] {HttpEventListener.class}, (p, m, a) -> {
                if (m.getName().equals("onTransfer"))
                    decoder.write((byte[])a[3], 0, ((byte[])a[3]).length);
                if (m.getName().equals("onHeader") && "Content-Type".equalsIgnoreCase((String)a[0]))
                    text.append(a[1]).append(' ');
                return null;
            }));
        client.setPostData(postData);
        try
        {
            client.send(postData == null ? "GET" : "POST");
        }
        finally
        {
            client.close();
        }
        assertEquals(200, client.getStatusCode());
        return text.toString();
    }

    static HttpRequest request(String url, String... settings)
    {
        PropertySet set = new PropertySet();
        for (int i = 0; i < settings.length; i += 2)
            set.put(settings[i], settings[i + 1]);
        HttpRequest request = new HttpRequest(set, new PropertySet());
        request.setAccept("application/json");
        request.setUrl(url);
        return request;
    }

    static String pem(Certificate c) throws Exception
    {
        return "-----BEGIN CERTIFICATE-----\r\n" + Base64.getMimeEncoder().encodeToString(c.getEncoded()) + "\r\n-----END CERTIFICATE-----\r\n";
    }

    static QueryException fails(HttpRequest request)
    {
        return assertThrows(QueryException.class, () -> send(request, null));
    }

    @Test
    void starAcceptsAnyCertificate() throws Exception
    {
        assertEquals("application/json " + BODY, send(request(base.replace("127.0.0.1", "localhost") + "/a", "SSLServerCert", "*"), null));
        assertEquals("application/json " + BODY, send(request(base + "/a", "SSLServerCert", "*", "UsePlatformSSLValidator", "true"), null));
    }

    @Test
    void jdkTrustRejectsSelfSignedCertificate()
    {
        QueryException e = fails(request(base + "/a"));
        assertTrue(ErrorFactory.isFatal(e));
        assertTrue(e.getCause() instanceof SSLHandshakeException, e.getMessage());
    }

    @Test
    void pinnedCertificateAcceptsOnlyThatCertificate() throws Exception
    {
        File file = new File(store.getParentFile(), "s.pem");
        Files.writeString(file.toPath(), pem(cert));
        send(request(base + "/a", "SSLServerCert", pem(cert)), null);
        send(request(base + "/a", "SSLServerCert", file.getPath()), null);
        KeyStore cacerts = KeyStore.getInstance(new File(System.getProperty("java.home"), "lib/security/cacerts"), (char[])null);
        Certificate other = cacerts.getCertificate(cacerts.aliases().nextElement());
        assertTrue(ErrorFactory.isFatal(fails(request(base + "/a", "SSLServerCert", pem(other)))));
    }

    @Test
    void platformValidatorUsesTheJavaTrustStore() throws Exception
    {
        send(request(base + "/a", "UsePlatformSSLValidator", "true", "JavaTrustStorePath", store.getPath(),
            "JavaTrustStoreType", "PKCS12", "JavaTrustStorePassword", "secret1"), null);
        HttpRequest wrongHost = request(base.replace("127.0.0.1", "localhost") + "/a", "UsePlatformSSLValidator", "true",
            "JavaTrustStorePath", store.getPath(), "JavaTrustStoreType", "PKCS12", "JavaTrustStorePassword", "secret1");
        fails(wrongHost);
        assertTrue(wrongHost.getLog().text.toString().contains("does not name localhost"), wrongHost.getLog().text.toString());
        HttpRequest missing = request(base + "/a", "UsePlatformSSLValidator", "true",
            "JavaTrustStorePath", store.getPath() + ".none", "JavaTrustStoreType", "PKCS12");
        assertTrue(ErrorFactory.isFatal(fails(missing)));
        assertTrue(missing.getLog().text.toString().contains("Failed to initialize platform SSL validator."));
    }

    @Test
    void errorStatusIsNotFatal()
    {
        QueryException e = fails(request(base + "/missing", "SSLServerCert", "*"));
        assertFalse(ErrorFactory.isFatal(e));
        assertEquals(404, client.getStatusCode());
        assertEquals("HTTP 404: The requested resource was not found", e.getMessage());
        assertTrue(text.toString().contains("20404"));
    }

    @Test
    void requestGoesThroughTheProxy() throws Exception
    {
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", ex -> {
            byte[] body = (ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("Authorization")
                + " " + new String(ex.getRequestBody().readAllBytes())).getBytes();
            ex.getResponseHeaders().add("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        proxy.start();
        HttpRequest request = request("http://api.twilio.invalid/x", "ProxyServer", "127.0.0.1", "ProxyPort", "" + proxy.getAddress().getPort());
        request.setAuthorization("Basic abc");
        request.setContentType("application/x-www-form-urlencoded");
        assertEquals("application/x-www-form-urlencoded POST http://api.twilio.invalid/x Basic abc To=1", send(request, "To=1"));
        proxy.stop(0);
    }

    @Test
    void charDecoderJoinsACharacterSplitBetweenChunks() throws Exception
    {
        StringBuilder text = new StringBuilder();
        CharDecoder decoder = new CharDecoder("UTF8", (chars, index, len) -> text.append(chars, index, len));
        byte[] bytes = "a€b".getBytes(StandardCharsets.UTF_8);
        decoder.write(bytes, 0, 2);
        decoder.write(bytes, 2, 3);
        assertEquals("a€b", text.toString());
    }
}
