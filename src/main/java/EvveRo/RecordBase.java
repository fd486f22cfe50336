package EvveRo;

// A subpacket with fields; readFields fills them from the data once.
abstract class RecordBase extends BaseValue {
    protected void ensureParsed() {
        if (!parsed && getLength() > 0) {
            parsed = true;
            rewind();
            readFields();
        }
    }

    protected abstract void writeFields(ByteBuffer buf) throws ValueException;

    protected abstract void readFields() throws ValueException;
}
