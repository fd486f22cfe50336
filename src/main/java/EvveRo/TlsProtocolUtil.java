package EvveRo;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.Arrays;
import javax.crypto.Cipher;

// RSA with PKCS#1 v1.5 padding for the premaster secret. Signatures are over a digest the caller made:
// PKCS#1 v1.5 signs it as given (DigestInfo included by the caller where TLS wants one); PSS encodes it
// with MGF1 on digestName and a salt as long as the digest (RFC 8017 9.1, RFC 8446 4.2.3).
class TlsProtocolUtil {
    static byte[] decryptWithKey(BlockSource key, byte[] data) throws GeneralSecurityException {
        return rsa("PKCS1Padding", Cipher.DECRYPT_MODE, key.priv, data);
    }

    static byte[] encryptWithKey(BlockSource key, byte[] data) throws GeneralSecurityException {
        return rsa("PKCS1Padding", Cipher.ENCRYPT_MODE, key.pub, data);
    }

    static boolean verify(BlockSource key, byte[] digest, byte[] sig, String digestName, boolean pss, int unusedA, boolean unusedB) throws GeneralSecurityException {
        if (!pss) {
            Signature s = Signature.getInstance("NONEwithRSA");
            s.initVerify(key.pub);
            s.update(digest);
            return s.verify(sig);
        }
        int emBits = key.getKeySize() - 1, emLen = (emBits + 7) / 8;
        byte[] em = rsa("NoPadding", Cipher.ENCRYPT_MODE, key.pub, sig);
        em = Arrays.copyOfRange(em, em.length - emLen, em.length);
        byte[] db = Arrays.copyOf(em, emLen - digest.length - 1);
        mask(MessageDigest.getInstance(digestName), Arrays.copyOfRange(em, db.length, emLen - 1), db);
        return Arrays.equals(em, pssEncode(digestName, digest, Arrays.copyOfRange(db, db.length - digest.length, db.length), emBits));
    }

    static byte[] sign(BlockSource key, byte[] digest, String digestName, boolean pss, boolean unusedA, int unusedB) throws TlsIOException {
        try {
            if (pss)
                return rsa("NoPadding", Cipher.DECRYPT_MODE, key.priv, pssEncode(digestName, digest, RandomSource.randomBytes(digest.length), key.getKeySize() - 1));
            Signature s = Signature.getInstance("NONEwithRSA");
            s.initSign(key.priv);
            s.update(digest);
            return s.sign();
        } catch (GeneralSecurityException e) {
            throw new TlsIOException(e);
        }
    }

    private static byte[] rsa(String padding, int mode, Key key, byte[] data) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("RSA/ECB/" + padding);
        c.init(mode, key);
        return c.doFinal(data);
    }

    private static byte[] pssEncode(String digestName, byte[] digest, byte[] salt, int emBits) throws GeneralSecurityException {
        MessageDigest md = MessageDigest.getInstance(digestName);
        md.update(new byte[8]);
        md.update(digest);
        byte[] h = md.digest(salt);
        byte[] db = new byte[(emBits + 7) / 8 - h.length - 1];
        db[db.length - salt.length - 1] = 1;
        System.arraycopy(salt, 0, db, db.length - salt.length, salt.length);
        mask(md, h, db);
        db[0] &= 0xFF >>> (8 * ((emBits + 7) / 8) - emBits);
        return TlsConstants.concat(TlsConstants.concat(db, h), new byte[] {(byte) 0xBC});
    }

    // db ^= MGF1(seed)
    private static void mask(MessageDigest md, byte[] seed, byte[] db) {
        for (int c = 0, o = 0; o < db.length; c++) {
            md.update(seed);
            byte[] m = md.digest(new byte[] {(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
            for (int i = 0; i < m.length && o < db.length; i++)
                db[o++] ^= m[i];
        }
    }
}
