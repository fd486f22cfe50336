package EvveRo;

import java.security.SecureRandom;
import java.util.Arrays;
import javax.crypto.Cipher;

// Secret key material is either clear (usage 0) or AES-protected with iterated+salted S2K and a SHA-1 check (usage 254).
class PgpSecretKeyImpl extends PgpKeyData {
    private byte[] secret;
    private byte[] plain;

    @Override
    protected void loadSecret(java.nio.ByteBuffer in) {
        secret = Arrays.copyOfRange(in.array(), in.position(), in.limit());
        plain = secret[0] == 0 ? Arrays.copyOfRange(secret, 1, secret.length - 2) : null;
    }

    @Override
    public void copyFrom(PgpKeyData source) {
        super.copyFrom(source);
        if (source instanceof PgpSecretKeyImpl) {
            secret = ((PgpSecretKeyImpl) source).secret;
            plain = ((PgpSecretKeyImpl) source).plain;
        }
    }

    public void setPassword(String password) {
        if (secret[0] == 0)
            return;
        byte[] key = PgpKeyUtil.s2k(password, secret[3], Arrays.copyOfRange(secret, 4, 12), secret[12] & 255, (secret[1] - 5) * 8);
        byte[] d = PgpKeyUtil.cfb(Cipher.DECRYPT_MODE, key, Arrays.copyOfRange(secret, 13, 29), Arrays.copyOfRange(secret, 29, secret.length));
        byte[] p = Arrays.copyOf(d, d.length - 20);
        if (!Arrays.equals(PgpKeyUtil.digest(2).digest(p), Arrays.copyOfRange(d, p.length, d.length)))
            throw new ValueException(118, "The password is not valid.");
        plain = p;
    }

    @Override
    public void exportKey(String password, ByteBuffer out) {
        byte[] salt = new byte[8], iv = new byte[16];
        SecureRandom random = new SecureRandom();
        random.nextBytes(salt);
        random.nextBytes(iv);
        ByteBuffer body = new ByteBuffer(), clear = new ByteBuffer();
        clear.writeBytes(plain);
        clear.writeBytes(PgpKeyUtil.digest(2).digest(plain));
        body.writeBytes(pub);
        body.writeBytes(new byte[] { (byte) 254, 9, 3, 8 });
        body.writeBytes(salt);
        body.write(0x60);
        body.writeBytes(iv);
        body.writeBytes(PgpKeyUtil.cfb(Cipher.ENCRYPT_MODE, PgpKeyUtil.s2k(password, 8, salt, 0x60, 32), iv, clear.toByteArray()));
        PgpKeyUtil.writePacket(tag, body, out);
    }
}
