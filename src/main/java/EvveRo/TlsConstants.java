package EvveRo;

import java.util.Arrays;

class TlsConstants {
    static final byte[] CLIENT_CERT_VERIFY_CONTEXT = "TLS 1.3, client CertificateVerify".getBytes();
    static final byte[] SERVER_CERT_VERIFY_CONTEXT = "TLS 1.3, server CertificateVerify".getBytes();
    static final byte[] CLIENT_FINISHED_LABEL = "client finished".getBytes();
    static final byte[] SERVER_FINISHED_LABEL = "server finished".getBytes();
    static final byte[] SSL3_CLIENT_SENDER = "CLNT".getBytes();
    static final byte[] SSL3_SERVER_SENDER = "SRVR".getBytes();

    static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
