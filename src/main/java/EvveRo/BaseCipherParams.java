package EvveRo;

abstract class BaseCipherParams {
    protected KeySize[] keySizes;
    protected KeySize[] macKeySizes;
    protected int ivSize, blockSize, keySize, mode, padding;
    protected byte[] key, iv;

    public abstract void generateKey() throws CryptoException;

    public abstract void generateIv() throws CryptoException;

    public void setKey(byte[] key) {
        this.key = key;
    }

    public void setIv(byte[] iv) {
        this.iv = iv;
    }

    public abstract CipherEngine createEncryptor(byte[] key, byte[] macKey) throws CryptoException;

    public abstract CipherEngine createDecryptor(byte[] key, byte[] macKey) throws CryptoException;
}
