package EvveRo;

// Stand-in for a record layer direction: it only keeps the keys, MAC secret and IV placed in it.
class DirectionalState {
    public HashAlgorithmSpec spec;
    byte[] clientKey, serverKey, macSecret, iv;

    public boolean hasKeys() {
        return clientKey != null;
    }

    public void setKeys(byte[] clientKey, byte[] serverKey) {
        this.clientKey = clientKey;
        this.serverKey = serverKey;
    }

    public void setMacSecret(byte[] macSecret) {
        this.macSecret = macSecret;
    }

    public void setIv(byte[] iv) {
        this.iv = iv;
    }
}
