package EvveRo;

abstract class BaseCipherParams {
    protected KeySize[] i;
    protected KeySize[] h;
    protected int ivSize, e, c, j, k;
    protected byte[] key, iv;

    public abstract void a() throws CryptoException;

    public abstract void b() throws CryptoException;

    public void c(byte[] key) {
        this.key = key;
    }

    public void b(byte[] iv) {
        this.iv = iv;
    }

    public abstract CipherEngine b(byte[] key, byte[] macKey) throws CryptoException;

    public abstract CipherEngine a(byte[] key, byte[] macKey) throws CryptoException;
}
