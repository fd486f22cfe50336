package EvveRo;

interface ArchiveEntry {
    String getFileName();

    int getCompressionLevel();

    void setCompressionLevel(int level);
}
