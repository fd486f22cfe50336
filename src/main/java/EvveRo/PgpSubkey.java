/*
 * Holds one OpenPGP subkey with its binding signature and any further signatures, and tracks
 * whether that binding has been checked. setKey copies an incoming key into a secret or public
 * implementation chosen by packet tag. Fingerprint, key id, size and creation time are read from
 * that copy, while validity and expiry come from the binding signature. verifySubkeyBinding checks
 * the signatures issued by a given primary public key and records the outcome in trustState.
 * copyTo, clone and copyFromWithPassword give the target its own newly loaded signature packets.
 */
package EvveRo;

import java.util.Vector;

class PgpSubkey extends PgpObject implements Cloneable {
    private PgpKeyData key;
    private PgpKeyPacket bindingSignature = new PgpKeyPacket();
    private Vector signatures = new Vector();
    /**
     * 1 at construction, 2 once verifySubkeyBinding succeeds, 4 when there was no binding
     * signature to check; both 2 and 4 make later checks return at once.
     */
    private int trustState;
    /**
     * Reused by getFingerprint and getKeyId on every call, so each call clears it before writing
     * the hex text.
     */
    private ByteBuffer fingerprintBuffer = new ByteBuffer();
    private ByteBuffer keyIdBuffer = new ByteBuffer();

    /**
     * Starts unchecked (trustState 1) with a default binding signature and no key; setKey must run
     * before any key-reading method, since those dereference key.
     */
    public PgpSubkey() {
        trustState = 1;
        bindingSignature.setDefaults();
        key = null;
    }

    public void setKey(PgpKeyData key) {
        // Tag 7 selects the secret-key implementation and every other tag the public one, before
        // the contents are copied in.
        if (key.getPacketTag() == 7)
            this.key = new PgpSecretKeyImpl();
        else
            this.key = new PgpPublicKeyImpl();
        this.key.copyFrom(key);
    }

    public PgpKeyData getKey() {
        return key;
    }

    public void setBindingSignature(PgpKeyPacket source) {
        // Reloads the existing packet from the source's data and length rather than keeping the
        // source object.
        bindingSignature.load(source.getData(), source.getLength());
    }

    public boolean hasValidityPeriod() {
        return bindingSignature.hasValidityPeriod();
    }

    public int getValidityPeriod() {
        return bindingSignature.getExpirySeconds();
    }

    public void addSignature(PgpKeyPacket signature) {
        signatures.add(signature);
    }

    public void collectPackets(Vector vector) {
        // The binding signature goes first, and only when it has been set; the other signatures
        // follow in the order they were added.
        if (!PgpKeyUtil.isUnset(bindingSignature))
            vector.add(bindingSignature);
        for (int i = 0; i < signatures.size(); i++)
            vector.add(signatures.get(i));
    }

    public String getFingerprint() {
        fingerprintBuffer.clear();
        // The raw fingerprint bytes go to a scratch buffer, then ValueUtils.toHex writes them as
        // text into the reused field.
        ByteBuffer temp = new ByteBuffer();
        key.writeFingerprint(temp);
        ValueUtils.toHex(temp.getBytes(), temp.getLength(), fingerprintBuffer);
        return fingerprintBuffer.asString();
    }

    public void writeSecretKey(String password, ByteBuffer buffer) {
        key.exportKey(password, buffer);
    }

    public String getKeyId() {
        keyIdBuffer.clear();
        ByteBuffer temp = new ByteBuffer();
        key.writeKeyId(temp);
        ValueUtils.toHex(temp.getBytes(), temp.getLength(), keyIdBuffer);
        return keyIdBuffer.asString();
    }

    public int getKeyBitLength() {
        return key.getBitLength();
    }

    public long getCreationTime() {
        return key.getCreationTime();
    }

    public int getExpirySeconds() {
        return bindingSignature.getExpirySeconds();
    }

