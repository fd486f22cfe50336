/*
 * Reads and writes a length-prefixed list of byte arrays. When hasExtras is set, the list is
 * preceded by a header with a one-byte length and each value is followed by an ExtensionSet. parse
 * consumes from content at offset[0] and advances offset[0] past the list; serialize emits the
 * same layout from header, values and extras.
 */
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

  /**
   * offset is a one-element array so the caller sees the new position. The list body is read whole
   * first, then walked with a fresh reader.
   */
  public void parse(byte[] content, int[] offset) {
    ByteReader source = new ByteReader(content, offset[0],
       content.length - offset[0]);
    if (this.hasExtras)
      this.header = source.readBytes(source.readUInt8());
    int totalLength = source.readLength();
    byte[] result = source.readBytes(totalLength);
    offset[0] = source.getPosition();
    source = new ByteReader(result);
    while (source.remaining() > 0) {
      int length = source.readLength();
      // A zero-length entry is skipped and adds neither a value nor an extension.
      if (length > 0) {
        this.values.add(source.readBytes(length));
        // An extension is read only while bytes remain, so extras can end up shorter than values.
        if (this.hasExtras && source.remaining() > 0) {
          ExtensionSet extensionSet = new ExtensionSet();
          extensionSet.parse(source);
          this.extras.add(extensionSet);
        }
      }
    }
  }

  public byte[] serialize() {
    ByteReader writer, list;
    writer = new ByteReader();
    if (this.hasExtras) {
      writer.writeUInt8(this.header.length);
      if (this.header.length > 0)
        writer.writeBytes(this.header);
    }
    list = new ByteReader();
    for (int i = 0; i < this.values.size(); ++i) {
      byte[] value = (byte[]) this.values.get(i);
      list.writeLength(value.length);
      list.writeBytes(value);
      if (this.hasExtras) {
        ExtensionSet extension = null;
        // A missing extra is written as an empty ExtensionSet, so each value is followed by one.
        if (i < this.extras.size())
          extension = (ExtensionSet) this.extras.get(i);
        else
          extension = new ExtensionSet();
        list.writeBytes(extension.encode());
      }
    }
    // The total length of the list comes first; an empty list writes only that length.
    writer.writeLength(list.size());
    if (list.size() > 0)
      writer.writeBytes(list.toByteArray());
    return writer.toByteArray();
  }
}
