package EvveRo;

/** The events of an HTTP request (the IP*Works HTTP event set). */
public interface HttpEventListener
{
    default void onConnected(int code, String reason) {
    }

    default void onStatus(String versionId, int code, String reason) {
    }

    default void onDisconnected(int code, String reason) {
    }

    default void onStart(int mode) {
    }

    default void onError(int code, String reason) {
    }

    default void onHeader(String key, String value) {
    }

    default void onRedirect(int method, String url, String urlqs) {
    }

    default void onAddress(String address, boolean[] skip) {
    }

    default void onConnectionInfo(String protocol, String host, String portstr, String useproxy, String username, boolean passwordSet) {
    }

    default void onSslServerAuthentication(byte[] ssl, String address, String family, String commonName, boolean[] accept) {
    }

    default void onSession(String sessionId) {
    }

    default void onEnd(int code) {
    }

    default void onRawHeaders(String headers, int headerLen, String status) {
    }

    /** direction 1 = received: bytesTransferred so far, percentDone (-1 when the length is unknown), the chunk. */
    default void onTransfer(int direction, long bytesTransferred, int percentDone, byte[] data) {
    }
}