    public void verifySubkeyBinding(PgpKeyData publicKey) {
        // Already verified, or already found to lack a binding signature: nothing more to do, so
        // repeated calls cost nothing.
        if (trustState == 2 || trustState == 4)
            return;

        // A missing binding signature is not an error; it is recorded as state 4 and no signature
        // is checked.
        if (PgpKeyUtil.isUnset(bindingSignature)) {
            trustState = 4;
            return;
        }
        // Version 6 signatures are matched to the primary key by comparing its key id with the
        // packet's issuer; other versions compare the primary fingerprint with the issuer data
        // through regionEquals with length 8.
        if (bindingSignature.getVersion() == 6)
        {
            boolean isKeyFound = false;
            ByteBuffer keyId = new ByteBuffer();
            publicKey.writeKeyId(keyId);
            if (keyId.contentEquals(bindingSignature.getIssuer())) {
                isKeyFound = true;
                if (!bindingSignature.verify(publicKey, key))
                    throw new ValueException(119, "Subkey signature is not valid.");
            }

            // Every extra signature from the same issuer must verify too; one failure throws code
            // 119 and leaves trustState unchanged, so a later call checks again.
            for (int i = 0; i < signatures.size(); i++) {
                PgpKeyPacket packet = (PgpKeyPacket) signatures.get(i);
                if (keyId.contentEquals(packet.getIssuer())) {
                    isKeyFound = true;
                    if (!packet.verify(publicKey, key))
                        throw new ValueException(119, "Subkey signature is not valid.");
                }
            }
            // Throws when neither the binding signature nor any extra signature names this primary
            // key as issuer.
            if (!isKeyFound)
                throw new ValueException(119, "Subkey signature is not found.");
        } else {
            boolean isKeyFound = false;
            ByteBuffer fingerprint = new ByteBuffer();
            publicKey.writeFingerprint(fingerprint);

            if (fingerprint.regionEquals(bindingSignature.getIssuerData(), 8)) {
                isKeyFound = true;
                if (!bindingSignature.verify(publicKey, key))
                    throw new ValueException(119, "Subkey signature is not valid.");
            }
            for (int i = 0; i < signatures.size(); i++) {
                PgpKeyPacket keyPacket = (PgpKeyPacket) signatures.get(i);
                if (fingerprint.regionEquals(keyPacket.getIssuerData(), 8)) {
                    isKeyFound = true;
                    if (!keyPacket.verify(publicKey, key))
                        throw new ValueException(119, "Subkey signature is not valid.");
                }
            }
            if (!isKeyFound)
                throw new ValueException(119, "Subkey signature is not found.");
        }
        // Reached only when every matching signature verified.
        trustState = 2;
    }

    public boolean hasRevocation() {
        for (int i = 0; i < signatures.size(); i++) {
            // Any attached signature of type 40 makes this true; the binding signature itself is
            // not inspected.
            if (((PgpKeyPacket) signatures.get(i)).getSignatureType() == 40)
                return true;
        }
        return false;
    }

    public boolean isExpired() {
        long creationTime = getCreationTime();
        // The mask reads the expiry as unsigned 32 bits, so a negative int becomes a large
        // positive count, and zero means no expiry. Creation time is compared in milliseconds:
        // creation 5,000 with expiry 10 seconds is expired after 15,000.
        long expirySeconds = getExpirySeconds() & 0xffffffffL;
        return expirySeconds > 0 && System.currentTimeMillis() > creationTime + expirySeconds * 1000;
    }

    /**
     * Always builds a secret-key implementation and sets the password on it, whatever the source
     * key type; signatures are appended to any this object already holds.
     */
    public void copyFromWithPassword(PgpSubkey source, String password) {
        trustState = source.trustState;
        if (source.key != null) {
            key = new PgpSecretKeyImpl();
            key.copyFrom(source.key);
            ((PgpSecretKeyImpl) key).setPassword(password);
        }
        setBindingSignature(source.bindingSignature);
        for (int i = 0; i < source.signatures.size(); i++) {
            PgpKeyPacket packet = new PgpKeyPacket();
            PgpKeyPacket sourcePacket = (PgpKeyPacket) source.signatures.get(i);
            packet.load(sourcePacket.getData(), sourcePacket.getLength());
            signatures.add(packet);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Builds a new subkey through copyTo with publicOnly false, so a secret key stays secret
        // in the clone.
        PgpSubkey subkey = new PgpSubkey();
        copyTo(subkey, false);
        return subkey;
    }

    /**
     * publicOnly only affects a tag 7 key, which is then copied into a public implementation; a
     * null key leaves the target's key as it was, and signatures are appended to the target's
     * list.
     */
    public void copyTo(PgpSubkey target, boolean publicOnly) {
        target.trustState = trustState;
        if (key != null) {
            if (key.getPacketTag() == 7) {
                if (publicOnly) {
                    target.key = new PgpPublicKeyImpl();
                    target.key.copyFrom(key);
                } else {
                    target.key = new PgpSecretKeyImpl();
                    target.key.copyFrom(key);
                }
            } else {
                target.key = new PgpPublicKeyImpl();
                target.key.copyFrom(key);
            }
        }
        target.setBindingSignature(bindingSignature);
        for (int i = 0; i < signatures.size(); i++) {
            PgpKeyPacket packet = new PgpKeyPacket();
            PgpKeyPacket sourcePacket = (PgpKeyPacket) signatures.get(i);
            packet.load(sourcePacket.getData(), sourcePacket.getLength());
            target.signatures.add(packet);
        }
    }
}
