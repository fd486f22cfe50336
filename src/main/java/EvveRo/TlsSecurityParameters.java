/*
 * Holds the negotiated state of one TLS connection: protocol version, cipher suite, randoms,
 * master secret, key objects and one DirectionalState per direction. The version checks and
 * hashAlgorithm steer which hash and which pseudo-random function computeHash and computePrf use,
 * so updateHashAlgorithm must run once the version and client cipher state are known. The key
 * setters route client and server material into the two directional states by isServer. The RSA
 * helpers use privateKeyParams when setPrivateKeyParams was called and the client or server cipher
 * otherwise, and one temporary key of size 512 is generated lazily and shared across instances.
 */
package EvveRo;

public class TlsSecurityParameters {
    /**
     * Used to decrypt and verify signatures, and for the key size on the server side.
     */
    public BlockSource clientCipher = null;
    public int hashAlgorithm = 0;                   // 0 - MD5/SHA-1, 1 - SHA256, 2 - SHA384

    public BlockSource serverCipher;
    public byte[] clientRandom;
    /**
     * True by default; decides how keys, MAC secrets, IVs and Finished labels map onto the client
     * and server states.
     */
    public boolean isServer = true;
    public boolean useExtendedMasterSecret = false;
    public byte[] masterSecret;
    public byte[] serverRandom;
    private SecureRandomSource privateKeyParams;
    /**
     * Set only by setPrivateKeyParams; switches rsaDecrypt and rsaEncrypt over to
     * privateKeyParams.
     */
    private boolean hasPrivateKey = false;
    public KeyExchangeConfig keyExchangeConfig;
    public int[] cipherSuites = null;
    /**
     * Version code compared by the is* checks; as a short, codes above 32767 read as negative,
     * which isTls11OrLater masks back.
     */
    public short protocolVersion;
    public short cipherSuite;

    public boolean isSsl3() {
        return protocolVersion == 768;
    }

    public boolean isTls10OrLater() {
        return protocolVersion >= 769;
    }

    public boolean isTls11OrLater() {
        // Masking with 0xFFFF reads the short as unsigned so the 65277 code can match; unmasked it
        // is negative and fails the >= 770 test.
        return protocolVersion >= 770 ||
                (protocolVersion & 0xFFFF) == 65277;
    }

    public boolean isTls12() {
        return protocolVersion == 771;
    }

    public boolean isTls13() {
        return isTls13Version(protocolVersion);
    }

    public boolean clientHasClientState() {
        return serverState.hasKeys();
    }

    public boolean serverHasServerState() {
        return clientState.hasKeys();
    }

    public HashAlgorithmSpec getCipherState(boolean isServer) {
        return isServer ? serverState.spec : clientState.spec;
    }

    public boolean usesTemporaryKey() {
        // Only an exportable client spec can need the temporary key; then it does when no server
        // cipher is set or its key is larger than 512, e.g. 1024 gives true and 512 gives false.
        if (clientState.spec.isExportable()) {
            if (serverCipher != null) {
                return serverCipher.getKeySize() > 512;
            }
            else
                return true;
        }
        return false;
    }

    public static boolean isTls13Version(int version) {
        return (version == 772);
    }

    public void updateHashAlgorithm() {
        HashAlgorithmSpec spec = clientState.spec;
        // Reads the index from the client state's spec for the current version, so protocolVersion
        // must be settled first.
        hashAlgorithm = spec.getHashAlgorithm(protocolVersion);
    }

    public byte[] computeHash(byte[] data) throws TlsIOException {
        // Any hashAlgorithm other than 0, 1 or 2 throws code 276.
        switch (hashAlgorithm) {
            case 0:
                return TlsCrypto.hash("MD5SHA1", data);
            case 1:
                return TlsCrypto.hash("SHA256", data);
            case 2:
                return TlsCrypto.hash("SHA384", data);
            default:
                throw new ValueException(276, "Unsupported TLS version.");
        }
    }

    /**
     * Builds the block that is signed or checked: 64 bytes of 0x20, a context string, one zero
     * byte, then the handshake hash. local picks this side's role context and false the peer's, so
     * a server checking a client signature uses the client context; with a 32-byte SHA256 hash the
     * length is 64 + context + 1 + 32.
     */
    public byte[] computeVerifyData(byte[] handshakeData, boolean local) throws TlsIOException {
        byte[] handshakeHash = computeHash(handshakeData);
        ByteBuilder writer = new ByteBuilder();
        for (int i = 0; i < 64; i++)
            writer.append((byte) 0x20);

        if (isServer) {
            if (local)
                writer.appendBytes(TlsConstants.SERVER_CERT_VERIFY_CONTEXT);
            else
                writer.appendBytes(TlsConstants.CLIENT_CERT_VERIFY_CONTEXT);
        } else {
            if (local)
                writer.appendBytes(TlsConstants.CLIENT_CERT_VERIFY_CONTEXT);
            else
                writer.appendBytes(TlsConstants.SERVER_CERT_VERIFY_CONTEXT);
        }
        writer.append((byte) 0);
        writer.appendBytes(handshakeHash);
        return writer.toByteArray();
    }

