package EvveRo;

/** One central directory record of a zip archive. */
class ArchiveItem {
    public long modifiedTime;
    public String path;
    public int compressionLevel;
    public long size;
    public boolean encrypted;
    public int attributes;
    public long compressedSize;
    /** The archive bytes; the local record [offset, end) and the central record [cd, cdEnd) in them. */
    byte[] src;
    int offset, end, cd, cdEnd;
}
