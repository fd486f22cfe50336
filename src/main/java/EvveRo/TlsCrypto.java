package EvveRo;

import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;

class TlsCrypto {
    private SecureRandomSource keys;

    static byte[] hash(String alg, byte[] data) throws TlsIOException {
        try {
            if (alg.equals("MD5SHA1"))
                return TlsConstants.concat(MessageDigest.getInstance("MD5").digest(data), MessageDigest.getInstance("SHA-1").digest(data));
            return MessageDigest.getInstance(alg).digest(data);
        } catch (GeneralSecurityException e) {
            throw new TlsIOException(e);
        }
    }

    static SecureRandomSource generate(int bits) throws TlsIOException {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(bits);
            return new SecureRandomSource(g.generateKeyPair());
        } catch (GeneralSecurityException e) {
            throw new TlsIOException(e);
        }
    }

    void init(SecureRandomSource keys) {
        this.keys = keys;
    }

    byte[] decrypt(byte[] data) throws GeneralSecurityException {
        return TlsProtocolUtil.decryptWithKey(keys, data);
    }

    byte[] encrypt(byte[] data) throws GeneralSecurityException {
        return TlsProtocolUtil.encryptWithKey(keys, data);
    }
}
