package EvveRo;

import java.math.BigInteger;
import java.util.Arrays;

// A v4 OpenPGP key packet; only RSA keys are supported.
abstract class PgpKeyData {
    protected int tag;
    protected byte[] pub;

    public int getPacketTag() {
        return tag;
    }

    public void load(byte[] data, int len) {
        int[] t = new int[1];
        java.nio.ByteBuffer in = PgpKeyUtil.readPacket(data, len, t);
        tag = t[0];
        in.position(6);
        PgpKeyUtil.readMpi(in);
        PgpKeyUtil.readMpi(in);
        pub = Arrays.copyOf(in.array(), in.position());
        loadSecret(in);
    }

    protected void loadSecret(java.nio.ByteBuffer in) {
    }

    public void copyFrom(PgpKeyData source) {
        tag = source.tag;
        pub = source.pub;
    }

    // RSA modulus and exponent.
    BigInteger[] rsa() {
        java.nio.ByteBuffer in = java.nio.ByteBuffer.wrap(pub, 6, pub.length - 6);
        return new BigInteger[] { PgpKeyUtil.readMpi(in), PgpKeyUtil.readMpi(in) };
    }

    // The key as hashed for fingerprints and signatures.
    byte[] hashedKey() {
        ByteBuffer b = new ByteBuffer();
        b.write(0x99);
        BaseValue.writeInt(b, pub.length, 2);
        b.writeBytes(pub);
        return b.toByteArray();
    }

    public void writeFingerprint(ByteBuffer out) {
        out.writeBytes(PgpKeyUtil.digest(2).digest(hashedKey()));
    }

    public void writeKeyId(ByteBuffer out) {
        out.write(PgpKeyUtil.digest(2).digest(hashedKey()), 12, 8);
    }

    public void exportKey(String password, ByteBuffer out) {
        ByteBuffer body = new ByteBuffer();
        body.writeBytes(pub);
        PgpKeyUtil.writePacket(tag, body, out);
    }

    public int getBitLength() {
        return rsa()[0].bitLength();
    }

    public long getCreationTime() {
        return (java.nio.ByteBuffer.wrap(pub).getInt(1) & 0xffffffffL) * 1000;
    }
}
