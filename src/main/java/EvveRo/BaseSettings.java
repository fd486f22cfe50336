package EvveRo;

/** A setting's descriptor, and an archive entry: the names, sizes and flags of one file. */
public class BaseSettings implements ArchiveEntry {
    private String name, label, type, description, defaultValue, category, options;
    private long size;
    private int precision, scale;
    private boolean required, readOnly, hidden, sensitive;
    private String fileName, archivedName, password;
    private long modifiedTime, compressedSize, dataOffset;
    private int compressionLevel = 6, attributes;
    private boolean encrypted;

    public String getName() { return name; }
    public void setName(String v) { name = v; }
    public String getLabel() { return label; }
    public void setLabel(String v) { label = v; }
    public String getType() { return type; }
    public void setType(String v) { type = v; }
    public String getDescription() { return description; }
    public void setDescription(String v) { description = v; }
    public String getDefaultValue() { return defaultValue; }
    public void setDefaultValue(String v) { defaultValue = v; }
    public String getCategory() { return category; }
    public void setCategory(String v) { category = v; }
    public String getOptions() { return options; }
    public void setOptions(String v) { options = v; }
    public long getSize() { return size; }
    public void setSize(long v) { size = v; }
    public int getPrecision() { return precision; }
    public void setPrecision(int v) { precision = v; }
    public int getScale() { return scale; }
    public void setScale(int v) { scale = v; }
    public boolean getRequired() { return required; }
    public void setRequired(boolean v) { required = v; }
    public boolean getReadOnly() { return readOnly; }
    public void setReadOnly(boolean v) { readOnly = v; }
    public boolean getHidden() { return hidden; }
    public void setHidden(boolean v) { hidden = v; }
    public boolean getSensitive() { return sensitive; }
    public void setSensitive(boolean v) { sensitive = v; }

    /** The file on disk the entry is read from. */
    public String getFileName() { return fileName; }
    public void setFileName(String v) { fileName = v; }
    /** The entry's name inside the archive. */
    public String getArchivedName() { return archivedName; }
    public void setArchivedName(String v) { archivedName = v; }
    public void setPassword(String v) { password = v; }
    public long getModifiedTime() { return modifiedTime; }
    public void setModifiedTime(long v) { modifiedTime = v; }
    public long getCompressedSize() { return compressedSize; }
    public void setCompressedSize(long v) { compressedSize = v; }
    /** Where the entry's data starts in the archive last written; 0 while it is not there. */
    public long getDataOffset() { return dataOffset; }
    void setDataOffset(long v) { dataOffset = v; }
    public int getCompressionLevel() { return compressionLevel; }
    public void setCompressionLevel(int v) { compressionLevel = v; }
    /** MS-DOS attribute bits; 16 marks a directory. */
    public int getAttributes() { return attributes; }
    public void setAttributes(int v) { attributes = v; }
    public boolean isEncrypted() { return encrypted; }
    public void setEncrypted(boolean v) { encrypted = v; }
}
