package EvveRo;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

// The TLS PRFs: SSL 3.0 (RFC 6101 6.2.2), TLS 1.0/1.1 (RFC 2246 5), TLS 1.2 (RFC 5246 5)
class TlsBlockCrypto {
    static byte[] computeSsl3(byte[] secret, byte[] seed, int len) throws GeneralSecurityException {
        MessageDigest md5 = MessageDigest.getInstance("MD5"), sha = MessageDigest.getInstance("SHA-1");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 1; out.size() < len; i++) {
            byte[] salt = new byte[i];
            Arrays.fill(salt, (byte) ('A' + i - 1));
            sha.update(salt);
            sha.update(secret);
            md5.update(secret);
            out.writeBytes(md5.digest(sha.digest(seed)));
        }
        return Arrays.copyOf(out.toByteArray(), len);
    }

    static byte[] computeSha256(byte[] secret, byte[] seed, int len) throws GeneralSecurityException {
        return pHash("HmacSHA256", secret, seed, len);
    }

    static byte[] computeSha384(byte[] secret, byte[] seed, int len) throws GeneralSecurityException {
        return pHash("HmacSHA384", secret, seed, len);
    }

    static byte[] computeMd5Sha1(byte[] secret, byte[] seed, int len) throws GeneralSecurityException {
        int half = (secret.length + 1) / 2;
        byte[] r = pHash("HmacMD5", Arrays.copyOf(secret, half), seed, len);
        byte[] s = pHash("HmacSHA1", Arrays.copyOfRange(secret, secret.length - half, secret.length), seed, len);
        for (int i = 0; i < len; i++)
            r[i] ^= s[i];
        return r;
    }

    private static byte[] pHash(String alg, byte[] secret, byte[] seed, int len) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(alg);
        mac.init(new SecretKeySpec(secret, alg));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] a = mac.doFinal(seed); out.size() < len; a = mac.doFinal(a)) {
            mac.update(a);
            out.writeBytes(mac.doFinal(seed));
        }
        return Arrays.copyOf(out.toByteArray(), len);
    }
}
