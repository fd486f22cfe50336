package EvveRo;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import javax.crypto.Cipher;

class DecryptionEngine extends CipherEngine {
    DecryptionEngine(byte[] key, byte[] macKey, int mode, int padding, int macBits, int blockBits) {
        super(key, macKey, mode, padding, macBits, blockBits);
    }

    public byte[] process(byte[] data) throws GeneralSecurityException {
        int end = data.length - macLength;
        if (!MessageDigest.isEqual(mac(data, end), Arrays.copyOfRange(data, end, data.length)))
            throw new CryptoException("MAC check failed");
        return cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(data, blockLength)).doFinal(data, blockLength, end - blockLength);
    }
}