    /**
     * The local side gets its own role label and the peer side the opposite one; SSL3 uses the
     * sender constants in place of the finished labels.
     */
    public byte[] getFinishedLabel(boolean local) {
        if (local)
            if (isSsl3())
                return isServer ? TlsConstants.SSL3_SERVER_SENDER : TlsConstants.SSL3_CLIENT_SENDER;
            else
                return isServer ? TlsConstants.SERVER_FINISHED_LABEL : TlsConstants.CLIENT_FINISHED_LABEL;
        else if (isSsl3())
            return isServer ? TlsConstants.SSL3_CLIENT_SENDER : TlsConstants.SSL3_SERVER_SENDER;
        else
            return isServer ? TlsConstants.CLIENT_FINISHED_LABEL : TlsConstants.SERVER_FINISHED_LABEL;
    }

    /**
     * Copies references only, so arrays and key objects are shared with the source; isServer,
     * keyExchangeConfig, the directional states and the extension fields declared further down,
     * apart from sessionHash, stay as they were.
     */
    public void copyFrom(TlsSecurityParameters secParams) {
        this.sessionHash = secParams.sessionHash;
        this.cipherSuite = secParams.cipherSuite;
        this.useExtendedMasterSecret = secParams.useExtendedMasterSecret;
        this.cipherSuites = secParams.cipherSuites;
        this.serverRandom = secParams.serverRandom;
        this.privateKeyParams = secParams.privateKeyParams;
        this.hasPrivateKey = secParams.hasPrivateKey;
        this.serverCipher = secParams.serverCipher;
        this.clientCipher = secParams.clientCipher;
        this.protocolVersion = secParams.protocolVersion;
        this.masterSecret = secParams.masterSecret;
        this.clientRandom = secParams.clientRandom;
        this.hashAlgorithm = secParams.hashAlgorithm;
    }

    public void setPrivateKeyParams(SecureRandomSource pk) {
        privateKeyParams = pk;
        hasPrivateKey = true;
    }

    // Created once and shared by all instances
    public static SecureRandomSource getSharedTemporaryKey() throws TlsIOException {
        if (!sharedTemporaryKeyReady) {
            // The second check inside the lock stops a thread that waited on it from generating
            // another key.
            synchronized (lock) {
                if (!sharedTemporaryKeyReady) {
                    sharedTemporaryKey = TlsCrypto.generate(512);
                    sharedTemporaryKeyReady = true;
                }
            }
        }
        return sharedTemporaryKey;
    }

    public int getCipherKeySize() {
        // A key exchange config decides the size outright; otherwise a temporary-key case reports
        // 512 and the rest ask the peer-side cipher, clientCipher on a server and serverCipher on
        // a client, with any failure such as an unset cipher yielding 0.
        if (keyExchangeConfig != null) {
            return keyExchangeConfig.getKeyLength();
        }
        else {
            if (usesTemporaryKey())
                return 512;
            else {
                try {
                    return isServer ? clientCipher.getKeySize() : serverCipher.getKeySize();
                }
                catch (Exception e) {
                    return 0;
                }
            }
        }
    }

    /**
     * Both keys always go into one state: serverState when this end is the server, clientState
     * otherwise; setPeerKeys does the opposite.
     */
    public void setLocalKeys(byte[] clientKey, byte[] serverKey) throws TlsIOException {
        if (isServer) {
            serverState.setKeys(clientKey, serverKey);
        }
        else {
            clientState.setKeys(clientKey, serverKey);
        }
    }

    public void setPeerKeys(byte[] clientKey, byte[] serverKey) throws TlsIOException {
        if (isServer) {
            clientState.setKeys(clientKey, serverKey);
        }
        else {
            serverState.setKeys(clientKey, serverKey);
        }
    }

    public void setMacSecrets(byte[] clientMacSecret, byte[] serverMacSecret) throws TlsIOException {
        // A server crosses the secrets over, so clientState gets the server's MAC secret and
        // serverState the client's, while a client keeps them straight; setIvs follows the same
        // rule.
        if (isServer) {
            clientState.setMacSecret(serverMacSecret);
            serverState.setMacSecret(clientMacSecret);
        }
        else {
            clientState.setMacSecret(clientMacSecret);
            serverState.setMacSecret(serverMacSecret);
        }
    }

