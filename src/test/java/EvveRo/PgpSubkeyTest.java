package EvveRo;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.Date;
import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.bcpg.RSASecretBCPGKey;
import org.bouncycastle.bcpg.sig.KeyFlags;
import org.bouncycastle.openpgp.*;
import org.bouncycastle.openpgp.operator.PGPDigestCalculator;
import org.bouncycastle.openpgp.operator.jcajce.*;
import org.bouncycastle.util.encoders.Hex;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PgpSubkeyTest {
    static KeyPair primaryPair, subPair;
    static final long NOW = System.currentTimeMillis() / 1000 * 1000;

    @BeforeAll
    static void keys() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        primaryPair = g.generateKeyPair();
        subPair = g.generateKeyPair();
    }

    // A key ring with an RSA subkey bound by the primary key, secret keys protected with "old".
    static PGPSecretKeyRing ring(long created, long expiry) throws Exception {
        Date d = new Date(created);
        PGPDigestCalculator sha1 = new JcaPGPDigestCalculatorProviderBuilder().build().get(HashAlgorithmTags.SHA1);
        PGPKeyRingGenerator g = new PGPKeyRingGenerator(PGPSignature.POSITIVE_CERTIFICATION,
                new JcaPGPKeyPair(PGPPublicKey.RSA_GENERAL, primaryPair, d), "user", sha1, null, null,
                new JcaPGPContentSignerBuilder(PGPPublicKey.RSA_GENERAL, HashAlgorithmTags.SHA256),
                new JcePBESecretKeyEncryptorBuilder(PGPEncryptedData.AES_256, sha1).build("old".toCharArray()));
        PGPSignatureSubpacketGenerator h = new PGPSignatureSubpacketGenerator();
        h.setKeyFlags(false, KeyFlags.ENCRYPT_COMMS);
        h.setKeyExpirationTime(false, expiry);
        g.addSubKey(new JcaPGPKeyPair(PGPPublicKey.RSA_GENERAL, subPair, d), h.generate(), null);
        return g.generateSecretKeyRing();
    }

    static <T extends PgpKeyData> T key(T k, byte[] b) {
        k.load(b, b.length);
        return k;
    }

    static PgpKeyPacket sig(byte[] b) {
        PgpKeyPacket p = new PgpKeyPacket();
        p.load(b, b.length);
        return p;
    }

    static PGPSecretKey subSecret(PGPSecretKeyRing r) {
        java.util.Iterator<PGPSecretKey> it = r.getSecretKeys();
        it.next();
        return it.next();
    }

    static byte[] binding(PGPSecretKeyRing r) throws Exception {
        return subSecret(r).getPublicKey().getSignatures().next().getEncoded();
    }

    static PgpSubkey subkey(PGPSecretKeyRing r, byte[] binding) throws Exception {
        PgpSubkey s = new PgpSubkey();
        s.setKey(key(new PgpSecretKeyImpl(), subSecret(r).getEncoded()));
        s.setBindingSignature(sig(binding));
        return s;
    }

    static PgpPublicKeyImpl primary(PGPSecretKeyRing r) throws Exception {
        return key(new PgpPublicKeyImpl(), r.getPublicKey().getEncoded());
    }

    @Test
    void inspectsAndVerifiesSubkey() throws Exception {
        PGPSecretKeyRing r = ring(NOW, 0);
        PGPPublicKey bc = subSecret(r).getPublicKey();
        PgpSubkey s = subkey(r, binding(r));
        assertEquals(Hex.toHexString(bc.getFingerprint()).toUpperCase(), s.getFingerprint());
        assertEquals(String.format("%016X", bc.getKeyID()), s.getKeyId());
        assertEquals(1024, s.getKeyBitLength());
        assertEquals(NOW, s.getCreationTime());
        s.verifySubkeyBinding(primary(r));
        assertFalse(s.isExpired());
        assertFalse(s.hasRevocation());

        byte[] flipped = binding(r);
        flipped[flipped.length - 1] ^= 1;
        PgpSubkey bad = subkey(r, flipped);
        assertEquals(119, assertThrows(ValueException.class, () -> bad.verifySubkeyBinding(primary(r))).getCode());

        PgpSubkey foreign = subkey(r, binding(r));
        assertEquals(119, assertThrows(ValueException.class,
                () -> foreign.verifySubkeyBinding(key(new PgpPublicKeyImpl(), bc.getEncoded()))).getCode());
    }

    @Test
    void revocationAndCopies() throws Exception {
        PGPSecretKeyRing r = ring(NOW, 0);
        PGPSignatureGenerator g = new PGPSignatureGenerator(
                new JcaPGPContentSignerBuilder(PGPPublicKey.RSA_GENERAL, HashAlgorithmTags.SHA256));
        g.init(PGPSignature.SUBKEY_REVOCATION, r.getSecretKey().extractPrivateKey(
                new JcePBESecretKeyDecryptorBuilder(new JcaPGPDigestCalculatorProviderBuilder().build()).build("old".toCharArray())));
        byte[] revocation = g.generateCertification(r.getPublicKey(), subSecret(r).getPublicKey()).getEncoded();
        PgpSubkey s = subkey(r, binding(r));
        s.addSignature(sig(revocation));
        assertTrue(s.hasRevocation());

        PgpSubkey pub = new PgpSubkey();
        s.copyTo(pub, true);
        assertEquals(14, pub.getKey().getPacketTag());
        assertEquals(s.getKeyId(), pub.getKeyId());
        assertTrue(pub.hasRevocation());
        pub.verifySubkeyBinding(primary(r));

        PgpSubkey c = (PgpSubkey) s.clone();
        assertEquals(7, c.getKey().getPacketTag());
        assertEquals(s.getFingerprint(), c.getFingerprint());

        revocation[revocation.length - 1] ^= 1;
        s.addSignature(sig(revocation));
        assertEquals(119, assertThrows(ValueException.class, () -> s.verifySubkeyBinding(primary(r))).getCode());
    }

    @Test
    void expiryFollowsClock() throws Exception {
        PGPSecretKeyRing old = ring(NOW - 7200_000, 3600);
        PgpSubkey s = subkey(old, binding(old));
        assertEquals(3600, s.getExpirySeconds());
        assertTrue(s.isExpired());
        PGPSecretKeyRing valid = ring(NOW - 7200_000, 10800);
        assertFalse(subkey(valid, binding(valid)).isExpired());
    }

    @Test
    void secretKeyExportedWithPassword() throws Exception {
        PGPSecretKeyRing r = ring(NOW, 0);
        PgpSubkey locked = subkey(r, binding(r));
        assertEquals(118, assertThrows(ValueException.class, () -> new PgpSubkey().copyFromWithPassword(locked, "bad")).getCode());
        PgpSubkey s = new PgpSubkey();
        s.copyFromWithPassword(locked, "old");
        ByteBuffer out = new ByteBuffer();
        s.writeSecretKey("new", out);

        PgpSecretKeyImpl back = key(new PgpSecretKeyImpl(), out.toByteArray());
        back.setPassword("new");
        assertThrows(ValueException.class, () -> back.setPassword("old"));
        PgpSubkey read = new PgpSubkey();
        read.setKey(back);
        assertEquals(s.getFingerprint(), read.getFingerprint());

        PGPSecretKey bc = new PGPSecretKeyRing(out.toByteArray(), new JcaKeyFingerprintCalculator()).getSecretKey();
        RSASecretBCPGKey k = (RSASecretBCPGKey) bc.extractPrivateKey(new JcePBESecretKeyDecryptorBuilder(
                new JcaPGPDigestCalculatorProviderBuilder().build()).build("new".toCharArray())).getPrivateKeyDataPacket();
        assertEquals(((RSAPrivateCrtKey) subPair.getPrivate()).getPrivateExponent(), k.getPrivateExponent());
    }

    @Test
    void subpacketsReadTheirBytes() {
        DefaultZipSettings expiry = new DefaultZipSettings();
        expiry.setData(new byte[] { 0, 0, 0x0e, 0x10 }, 4);
        assertEquals(3600, expiry.getTimeSeconds());
        assertEquals("Type: 9\r\n\t\t\tTime(seconds): 3600", expiry.toString());

        DefaultPolicy flags = new DefaultPolicy();
        flags.setBytes(new byte[] { 0x0c }, 1);
        assertArrayEquals(new byte[] { 0x0c }, flags.getBytes());
        assertEquals("Type: 27\r\n\t\t\tBytes: 0C", flags.toString());
        assertEquals(0x6f, assertThrows(ValueException.class, flags::getTimeSeconds).getCode());

        LevelAmount trust = new LevelAmount();
        trust.setData(new byte[] { 1, 0x78 }, 2);
        assertEquals("Type: 5\r\n\t\t\tLevel: 1\r\n\t\t\tAmount: 120", trust.toString());

        VariantValue time = new VariantValue();
        time.setType(2, 2);
        time.setTime(86400);
        assertEquals(86400, time.getTime());
        assertEquals("Type: 2\r\n\tTime: 02-Jan-1970 00:00:00", time.toString());

        VariantValue text = new VariantValue();
        text.setTypeWithFlag(28, 1, true);
        byte[] b = "Jörg".getBytes(StandardCharsets.UTF_8);
        text.setData(b, b.length);
        assertEquals("Type: 28 (critical)\r\n\tString: Jörg", text.toString());
    }
}
