package EvveRo;

class ExtensionData {
    final int type;
    final byte[] data;

    ExtensionData(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    // a uint8-length list of uint16 values, as in supported_versions
    public int[] getValues() {
        ByteReader r = new ByteReader(data, 1, data.length - 1);
        int[] v = new int[(data[0] & 0xFF) / 2];
        for (int i = 0; i < v.length; i++)
            v[i] = r.readUInt16();
        return v;
    }
}
