package EvveRo;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;
import java.security.*;
import java.security.spec.*;
import java.util.Arrays;
import java.util.HexFormat;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.*;
import org.junit.jupiter.api.Test;

class TlsPiecesTest {
    static final HexFormat HEX = HexFormat.of();

    @Test
    void clientHelloFromJdkRoundTrips() throws Exception {
        SSLEngine engine = SSLContext.getDefault().createSSLEngine();
        engine.setUseClientMode(true);
        ByteBuffer out = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
        engine.wrap(ByteBuffer.allocate(0), out);
        byte[] hs = Arrays.copyOfRange(out.array(), 5, out.position());
        HelloParams hello = new HelloParams();
        int[] pos = {4};
        hello.parse(hs, pos);
        assertEquals(hs.length, pos[0]);
        assertEquals(771, hello.protocolVersion);
        assertArrayEquals(new int[] {772, 771}, hello.getProtocolVersions());
        assertArrayEquals(Arrays.copyOfRange(hs, 4, hs.length), hello.encode());
        hello.extensions = new ExtensionSet();
        hello.protocolVersion = 770;
        assertArrayEquals(new int[] {770, 769, 768}, hello.getProtocolVersions());
    }

    @Test
    void certificateListsRoundTripAndAdvanceOffset() {
        String tls13 = "01aa" + "000015" + "000003c1c2c3" + "000600050002abcd" + "000002d1d2" + "0000";
        String tls12 = "00000b" + "000003c1c2c3" + "000002d1d2";
        for (String[] c : new String[][] {{tls13, "t"}, {tls12, "f"}, {"00000000", "t"}, {"000000", "f"}}) {
            byte[] msg = HEX.parseHex(c[0]);
            byte[] content = HEX.parseHex("ffff" + c[0] + "ee");
            ByteArrayPairList list = new ByteArrayPairList(c[1].equals("t"));
            int[] offset = {2};
            list.parse(content, offset);
            assertEquals(2 + msg.length, offset[0]);
            assertArrayEquals(msg, list.serialize());
        }
    }

    @Test
    void prfMatchesVectors() throws Exception {
        TlsSecurityParameters p = new TlsSecurityParameters();
        byte[] secret = HEX.parseHex("9bbe436ba940f017b17652849a71db35"), seed = HEX.parseHex("a0ba9f936cda311827a6f796ffd5198c");
        byte[] label = "test label".getBytes();
        p.protocolVersion = 771;
        p.hashAlgorithm = 1;
        assertEquals("e3f229ba727be17b8d122620557cd453c2aab21d07c3d495329b52d4e61edb5a6b301791e90d35c9c9a46b4e14baf9af0fa022f7077def17abfd3797c0564bab4fbc91666e9def9b97fce34f796789baa48082d122ee42c5a72e5a5110fff70187347b66",
                HEX.formatHex(p.computePrf(secret, label, seed, 100)));
        p.protocolVersion = 769;
        p.hashAlgorithm = 0;
        byte[] ls = TlsConstants.concat(label, seed), md5 = pHash("HmacMD5", Arrays.copyOf(secret, 8), ls), sha = pHash("HmacSHA1", Arrays.copyOfRange(secret, 8, 16), ls);
        for (int i = 0; i < 16; i++)
            md5[i] ^= sha[i];
        assertArrayEquals(md5, p.computePrf(secret, label, seed, 16));
        p.protocolVersion = 768;
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1"), m5 = MessageDigest.getInstance("MD5");
        sha1.update((byte) 'A');
        sha1.update(secret);
        m5.update(secret);
        assertArrayEquals(m5.digest(sha1.digest(seed)), p.computePrf(secret, new byte[0], seed, 16));
    }

    static byte[] pHash(String alg, byte[] secret, byte[] seed) throws Exception {
        Mac mac = Mac.getInstance(alg);
        mac.init(new SecretKeySpec(secret, alg));
        byte[] a1 = mac.doFinal(seed);
        mac.update(a1);
        return mac.doFinal(seed);
    }

    @Test
    void verifyDataHashesAndLabels() throws Exception {
        TlsSecurityParameters p = new TlsSecurityParameters();
        byte[] data = "handshake".getBytes();
        assertEquals(36, p.computeHash(data).length);
        p.hashAlgorithm = 1;
        p.isServer = false;
        byte[] v = p.computeVerifyData(data, true);
        byte[] spaces = new byte[64];
        Arrays.fill(spaces, (byte) 0x20);
        byte[] want = TlsConstants.concat(TlsConstants.concat(spaces, "TLS 1.3, client CertificateVerify\0".getBytes()), MessageDigest.getInstance("SHA-256").digest(data));
        assertArrayEquals(want, v);
        assertEquals("TLS 1.3, server CertificateVerify", new String(p.computeVerifyData(data, false), 64, 33));
        assertEquals("client finished", new String(p.getFinishedLabel(true)));
        p.protocolVersion = 768;
        assertEquals("SRVR", new String(p.getFinishedLabel(false)));
        p.hashAlgorithm = 7;
        assertThrows(ValueException.class, () -> p.computeHash(data));
    }

