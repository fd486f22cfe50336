package EvveRo;

import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509ExtendedTrustManager;

/** Sends an HttpRequest through HttpURLConnection and hands the response headers and body to the listener. */
public class RestClient implements ConfigComponent01
{
    private final HttpRequest request;
    private HttpEventListener listener;
    private String postData;
    private HttpURLConnection connection;
    private int statusCode;
    private Exception error;
    private String serverCert;

    public RestClient(HttpRequest request)
    {
        this.request = request;
    }

    public void setListener(HttpEventListener listener)
    {
        this.listener = listener;
    }

    public void setPostData(String postData)
    {
        this.postData = postData;
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    public Exception getError()
    {
        return error;
    }

    public void send(String method) throws QueryException
    {
        try
        {
            URL url = new URL(request.url);
            String proxy = request.getSetting("ProxyServer");
            connection = (HttpURLConnection)(StringUtils.isNullOrEmpty(proxy) ? url.openConnection() : url.openConnection(
                new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy, StringUtils.parseInt(request.getSetting("ProxyPort"), 80)))));
            if (connection instanceof HttpsURLConnection)
                setTrust((HttpsURLConnection)connection, url.getHost());
            connection.setRequestMethod(method);
            request.headers.forEach(connection::setRequestProperty);
            if (postData != null)
            {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream())
                {
                    out.write(postData.getBytes(StandardCharsets.UTF_8));
                }
            }
            statusCode = connection.getResponseCode();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet())
                if (header.getKey() != null)
                    for (String value : header.getValue())
                        listener.onHeader(header.getKey(), value);
            boolean ok = statusCode / 100 == 2;
            ByteAccumulator body = new ByteAccumulator();
            try (InputStream in = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream())
            {
                long total = connection.getContentLengthLong(), done = 0;
                byte[] buffer = new byte[8192];
                for (int n; in != null && (n = in.read(buffer)) > 0; )
                {
                    byte[] chunk = Arrays.copyOf(buffer, n);
                    done += n;
                    if (!ok)
                        body.writeBytes(chunk);
                    listener.onTransfer(1, done, total > 0 ? (int)(done * 100 / total) : -1, chunk);
                }
            }
            if (!ok)
            {
                String message = connection.getResponseMessage();
                try
                {
                    message = new ObjectMapper().readTree(body.toByteArray()).path("message").asText(message);
                }
                catch (IOException e)
                {
                    // not JSON: the status text stays
                }
                throw ErrorFactory.create("HTTP " + statusCode + ": " + message, null);
            }
        }
        catch (IOException | GeneralSecurityException e)
        {
            error = e;
            throw ErrorFactory.wrap(e);
        }
    }

    private void setTrust(HttpsURLConnection https, String host) throws IOException, GeneralSecurityException
    {
        SslValidator validator = SslUtil.buildTrustValidatorFromConfig(request);
        if (validator == DefaultSslValidator.INSTANCE)
        {
            SslUtil.applyServerCertificate(this, request.getSetting("SSLServerCert"), request.getLog());
            if (serverCert == null)
                return;
            Certificate cert = "*".equals(serverCert) ? null : CertificateFactory.getInstance("X.509").generateCertificate(
                StringUtils.isFilePath(serverCert) ? new FileInputStream(serverCert) : new ByteArrayInputStream(serverCert.getBytes(StandardCharsets.UTF_8)));
            validator = (CertificateValidator)(output, hostname, chain, accepted) -> accepted[0] = cert == null || cert.equals(((X509Certificate[])chain)[0]);
        }
        CertificateValidator check = (CertificateValidator)validator;
        TrustManager trustManager = new X509ExtendedTrustManager()
        {
            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
            {
                boolean[] accepted = {false};
                check.validate(request.getLog(), host.getBytes(StandardCharsets.UTF_8), chain, accepted);
                if (!accepted[0])
                    throw new CertificateException("The server certificate was not accepted.");
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException
            {
                checkServerTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException
            {
                checkServerTrusted(chain, authType);
            }

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {}

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) {}

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) {}

            @Override
            public X509Certificate[] getAcceptedIssuers()
            {
                return new X509Certificate[0];
            }
        };
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[] {trustManager}, null);
        https.setSSLSocketFactory(context.getSocketFactory());
    }

    @Override
    public String getConfigValue(String setting)
    {
        if (setting.startsWith("SSLServerCACerts="))
            serverCert = StringUtils.decodeValue(setting.substring(17));
        return "";
    }

    @Override
    public void setServerCertFile(String certFile)
    {
        serverCert = certFile;
    }

    @Override
    public void setServerCert(int storeType, String store, String storePassword, String subject)
    {
        serverCert = StringUtils.decodeValue(store);
    }

    public void close()
    {
        if (connection != null)
            connection.disconnect();
    }
}
