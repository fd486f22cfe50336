package EvveRo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A zip archive: reads the central directory, and writes the selected entries into a new archive.
 * Entries already in the archive are copied as they are (encrypted ones too); new ones are
 * compressed with ZipOutputStream. Passwords are not supported: nothing is decrypted or encrypted.
 */
class ArchiveWriter {
    private static final int[] LEVELS = {6, 9, 2, 1};
    private ArrayList<ArchiveItem> items = new ArrayList<>();
    private final HashMap<Integer, ArchiveItem> added = new HashMap<>();

    void open(ArchiveStream stream, String password) throws IOException {
        open(stream);
    }

    void open(ArchiveStream stream) throws IOException {
        items = read(stream.readAllBytes());
    }

    int getItemCount() {
        return items.size();
    }

    ArchiveItem getItem(int index) {
        return items.get(index);
    }

    void finish() {
        added.clear();
    }

    /** Compresses a new entry's file from disk; entries already in the archive are left alone. */
    void copyEntry(EntrySelection selection, int index) throws IOException {
        BaseSettings entry = (BaseSettings) selection.archiver.entries.get(index);
        if (find(entry.getArchivedName()) != null)
            return;
        Path file = Path.of(entry.getFileName());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry z = new ZipEntry(entry.getArchivedName());
            z.setTime(file.toFile().lastModified());
            zip.setLevel(entry.getCompressionLevel());
            zip.putNextEntry(z);
            if (!z.isDirectory())
                Files.copy(file, zip);
        }
        ArchiveItem item = read(bytes.toByteArray()).get(0);
        entry.setSize(item.size);
        entry.setCompressedSize(item.compressedSize);
        added.put(index, item);
    }

    /** Writes the selected entries, in order, through tempPath to the archive file and to the data event. */
    void write(EntrySelection selection, String tempPath, ArchiveStream in) throws IOException {
        BaseArchiver archiver = selection.archiver;
        ByteArrayOutputStream out = new ByteArrayOutputStream(), cd = new ByteArrayOutputStream();
        Vector kept = new Vector();
        for (int i = 0; i < archiver.entries.size(); i++) {
            BaseSettings entry = (BaseSettings) archiver.entries.get(i);
            ArchiveItem item = selection.get(i) ? added.getOrDefault(i, find(entry.getArchivedName())) : null;
            if (item == null)
                continue;
            ByteBuffer local = littleEndian(item.src);
            entry.setDataOffset(out.size() + 30 + local.getShort(item.offset + 26) + local.getShort(item.offset + 28));
            cd.write(littleEndian(Arrays.copyOfRange(item.src, item.cd, item.cdEnd)).putInt(42, out.size()).array());
            out.write(item.src, item.offset, item.end - item.offset);
            kept.add(entry);
        }
        int at = out.size();
        cd.writeTo(out);
        out.write(ByteBuffer.allocate(22).order(ByteOrder.LITTLE_ENDIAN).putInt(0x06054b50).putInt(0)
                .putShort((short) kept.size()).putShort((short) kept.size()).putInt(cd.size()).putInt(at).array());
        byte[] zip = out.toByteArray();
        if (archiver.getWriteToProgressEvent())
            archiver.writeData(zip, 0, zip.length);
        if (!archiver.archiveFile.isEmpty()) {
            File temp = File.createTempFile("zip", null, tempPath.isEmpty() ? null : new File(tempPath));
            Files.write(temp.toPath(), zip);
            Files.move(temp.toPath(), Path.of(archiver.archiveFile), StandardCopyOption.REPLACE_EXISTING);
        }
        archiver.entries.retainAll(kept);
    }

    private ArchiveItem find(String name) {
        for (ArchiveItem item : items)
            if (item.path.equals(name))
                return item;
        return null;
    }

    private static ByteBuffer littleEndian(byte[] bytes) {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static ArrayList<ArchiveItem> read(byte[] data) {
        ByteBuffer b = littleEndian(data);
        int p = data.length - 22;
        while (b.getInt(p) != 0x06054b50)
            p--;
        int count = b.getShort(p + 10) & 0xFFFF, start = b.getInt(p + 16);
        ArrayList<ArchiveItem> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            p = i == 0 ? start : list.get(i - 1).cdEnd;
            ArchiveItem item = new ArchiveItem();
            int flags = b.getShort(p + 8), t = b.getInt(p + 12), nameLength = b.getShort(p + 28) & 0xFFFF;
            item.src = data;
            item.encrypted = (flags & 1) != 0;
            item.compressionLevel = b.getShort(p + 10) == 0 ? 0 : LEVELS[flags >> 1 & 3];
            item.modifiedTime = new GregorianCalendar(1980 + (t >>> 25), (t >> 21 & 15) - 1, t >> 16 & 31,
                    t >> 11 & 31, t >> 5 & 63, (t & 31) * 2).getTimeInMillis();
            item.compressedSize = b.getInt(p + 20) & 0xFFFFFFFFL;
            item.size = b.getInt(p + 24) & 0xFFFFFFFFL;
            item.path = new String(data, p + 46, nameLength,
                    (flags & 0x800) != 0 ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1);
            item.attributes = b.getInt(p + 38) & 0xFF | (item.path.endsWith("/") ? 16 : 0);
            item.offset = b.getInt(p + 42);
            item.cd = p;
            item.cdEnd = p + 46 + nameLength + (b.getShort(p + 30) & 0xFFFF) + (b.getShort(p + 32) & 0xFFFF);
            list.add(item);
        }
        for (ArchiveItem item : list) {
            item.end = start;
            for (ArchiveItem other : list)
                if (other.offset > item.offset && other.offset < item.end)
                    item.end = other.offset;
        }
        return list;
    }
}
