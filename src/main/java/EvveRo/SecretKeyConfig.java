package EvveRo;

public class SecretKeyConfig extends BaseCipherParams {
	private int macLength = 0;

	public SecretKeyConfig() {
		super();

		KeySize[] keySizes = new KeySize[1];
		keySizes[0] = new KeySize(128, 128, 0);
		this.i = keySizes;

		KeySize[] macKeySizes = new KeySize[1];
		macKeySizes[0] = new KeySize(64, 64, 0);
		this.h = macKeySizes;

		this.macLength = 64;
		this.ivSize = 64;
		this.e = 64;

		this.c = 128;
		this.j = 1;
		this.k = 1;
	}

	@Override
	public void a() throws CryptoException {
		c(RandomSource.randomBytes(this.c / 8));
	}

	@Override
	public void b() throws CryptoException {
		b(RandomSource.randomBytes(this.ivSize / 8));
	}

	public void setMacLength(int macLength) {
		this.macLength = macLength;
	}

	@Override
	public CipherEngine b(byte[] key, byte[] macKey) throws CryptoException {
		return new EncryptionEngine(key, macKey, this.j, this.k, this.macLength, this.e);
	}

	@Override
	public CipherEngine a(byte[] key, byte[] macKey) throws CryptoException {
		return new DecryptionEngine(key, macKey, this.j, this.k, this.macLength, this.e);
	}
}