    @Test
    void versionChecksAndClientKeyPlacement() throws Exception {
        TlsSecurityParameters p = new TlsSecurityParameters();
        p.protocolVersion = (short) 0xFEFD;
        assertTrue(p.isTls11OrLater() && !p.isTls10OrLater());
        p.protocolVersion = 772;
        assertTrue(p.isTls13() && p.isSigAlgSupportedForVersion(0x0804) && !p.isSigAlgSupportedForVersion(0x0401));
        p.clientState.spec = new HashAlgorithmSpec(false, 2);
        p.updateHashAlgorithm();
        assertEquals(2, p.hashAlgorithm);
        p.protocolVersion = 770;
        p.updateHashAlgorithm();
        assertEquals(0, p.hashAlgorithm);
        p.isServer = false;
        byte[] c = {1}, s = {2};
        p.setLocalKeys(c, s);
        p.setMacSecrets(c, s);
        p.setIvs(c, s);
        assertTrue(p.clientState.hasKeys() && !p.serverState.hasKeys());
        assertSame(c, p.clientState.macSecret);
        assertSame(s, p.serverState.iv);
    }

    @Test
    void rsaWithParameterKeys() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        KeyPair kp = g.generateKeyPair();
        TlsSecurityParameters p = new TlsSecurityParameters();
        p.clientCipher = p.serverCipher = new BlockSource(kp.getPublic(), kp.getPrivate());
        byte[] premaster = RandomSource.randomBytes(48);
        assertArrayEquals(premaster, p.rsaDecrypt(p.rsaEncrypt(premaster)));
        byte[] digest = MessageDigest.getInstance("SHA-256").digest("signed".getBytes());
        assertTrue(p.verifySignature(p.signData(digest, "SHA256", false), digest, "SHA256", false));
        byte[] pss = p.signData(digest, "SHA256", true);
        assertTrue(p.verifySignature(pss, digest, "SHA256", true));
        Signature jdk = Signature.getInstance("RSASSA-PSS");
        jdk.setParameter(new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1));
        jdk.initVerify(kp.getPublic());
        jdk.update("signed".getBytes());
        assertTrue(jdk.verify(pss));
        pss[5] ^= 1;
        assertFalse(p.verifySignature(pss, digest, "SHA256", true));
        p.setPrivateKeyParams(TlsSecurityParameters.getSharedTemporaryKey());
        assertArrayEquals(premaster, p.rsaDecrypt(p.rsaEncrypt(premaster)));
    }

    @Test
    void secretKeyConfigEnginesRoundTrip() throws Exception {
        SecretKeyConfig cfg = new SecretKeyConfig();
        cfg.generateKey();
        cfg.generateIv();
        assertEquals(16, cfg.key.length);
        assertEquals(8, cfg.iv.length);
        byte[] macKey = RandomSource.randomBytes(8), msg = "ten bytes!".getBytes();
        byte[] sealed = cfg.createEncryptor(cfg.key, macKey).process(msg);
        assertEquals(8 + 16 + 8, sealed.length);
        assertArrayEquals(msg, cfg.createDecryptor(cfg.key, macKey).process(sealed));
        sealed[9] ^= 1;
        assertThrows(CryptoException.class, () -> cfg.createDecryptor(cfg.key, macKey).process(sealed));
    }

    @Test
    void algorithmOids() {
        assertEquals("sha256", AlgorithmOids.hashOidToName("1.2.840.113549.1.1.11"));
        assertEquals("2.16.840.1.101.3.4.2.2", AlgorithmOids.hashNameToOid("SHA-384"));
        assertEquals("RSAES-OAEP", AlgorithmOids.rsaPaddingFromOid("1.2.840.113549.1.1.7"));
        assertEquals("RSASSA-PSS", AlgorithmOids.signatureSchemeFromOid("1.2.840.113549.1.1.10"));
        assertEquals(256, AlgorithmOids.cipherKeySizeFromOid("2.16.840.1.101.3.4.1.42"));
        assertEquals(-1, AlgorithmOids.cipherKeySizeFromOid("1.2.3"));
        assertEquals("", AlgorithmOids.hashNameFromOid("1.2.3"));
        assertEquals(508, assertThrows(SftpException.class, () -> AlgorithmOids.hashOidToName("1.2.3")).getCode());
        assertEquals(508, assertThrows(SftpException.class, () -> AlgorithmOids.hashNameToOid("whirlpool")).getCode());
    }
}
