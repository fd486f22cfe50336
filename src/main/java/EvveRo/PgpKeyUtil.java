package EvveRo;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// OpenPGP packet, MPI, S2K and CFB helpers (RFC 4880).
class PgpKeyUtil {
    static boolean isUnset(PgpKeyPacket packet) {
        return packet.getLength() == 0;
    }

    static int readLength(java.nio.ByteBuffer in) {
        int l = in.get() & 255;
        return l < 192 ? l : l == 255 ? in.getInt() : (l - 192 << 8) + (in.get() & 255) + 192;
    }

    // Returns the body of the first packet in data; tag[0] gets its tag.
    static java.nio.ByteBuffer readPacket(byte[] data, int len, int[] tag) {
        java.nio.ByteBuffer in = java.nio.ByteBuffer.wrap(data, 0, len);
        int h = in.get() & 255, t = h & 3;
        boolean newFormat = (h & 64) != 0;
        tag[0] = newFormat ? h & 63 : h >> 2 & 15;
        int n = newFormat ? readLength(in) : t == 0 ? in.get() & 255 : t == 1 ? in.getShort() & 0xffff : in.getInt();
        return java.nio.ByteBuffer.wrap(Arrays.copyOfRange(data, in.position(), in.position() + n));
    }

    static void writePacket(int tag, ByteBuffer body, ByteBuffer out) {
        out.write(0xc0 | tag);
        out.write(255);
        BaseValue.writeInt(out, body.getLength(), 4);
        out.write(body.getBytes(), 0, body.getLength());
    }

    static BigInteger readMpi(java.nio.ByteBuffer in) {
        byte[] m = new byte[(in.getShort() & 0xffff) + 7 >> 3];
        in.get(m);
        return new BigInteger(1, m);
    }

    static String hashName(int id) {
        return switch (id) {
            case 2 -> "SHA-1";
            case 8 -> "SHA-256";
            case 9 -> "SHA-384";
            case 10 -> "SHA-512";
            default -> "SHA-224";
        };
    }

    static MessageDigest digest(int id) {
        try {
            return MessageDigest.getInstance(hashName(id));
        } catch (GeneralSecurityException e) {
            throw new ValueException(e);
        }
    }

    // Iterated and salted S2K; count is the coded octet.
    static byte[] s2k(String password, int hash, byte[] salt, int count, int keyLen) {
        MessageDigest md = digest(hash);
        byte[] p = password.getBytes(StandardCharsets.UTF_8), sp = Arrays.copyOf(salt, salt.length + p.length), key = new byte[keyLen];
        System.arraycopy(p, 0, sp, salt.length, p.length);
        int total = Math.max((16 + (count & 15)) << ((count >> 4 & 15) + 6), sp.length);
        for (int off = 0, i = 0; off < keyLen; off += md.getDigestLength(), i++) {
            md.update(new byte[i]);
            for (int c = total; c > 0; c -= sp.length)
                md.update(sp, 0, Math.min(c, sp.length));
            byte[] d = md.digest();
            System.arraycopy(d, 0, key, off, Math.min(d.length, keyLen - off));
        }
        return key;
    }

    static byte[] cfb(int mode, byte[] key, byte[] iv, byte[] data) {
        try {
            Cipher c = Cipher.getInstance("AES/CFB/NoPadding");
            c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return c.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new ValueException(e);
        }
    }
}
