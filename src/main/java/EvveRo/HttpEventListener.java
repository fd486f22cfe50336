package EvveRo;

/** The events of an HTTP request (the IP*Works HTTP event set). */
public interface HttpEventListener
{
    void onConnected(int code, String reason);

    void onStatus(String versionId, int code, String reason);

    void onDisconnected(int code, String reason);

    void onStart(int mode);

    void onError(int code, String reason);

    void onHeader(String key, String value);

    void onRedirect(int method, String url, String urlqs);

    void onAddress(String address, boolean[] skip);

    void onConnectionInfo(String protocol, String host, String portstr, String useproxy, String username, boolean passwordSet);

    void onSslServerAuthentication(byte[] ssl, String address, String family, String commonName, boolean[] accept);

    void onSession(String sessionId);

    void onEnd(int code);

    void onRawHeaders(String headers, int headerLen, String status);

    /** direction 1 = received: bytesTransferred so far, percentDone (-1 when the length is unknown), the chunk. */
    void onTransfer(int direction, long bytesTransferred, int percentDone, byte[] data);
}
