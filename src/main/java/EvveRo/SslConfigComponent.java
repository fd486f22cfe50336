package EvveRo;

/** A ConfigComponent that takes the server certificate it accepts: a file, or a blob of the given store type. */
public interface SslConfigComponent extends ConfigComponent
{
    void setServerCertFile(String certFile) throws Exception;

    void setServerCert(int storeType, String store, String storePassword, String subject) throws Exception;
}
