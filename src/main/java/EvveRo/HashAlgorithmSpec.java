package EvveRo;

// The cipher suite facts TlsSecurityParameters reads: export grade, and its PRF hash (1 SHA-256, 2 SHA-384).
class HashAlgorithmSpec {
    private final boolean exportable;
    private final int prfHash;

    HashAlgorithmSpec(boolean exportable, int prfHash) {
        this.exportable = exportable;
        this.prfHash = prfHash;
    }

    public boolean isExportable() {
        return exportable;
    }

    // before TLS 1.2 the PRF and handshake hash are MD5+SHA-1
    public int getHashAlgorithm(int version) {
        return version >= 771 ? prfHash : 0;
    }
}
