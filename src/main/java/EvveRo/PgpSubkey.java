package EvveRo;

import java.util.Vector;

class PgpSubkey extends PgpObject implements Cloneable {
    private PgpKeyData secretKey;
    private PgpKeyPacket primaryKeyPacket = new PgpKeyPacket();
    private Vector subkeyPackets = new Vector();
    private int trustState;
    private ByteBuffer fingerprintBuffer = new ByteBuffer();
    private ByteBuffer keyIdBuffer = new ByteBuffer();

    public PgpSubkey() {
        trustState = 1;
        primaryKeyPacket.setDefaults();
        secretKey = null;
    }

    public void setSecretKey(PgpKeyData secretKey) {
        if (secretKey.getPacketTag() == 7)
            this.secretKey = new PgpSecretKeyImpl();
        else
            this.secretKey = new PgpPublicKeyImpl();
        this.secretKey.copyFrom(secretKey);
    }

    public PgpKeyData getSecretKey() {
        return secretKey;
    }

    public void setPrimaryKeyData(PgpKeyPacket source) {
        primaryKeyPacket.load(source.getData(), source.getLength());
    }

    public boolean hasValidityPeriod() {
        return primaryKeyPacket.hasValidityPeriod();
    }

    public int getValidityPeriod() {
        return primaryKeyPacket.getExpirySeconds();
    }

    public void addSubkeyPacket(PgpKeyPacket subkey) {
        subkeyPackets.add(subkey);
    }

    public void collectPackets(Vector vector) {
        if (!PgpKeyUtil.isUnset(primaryKeyPacket))
            vector.add(primaryKeyPacket);
        for (int i = 0; i < subkeyPackets.size(); i++)
            vector.add((BaseValue) subkeyPackets.get(i));
    }

    public String getFingerprint() {
        fingerprintBuffer.clear();
        ByteBuffer temp = new ByteBuffer();
        secretKey.writeFingerprint(temp);
        ValueUtils.toHex(temp.getBytes(), temp.getLength(), fingerprintBuffer);
        return fingerprintBuffer.asString();
    }

    public void writeSecretKey(String password, ByteBuffer buffer) {
        secretKey.exportKey(password, buffer);
    }

    public String getKeyId() {
        keyIdBuffer.clear();
        ByteBuffer temp = new ByteBuffer();
        secretKey.writeKeyId(temp);
        ValueUtils.toHex(temp.getBytes(), temp.getLength(), keyIdBuffer);
        return keyIdBuffer.asString();
    }

    public int getKeyBitLength() {
        return secretKey.getBitLength();
    }

    public long getCreationTime() {
        return secretKey.getCreationTime();
    }

    public int getExpirySeconds() {
        return primaryKeyPacket.getExpirySeconds();
    }

    public void verifySubkeyBinding(PgpKeyData publicKey) {
        if (trustState == 2 || trustState == 4)
            return;

        if (PgpKeyUtil.isUnset(primaryKeyPacket)) {
            trustState = 4;
            return;
        }
        if (primaryKeyPacket.getVersion() == 6)
        {
            boolean isKeyFound = false;
            ByteBuffer keyId = new ByteBuffer();
            publicKey.writeKeyId(keyId);
            if (keyId.contentEquals(primaryKeyPacket.getIssuer())) {
                isKeyFound = true;
                boolean res = primaryKeyPacket.verify(publicKey, secretKey);
                if (!res)
                    throw new ValueException(119, "Subkey signature is not valid.");
            }

            for (int i = 0; i < subkeyPackets.size(); i++) {
                PgpKeyPacket packet = (PgpKeyPacket) subkeyPackets.get(i);
                if (keyId.contentEquals(packet.getIssuer())) {
                    isKeyFound = true;
                    boolean res = packet.verify(publicKey, secretKey);
                    if (!res)
                        throw new ValueException(119, "Subkey signature is not valid.");
                }
            }
            if (!isKeyFound)
                throw new ValueException(119, "Subkey signature is not found.");
        } else {
            boolean isKeyFound = false;
            ByteBuffer keyValue = new ByteBuffer();
            publicKey.writeFingerprint(keyValue);

            if (keyValue.regionEquals(primaryKeyPacket.getIssuerData(), 8)) {
                isKeyFound = true;
                boolean res = primaryKeyPacket.verify(publicKey, secretKey);
                if (!res)
                    throw new ValueException(119, "Subkey signature is not valid.");
            }
            for (int i = 0; i < subkeyPackets.size(); i++) {
                PgpKeyPacket keyPacket = (PgpKeyPacket) subkeyPackets.get(i);
                if (keyValue.regionEquals(keyPacket.getIssuerData(), 8)) {
                    isKeyFound = true;
                    boolean res = keyPacket.verify(publicKey, secretKey);
                    if (!res)
                        throw new ValueException(119, "Subkey signature is not valid.");
                }
            }
            if (!isKeyFound)
                throw new ValueException(119, "Subkey signature is not found.");
        }
        trustState = 2;
    }

