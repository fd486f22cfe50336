package EvveRo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.regex.Pattern;

/** State, events, errors and file-name rules shared by archive components. */
abstract class BaseArchiver {
    static byte[] EMPTY_BYTES = new byte[0];
    Vector entries = new Vector();
    long totalBytes;
    long processedBytes;
    String archiveFile = "";
    int flags;
    /** 1 while an archive is open. */
    int state;
    boolean aborted;
    /** Entries with any of these attribute bits are left out on update. */
    int attributeFilter;
    /** Entries matching it are left out of a pattern update. */
    String excludePattern;
    InputStream inputStream;
    ComponentOwner owner;
    private boolean writeToProgressEvent;
    private boolean busy;

    BaseArchiver(Object wrapper) {
    }

    public abstract void writeData(byte[] buffer, int offset, int len);

    public abstract void setFlags(int val);

    public abstract Vector getEntries();

    protected abstract void addEntry();

    protected abstract void applyOperation(int operation);

    public abstract void updateFiles();

    public abstract void updateFiles(String pattern);

    public abstract void open();

    protected abstract void reopen() throws IOException;

    protected abstract void commitArchive() throws IOException;

    protected abstract void closeArchive() throws IOException;

    public void setArchiveFile(String val) {
        archiveFile = val;
    }

    /** Reads ("Name", "Name[i]") or sets ("Name=value") a config setting. */
    public String config(String request) {
        return config(new ConfigRequest(request));
    }

    protected String config(ConfigRequest request) {
        throwError(101, "Unknown config setting.");
        return null;
    }

    public void reset() {
        entries.clear();
        state = 0;
        archiveFile = "";
    }

    public boolean getWriteToProgressEvent() {
        return writeToProgressEvent;
    }

    public void setWriteToProgressEvent(boolean val) {
        writeToProgressEvent = val;
    }

    /** Hands data to the owner; the component is busy until the owner returns. */
    void fireData(byte[] data, int len, String name, long total) {
        if (owner == null)
            return;
        busy = true;
        try {
            owner.onData(data, len, name, total);
        } finally {
            busy = false;
        }
    }

    boolean isBusy() {
        return busy;
    }

    void throwError(int code, String message) {
        throw new ValueException(code, message);
    }

    void resetState() {
        state = 0;
    }

    void handleError(Exception e) {
        throw e instanceof ValueException ? (ValueException) e : new ValueException(e);
    }

    boolean excludesDirectories() {
        return (flags & 16) != 0;
    }

    String toFileName(String path) {
        return path.replace('/', File.separatorChar);
    }

    String toArchivedName(String path) {
        return path;
    }

    /** Wildcards * and ?; an empty pattern matches nothing. */
    boolean matchesPattern(String name, String pattern, boolean caseSensitive) {
        if (pattern == null || pattern.isEmpty())
            return false;
        String regex = "\\Q" + pattern.replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q") + "\\E";
        return Pattern.compile(regex, caseSensitive ? 0 : Pattern.CASE_INSENSITIVE).matcher(name).matches();
    }
}
