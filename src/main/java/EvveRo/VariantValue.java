/*
 * Holds one tagged value whose kind is fixed by valueType: string, time, key id, bytes, boolean or
 * time in seconds. Each typed getter and setter first calls checkType, so using the wrong accessor
 * throws ValueException. Setters store the raw data and then commit, and toString appends an
 * indented, type-specific line to the base text.
 */
package EvveRo;

public class VariantValue extends BaseValue {
	// Members -----------------------------------------------------
	private int valueType;
	/**
	 * Scratch buffer that getString clears and refills on each call.
	 */
	private ValueBuffer buffer = new ValueBuffer();

	/**
	 * Number of tabs toString puts before the value line.
	 */
	protected int indent;
	
	public VariantValue() {
		// Type 0 matches none of the typed accessors, so each of them throws until setType or
		// setTypeWithFlag is called.
		this.valueType = 0;
		this.indent = 1;
	}
	
	public void setType(int tag, int valueType) {
		super.setTag(tag);
		this.valueType = valueType;
	}

	public void setTypeWithFlag(int tag, int valueType, boolean critical) {
		super.setTagWithFlag(tag, critical);
		this.valueType = valueType;
	}
	
	// Public Methods ----------------------------------------------

	public String getString() {
		checkType(1);
		this.buffer.clear();
		ValueUtils.decodeString(this.buffer, getData(), 0, getLength());
		return this.buffer.asString();
	}

	public long getTime() {
		checkType(2);
		rewind();
		// With no stored value, the current time is returned instead of failing.
		return (hasValue()) ? readLong() : ValueUtils.currentTime();
	}

	public void setTime(long time) {
		// The time is encoded into a fresh buffer, and only its used length is stored before
		// commit.
		ValueBuffer encoded = new ValueBuffer();
		checkType(2);
		encodeTime(encoded, time);
		setData(encoded.getBytes(), encoded.getLength());
		commit();
	}

	public int getTimeSeconds() {
		checkType(6);
		rewind();
		// Four bytes are read as an int; toString masks it with 0xFFFFFFFFL so that -1 prints as
		// 4294967295.
		return readInt(4);
	}

	public byte[] getKeyId() {
		checkType(3);
		// Returns the data without its length; toString prints only the first 8 bytes of it.
		return getData();
	}

	public void setKeyId(byte[] data, int length) {
		checkType(3);
		setData(data, length);
		commit();
	}

	public byte[] getBytes() {
		checkType(4);
		return getData();
	}

	public int getBytesLength() {
		checkType(4);
		return getLength();
	}

	public void setBytes(byte[] data, int length) {
		checkType(4);
		setData(data, length);
		commit();
	}

	public boolean getBool() {
		checkType(5);
		// True only when the first byte is positive; Java bytes are signed, so 0x01 gives true
		// while 0xFF (-1) gives false, as does empty data.
		return (getLength() >= 1) && (getData()[0] > 0);
	}

	private void checkType(int valueType) throws ValueException {
		if (valueType != this.valueType)
			throw new ValueException(0x6f, "The value type is not match.");
	}

	@Override
	public String toString() {
		// The returned string of super.toString is discarded; only out, which this method then
		// appends to, is returned.
		super.toString();
		this.out.append("\r\n");
		// The post-decrement loop runs indent times: 1 gives one tab, 0 or less gives none.
		for (int i = this.indent; i-- > 0;) {
			this.out.append('\t');
		}
		// Each case calls the getter matching its own type, so checkType passes; an unknown type
		// prints the fallback text instead of throwing.
		switch (this.valueType) {
		case 1:
			this.out.append("String: ");
			this.out.append(getString());
			break;
		case 2:
			this.out.append("Time: ");
			ValueUtils.formatTime(getTime(), "dd-MMM-yyyy HH:mm:ss", this.out);
			break;
		case 3:
			this.out.append("KeyId: ");
			ValueUtils.toHex(getKeyId(), 8, this.out);
			break;
		case 4:
			this.out.append("Bytes: ");
			ValueUtils.toHex(getBytes(), getBytesLength(), this.out);
			break;
		case 5:
			this.out.append("Bool: ");
			this.out.append(getBool() ? "True" : "False");
			break;
		case 6:
			this.out.append("Time(seconds): ");
			this.out.append(getTimeSeconds() & 0xFFFFFFFFL);
			break;
		default:
			this.out.append("Unknown value type");
		}
		return this.out.asString();
	}
}
