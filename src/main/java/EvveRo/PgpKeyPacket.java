package EvveRo;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;
import java.util.Vector;

// A v4 signature packet (tag 2), checked with RSA keys.
class PgpKeyPacket extends BaseValue {
    private int version;
    private int signatureType;
    private int hashAlgorithm;
    private byte[] body;
    private int hashedLength;
    private BigInteger signature;
    private Vector<BaseValue> subpackets = new Vector<>();

    public void setDefaults() {
        setTag(2);
    }

    public void load(byte[] data, int len) {
        setData(data, len);
        subpackets.clear();
        if (len == 0)
            return;
        java.nio.ByteBuffer in = PgpKeyUtil.readPacket(data, len, new int[1]);
        body = in.array();
        version = in.get();
        signatureType = in.get() & 255;
        in.get();
        hashAlgorithm = in.get();
        readSubpackets(in);
        hashedLength = in.position();
        readSubpackets(in);
        in.getShort();
        signature = PgpKeyUtil.readMpi(in);
    }

    private void readSubpackets(java.nio.ByteBuffer in) {
        int end = (in.getShort() & 0xffff) + in.position();
        while (in.position() < end) {
            byte[] d = new byte[PgpKeyUtil.readLength(in) - 1];
            int t = in.get();
            BaseValue v = (t & 127) == 9 ? new DefaultZipSettings() : new BaseValue();
            v.setTagWithFlag(t & 127, t < 0);
            in.get(d);
            v.setData(d, d.length);
            subpackets.add(v);
        }
    }

    private byte[] find(int tag) {
        for (BaseValue v : subpackets)
            if (v.getTag() == tag)
                return v.getData();
        return null;
    }

    public int getVersion() {
        return version;
    }

    public int getSignatureType() {
        return signatureType;
    }

    public byte[] getIssuer() {
        return find(16);
    }

    // Issuer fingerprint (33) if present, else the issuer key ID (16); both end with the key ID.
    public byte[] getIssuerData() {
        byte[] fingerprint = find(33);
        return fingerprint != null ? fingerprint : find(16);
    }

    public boolean hasValidityPeriod() {
        return find(9) != null;
    }

    public int getExpirySeconds() {
        for (BaseValue v : subpackets)
            if (v.getTag() == 9)
                return ((VariantValue) v).getTimeSeconds();
        return 0;
    }

    // Checks a subkey binding or revocation signature made by signer over signer's and subject's keys.
    public boolean verify(PgpKeyData signer, PgpKeyData subject) {
        try {
            BigInteger[] key = signer.rsa();
            Signature s = Signature.getInstance(PgpKeyUtil.hashName(hashAlgorithm).replace("-", "") + "withRSA");
            s.initVerify(KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(key[0], key[1])));
            s.update(signer.hashedKey());
            s.update(subject.hashedKey());
            s.update(body, 0, hashedLength);
            ByteBuffer trailer = new ByteBuffer();
            trailer.write(4);
            trailer.write(255);
            writeInt(trailer, hashedLength, 4);
            s.update(trailer.toByteArray());
            byte[] sig = signature.toByteArray(), padded = new byte[(key[0].bitLength() + 7) / 8];
            int n = Math.min(sig.length, padded.length);
            System.arraycopy(sig, sig.length - n, padded, padded.length - n, n);
            return s.verify(padded);
        } catch (GeneralSecurityException e) {
            throw new ValueException(e);
        }
    }
}
