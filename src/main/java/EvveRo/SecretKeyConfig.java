package EvveRo;

public class SecretKeyConfig extends BaseCipherParams {
	private int macLength = 0;

	public SecretKeyConfig() {
		super();

		this.keySizes = new KeySize[] { new KeySize(128, 128, 0) };

		this.macKeySizes = new KeySize[] { new KeySize(64, 64, 0) };

		this.macLength = 64;
		this.ivSize = 64;
		this.blockSize = 64;

		this.keySize = 128;
		this.mode = 1;
		this.padding = 1;
	}

	@Override
	public void generateKey() throws CryptoException {
		setKey(RandomSource.randomBytes(this.keySize / 8));
	}

	@Override
	public void generateIv() throws CryptoException {
		setIv(RandomSource.randomBytes(this.ivSize / 8));
	}

	public void setMacLength(int macLength) {
		this.macLength = macLength;
	}

	@Override
	public CipherEngine createEncryptor(byte[] key, byte[] macKey) throws CryptoException {
		return new EncryptionEngine(key, macKey, this.mode, this.padding, this.macLength, this.blockSize);
	}

	@Override
	public CipherEngine createDecryptor(byte[] key, byte[] macKey) throws CryptoException {
		return new DecryptionEngine(key, macKey, this.mode, this.padding, this.macLength, this.blockSize);
	}
}
