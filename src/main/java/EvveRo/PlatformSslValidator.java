package EvveRo;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** Trusts what the JDK trusts with the given trust store (null: the JDK's cacerts), or anything when acceptAny. */
public class PlatformSslValidator implements CertificateValidator
{
    private final X509TrustManager trustManager;
    private final boolean acceptAny;

    public PlatformSslValidator(KeyStore trustStore, boolean acceptAny) throws Exception
    {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(trustStore);
        trustManager = (X509TrustManager)factory.getTrustManagers()[0];
        this.acceptAny = acceptAny;
    }

    @Override
    public void validate(ConnectionLog output, byte[] hostname, Object certificate, boolean[] accepted)
    {
        X509Certificate[] chain = (X509Certificate[])certificate;
        try
        {
            if (!acceptAny)
            {
                trustManager.checkServerTrusted(chain, "UNKNOWN");
                checkHost(chain[0], new String(hostname, StandardCharsets.UTF_8));
            }
            accepted[0] = true;
        }
        catch (Exception e)
        {
            output.log(1, LogTags.SSL, "Server certificate rejected: {0}", StringUtils.exceptionMessage(e));
        }
    }

    private static void checkHost(X509Certificate cert, String host) throws CertificateException
    {
        if (cert.getSubjectAlternativeNames() != null)
            for (List<?> san : cert.getSubjectAlternativeNames())
            {
                String name = String.valueOf(san.get(1));
                int dot = host.indexOf('.');
                if (name.equalsIgnoreCase(host) || name.startsWith("*.") && dot > 0 && host.substring(dot).equalsIgnoreCase(name.substring(1)))
                    return;
            }
        throw new CertificateException("The certificate does not name " + host);
    }
}
