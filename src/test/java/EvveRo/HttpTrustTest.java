package EvveRo;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HttpTrustTest
{
    static File store;
    static HttpsServer server;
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
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, "secret1".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        base = "https://127.0.0.1:" + server.getAddress().getPort() + "/a";
    }

    @AfterAll
    static void stopServer()
    {
        server.stop(0);
    }

    /** GETs url with these settings: null when the server answered 200, else the request (for its log) after a fatal failure. */
    static HttpRequest send(String url, String... settings) throws Exception
    {
        PropertySet set = new PropertySet();
        for (int i = 0; i < settings.length; i += 2)
            set.put(settings[i], settings[i + 1]);
        HttpRequest request = new HttpRequest(set, new PropertySet());
        request.setUrl(url);
        RestClient client = new RestClient(request);
        client.setListener(new HttpEventListener() {});
        try
        {
            client.send("GET");
        }
        catch (QueryException e)
        {
            assertTrue(ErrorFactory.isFatal(e));
            return request;
        }
        finally
        {
            client.close();
        }
        assertEquals(200, client.getStatusCode());
        return null;
    }

    @Test
    void pinnedCertificateAcceptsOnlyThatCertificate() throws Exception
    {
        KeyStore keys = KeyStore.getInstance(store, "secret1".toCharArray());
        File file = new File(store.getParentFile(), "pin\\new\\s.pem");
        Files.writeString(file.toPath(), pem(keys.getCertificate("s")));
        assertNull(send(base, "SSLServerCert", pem(keys.getCertificate("s"))));
        assertNull(send(base, "SSLServerCert", file.getPath()));
        KeyStore cacerts = KeyStore.getInstance(new File(System.getProperty("java.home"), "lib/security/cacerts"), (char[])null);
        assertNotNull(send(base, "SSLServerCert", pem(cacerts.getCertificate(cacerts.aliases().nextElement()))));
    }

    static String pem(java.security.cert.Certificate c) throws Exception
    {
        return "-----BEGIN CERTIFICATE-----\r\n" + java.util.Base64.getMimeEncoder().encodeToString(c.getEncoded())
            + "\r\n-----END CERTIFICATE-----\r\n";
    }

    @Test
    void platformValidatorUsesTheJavaTrustStore() throws Exception
    {
        assertNull(send(base, "UsePlatformSSLValidator", "true", "SSLServerCert", "*"));
        String[] trust = {"UsePlatformSSLValidator", "true", "JavaTrustStorePath", store.getPath(), "JavaTrustStoreType", "PKCS12",
            "JavaTrustStorePassword", "secret1"};
        assertNull(send(base, trust));
        assertTrue(send(base.replace("127.0.0.1", "localhost"), trust).getLog().text.toString().contains("does not name localhost"));
        assertTrue(send(base, "UsePlatformSSLValidator", "true", "JavaTrustStorePath", store.getPath() + ".none", "JavaTrustStoreType", "PKCS12")
            .getLog().text.toString().contains("Failed to initialize platform SSL validator."));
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