    public boolean hasRevocation() {
        for (int i = 0; i < subkeyPackets.size(); i++) {
            if (((PgpKeyPacket) subkeyPackets.get(i)).getSignatureType() == 40)
                return true;
        }
        return false;
    }

    public boolean isExpired() {
        long creationTime = getCreationTime();
        long expirySeconds = getExpirySeconds() & 0xffffffffL;
        return expirySeconds > 0 && System.currentTimeMillis() > creationTime + expirySeconds * 1000;
    }

    public void copyFromWithPassword(PgpSubkey source, String password) {
        trustState = source.trustState;
        if (source.secretKey != null) {
            secretKey = new PgpSecretKeyImpl();
            secretKey.copyFrom(source.secretKey);
            ((PgpSecretKeyImpl) secretKey).setPassword(password);
        }
        setPrimaryKeyData(source.primaryKeyPacket);
        for (int i = 0; i < source.subkeyPackets.size(); i++) {
            PgpKeyPacket packet = new PgpKeyPacket();
            PgpKeyPacket source_packet = (PgpKeyPacket) source.subkeyPackets.get(i);
            packet.load(source_packet.getData(), source_packet.getLength());
            subkeyPackets.add(packet);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        PgpSubkey subkey = new PgpSubkey();
        copyTo(subkey, false);
        return subkey;
    }

    public void copyTo(PgpSubkey pgpsubkeyimpl, boolean flag) {
        pgpsubkeyimpl.trustState = trustState;
        if (secretKey != null) {
            if (secretKey.getPacketTag() == 7) {
                if (flag) {
                    pgpsubkeyimpl.secretKey = new PgpPublicKeyImpl();
                    pgpsubkeyimpl.secretKey.copyFrom(secretKey);
                } else {
                    pgpsubkeyimpl.secretKey = new PgpSecretKeyImpl();
                    pgpsubkeyimpl.secretKey.copyFrom((PgpSecretKeyImpl) secretKey);
                }
            } else {
                pgpsubkeyimpl.secretKey = new PgpPublicKeyImpl();
                pgpsubkeyimpl.secretKey.copyFrom(secretKey);
            }
        }
        pgpsubkeyimpl.setPrimaryKeyData(primaryKeyPacket);
        for (int i = 0; i < subkeyPackets.size(); i++) {
            PgpKeyPacket pgpkeypacketimpl1 = new PgpKeyPacket();
            PgpKeyPacket pgpkeypacketimpl2 = (PgpKeyPacket) subkeyPackets.get(i);
            pgpkeypacketimpl1.load(pgpkeypacketimpl2.getData(), pgpkeypacketimpl2.getLength());
            pgpsubkeyimpl.subkeyPackets.add(pgpkeypacketimpl1);
        }
    }
}
