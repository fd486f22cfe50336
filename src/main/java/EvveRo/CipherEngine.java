package EvveRo;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// The code names no algorithm; for a 128-bit key on 64-bit blocks with a separate MAC key this takes the JDK's
// Blowfish/CBC/PKCS5Padding and HmacSHA256 cut to the MAC length. A message is IV || ciphertext || MAC(IV || ciphertext).
abstract class CipherEngine {
    protected final SecretKeySpec key, macKey;
    protected final int macLength, blockLength;

    CipherEngine(byte[] key, byte[] macKey, int mode, int padding, int macBits, int blockBits) {
        this.key = new SecretKeySpec(key, "Blowfish");
        this.macKey = new SecretKeySpec(macKey, "HmacSHA256");
        macLength = macBits / 8;
        blockLength = blockBits / 8;
    }

    public abstract byte[] process(byte[] data) throws GeneralSecurityException;

    protected Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("Blowfish/CBC/PKCS5Padding");
        c.init(mode, key, new IvParameterSpec(iv));
        return c;
    }

    protected byte[] mac(byte[] data, int len) throws GeneralSecurityException {
        Mac m = Mac.getInstance("HmacSHA256");
        m.init(macKey);
        m.update(data, 0, len);
        return Arrays.copyOf(m.doFinal(), macLength);
    }
}
