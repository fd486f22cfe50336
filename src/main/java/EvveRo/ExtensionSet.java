package EvveRo;

import java.util.ArrayList;
import java.util.List;

class ExtensionSet {
    private final List<ExtensionData> items = new ArrayList<>();

    public void parse(ByteReader reader) {
        ByteReader r = new ByteReader(reader.readBytes(reader.readUInt16()));
        while (r.remaining() > 0)
            items.add(new ExtensionData(r.readUInt16(), r.readBytes(r.readUInt16())));
    }

    public byte[] encode() {
        ByteReader w = new ByteReader();
        for (ExtensionData e : items) {
            w.writeUInt16(e.type);
            w.writeUInt16(e.data.length);
            w.writeBytes(e.data);
        }
        ByteReader out = new ByteReader();
        out.writeUInt16(w.size());
        out.writeBytes(w.toByteArray());
        return out.toByteArray();
    }

    public ExtensionData find(int type) {
        for (ExtensionData e : items)
            if (e.type == type)
                return e;
        return null;
    }
}