    public void setIvs(byte[] clientIv, byte[] serverIv) throws TlsIOException {
        if (isServer) {
            clientState.setIv(serverIv);
            serverState.setIv(clientIv);
        } else {
            clientState.setIv(clientIv);
            serverState.setIv(serverIv);
        }
    }

    public boolean isSigAlgSupportedForVersion(int signatureScheme) {
        // Always false before TLS 1.3; under it only the three listed scheme codes pass.
        return isTls13() && (signatureScheme == 2052 ||
                signatureScheme == 2053 ||
                signatureScheme == 2054);
    }

    public byte[] computePrf(byte[] key, byte[] label, byte[] seed, int length) throws Exception {
        byte[] extrSeed = seed;
        // A non-empty label is prefixed to the seed; an empty one leaves the seed as given.
        if (label.length > 0)
            extrSeed = TlsConstants.concat(label, seed);
        return computePrf(key, extrSeed, length);
    }

    public byte[] computePrf(byte[] key, byte[] seed, int length) throws Exception {
        // SSL3 is checked before hashAlgorithm, so it wins whatever the index; values other than 1
        // and 2 fall back to the MD5/SHA-1 function.
        if (isSsl3())
            return TlsBlockCrypto.computeSsl3(key, seed, length);
        else if (hashAlgorithm == 1)
            return TlsBlockCrypto.computeSha256(key, seed, length);
        else if (hashAlgorithm == 2)
            return TlsBlockCrypto.computeSha384(key, seed, length);
        else
            return TlsBlockCrypto.computeMd5Sha1(key, seed, length);
    }

    public byte[] rsaDecrypt(byte[] encodedMsg) throws Exception {
        // A fresh TlsCrypto is set up from privateKeyParams on every call; without them the client
        // cipher object decrypts.
        if (hasPrivateKey) {
            TlsCrypto crypto = new TlsCrypto();
            crypto.init(privateKeyParams);
            return crypto.decrypt(encodedMsg);
        }
        return TlsProtocolUtil.decryptWithKey(clientCipher, encodedMsg);
    }

    public byte[] rsaEncrypt(byte[] value) throws Exception {
        // Encrypts with privateKeyParams when set, otherwise with the server cipher.
        if (hasPrivateKey) {
            TlsCrypto crypto = new TlsCrypto();
            crypto.init(privateKeyParams);
            return crypto.encrypt(value);
        }
        return TlsProtocolUtil.encryptWithKey(serverCipher, value);
    }

    public boolean verifySignature(byte[] signature, byte[] digest, String digestName, boolean pssBlockType) throws Exception {
        // Verification always uses clientCipher and signing always serverCipher, whatever isServer
        // says.
        return TlsProtocolUtil.verify(clientCipher, digest, signature, digestName, pssBlockType, -1, true);
    }

    public byte[] signData(byte[] digest, String digestName, boolean pssBlockType) throws TlsIOException {
        return TlsProtocolUtil.sign(serverCipher, digest, digestName, pssBlockType, true, 1);
    }

    /**
     * Drops exactly one leading zero byte, e.g. 00 81 becomes 81 and 00 00 01 becomes 00 01; an
     * empty array throws because in[0] is read.
     */
    public static byte[] stripLeadingZero(byte[] in) {
        if (in[0] == (byte) 0x00) {
            byte[] res = new byte[in.length - 1];
            System.arraycopy(in, 1, res, 0, res.length);
            return res;
        }
        else
            return in;
    }

    public byte[] clientCipherSuites;
    public int recordSizeLimit;
    public byte[] serverNameIndication;
    public int maxFragmentLength;
    public byte[] sessionHash;
    public byte[] expectedVerifyData;

    public byte[] pskBinder;

    public byte[] pskIdentity;
    public int negotiatedGroup;
    public byte[] renegotiationInfo;
    public DirectionalState clientState;
    public DirectionalState serverState;
    public boolean encryptThenMac;
    public byte[] verifyDataClient;
    public byte[] verifyDataServer;
    public byte[] clientMacKey;
    public byte[] serverMacKey;
    public byte[] clientWriteKey;
    public byte[] serverWriteKey;
    public byte[] clientWriteIv;
    public byte[] serverWriteIv;

    /**
     * Both directional states exist from construction, so the key, MAC and IV setters can be
     * called at once; every other reference stays null until set.
     */
    public TlsSecurityParameters() {
        clientState = new DirectionalState();
        serverState = new DirectionalState();
    }


    /**
     * Generated on first use by getSharedTemporaryKey; lock guards the generation and
     * sharedTemporaryKeyReady marks it done.
     */
    private static SecureRandomSource sharedTemporaryKey;
    private static Object lock = new Object();
    private static boolean sharedTemporaryKeyReady = false;
}
