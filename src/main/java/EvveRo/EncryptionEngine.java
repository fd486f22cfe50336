package EvveRo;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;

class EncryptionEngine extends CipherEngine {
    EncryptionEngine(byte[] key, byte[] macKey, int mode, int padding, int macBits, int blockBits) {
        super(key, macKey, mode, padding, macBits, blockBits);
    }

    public byte[] process(byte[] data) throws GeneralSecurityException {
        byte[] iv = RandomSource.randomBytes(blockLength);
        byte[] out = TlsConstants.concat(iv, cipher(Cipher.ENCRYPT_MODE, iv).doFinal(data));
        return TlsConstants.concat(out, mac(out, out.length));
    }
}
