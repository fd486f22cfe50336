package EvveRo;

import java.util.Vector;

class ByteArrayPairList {
  public boolean hasExtras = true;
  public byte[] header = ByteConstants.EMPTY;
  public Vector values = new Vector<>();
  public Vector extras = new Vector<>();

  public ByteArrayPairList(boolean hasExtras) {
    this.hasExtras = hasExtras;
  }

  public void parse(byte[] content, int[] offset) {
    ByteReader source = new ByteReader(content, offset[0],
       content.length - offset[0]);
    if (this.hasExtras)
      this.header = source.readBytes(source.readHeaderLength());
    int totalLength = source.readLength();
    byte[] result = source.readBytes(totalLength);
    offset[0] = source.getPosition();
    source = new ByteReader(result);
    while (source.remaining() > 0) {
      int length = source.readLength();
      if (length > 0) {
        this.values.add(source.readBytes(length));
        if (this.hasExtras && source.remaining() > 0) {
          ExtensionSet extensionSet = new ExtensionSet();
          extensionSet.read(source);
          this.extras.add(extensionSet);
        }
      }
    }
  }

  public byte[] serialize() {
    ByteReader source, values;
    source = new ByteReader();
    if (this.hasExtras) {
      source.writeHeaderLength(this.header.length);
      if (this.header.length > 0)
        source.writeBytes(this.header);
    }
    values = new ByteReader();
    for (int i = 0; i < this.values.size(); ++i) {
      byte[] value = (byte[]) this.values.get(i);
      values.writeLength(value.length);
      values.writeBytes(value);
      if (this.hasExtras) {
        ExtensionSet extension = null;
        if (i < this.extras.size())
          extension = (ExtensionSet) this.extras.get(i);
        else
          extension = new ExtensionSet();
        values.writeBytes(extension.toBytes());
      }
    }
    source.writeLength(values.size());
    if (values.size() > 0)
      source.writeBytes(values.toByteArray());
    return source.toByteArray();
  }
}
