/*
 * Reads and writes a hello message body in a fixed order: version, 32-byte session id,
 * length-prefixed cookie, cipher suites, compression methods, then optional extensions. parse
 * fills the public fields from a byte array at a caller-held cursor, encode writes them back in
 * the same order, and getProtocolVersions derives the offered versions from an extension or the
 * legacy version field.
 */
package EvveRo;

class HelloParams {
    public int protocolVersion = 0 ;
    public byte[] sessionId = ByteConstants.EMPTY ;
    public byte[] cookie = ByteConstants.EMPTY ;
    public int[] cipherSuites = new int[0] ;
    public byte[] compressionMethods = new byte[0] ;
    public ExtensionSet extensions = new ExtensionSet() ;
    public byte[] ticket = ByteConstants.EMPTY ;

    /**
     * posHolder is a one-element in/out cursor: reading starts at posHolder[0], and on return it
     * has been advanced past the consumed bytes.
     */
    public void parse(byte[] payload, int[] posHolder) {
        ByteReader reader = new ByteReader(payload, posHolder[0], payload.length - posHolder[0]) ;

        protocolVersion  = reader.readUInt16() ;
        // The session id carries no length prefix and is read as exactly 32 bytes.
        sessionId = reader.readBytes(32) ;
        cookie = reader.readBytes(reader.readByte()) ;

        // The prefix counts bytes and each suite takes two, so a prefix of 6 yields 3 suites.
        int length = reader.readUInt16() / 2 ;
        cipherSuites = new int[length] ;
        for (int i = 0; i < cipherSuites.length; i++)
            cipherSuites[i] = reader.readUInt16() ;

        length = reader.readByte() ;
        compressionMethods = new byte[length] ;
        for (int i = 0; i < compressionMethods.length; i++)
            compressionMethods[i] = reader.readByte() ;

        // Extensions are optional; with fewer than 2 bytes left none are parsed and the set keeps
        // its previous contents.
        if (reader.remaining() >= 2)
            extensions.parse(reader) ;

        posHolder[0] += reader.position() ;
    }

    public byte[] encode() {
        ByteReader writer = new ByteReader() ;

        writer.writeUInt16(protocolVersion) ;
        writer.writeBytes(sessionId) ;
        // A null or empty cookie is written as a lone zero length byte, which parse reads back as
        // an empty cookie.
        if (cookie != null && cookie.length > 0) {
        	writer.writeUInt8(cookie.length) ;
        	writer.writeBytes(cookie) ;
        }
        else {
        	writer.writeUInt8(0) ;
        }
        // Written as a byte count, the inverse of parse: 3 suites give a prefix of 6.
        writer.writeUInt16(cipherSuites.length * 2) ;
        for (int i = 0; i < cipherSuites.length; i++)
        	writer.writeUInt16(cipherSuites[i]) ;
        writer.writeUInt8(compressionMethods.length) ;
        for (int i = 0; i < compressionMethods.length; i++)
        	writer.writeByte(compressionMethods[i]) ;

        writer.writeBytes(extensions.encode()) ;

        return writer.toByteArray() ;
    }

    public int[] getProtocolVersions() {
        // When entry 43 is present, its values are returned as-is and protocolVersion is not
        // consulted; e.g. protocolVersion 770 without it gives {770, 769, 768}, and anything above
        // 771 still gives the four-entry list.
        ExtensionData e = extensions.find(43) ;
        if (e != null)
            return e.getValues() ;

        // 771..768 are the wire versions from TLS 1.2 down to SSL 3.0
        if (protocolVersion >= 771)
            return new int[] {771, 770, 769, 768} ;
        else if (protocolVersion == 770)
            return new int[] {770, 769, 768} ;
        else if (protocolVersion == 769)
            return new int[] {769, 768} ;
        else if (protocolVersion == 768)
            return new int[] {768} ;
        else
            return new int[0] ;
    }
}
