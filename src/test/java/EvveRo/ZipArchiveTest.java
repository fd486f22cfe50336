package EvveRo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.zip.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipArchiveTest implements ComponentOwner {
    @TempDir
    Path dir;
    ZipArchiveComponent z;
    ByteArrayOutputStream events = new ByteArrayOutputStream();
    List<Integer> codes = new ArrayList<>();
    boolean stop;

    public void onData(byte[] data, int len, String name, long total) {
        if (stop)
            throw new ArchiveStopException();
        events.write(data, 0, len);
        try {
            z.open();
        } catch (ValueException e) {
            codes.add(e.getCode());
        }
    }

    Path makeZip() throws IOException {
        Path zip = dir.resolve("t.zip");
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write("hello hello hello".getBytes());
            out.putNextEntry(new ZipEntry("dir/"));
            out.putNextEntry(new ZipEntry("dir/b.bin"));
            out.write(new byte[100]);
        }
        return zip;
    }

    void open(Path zip) {
        z = new ZipArchiveComponent(this, null);
        z.setArchiveFile(zip.toString());
        z.open();
    }

    Map<String, String> contents(Path zip) throws IOException {
        Map<String, String> m = new HashMap<>();
        try (ZipFile f = new ZipFile(zip.toFile())) {
            for (ZipEntry e : Collections.list(f.entries()))
                m.put(e.getName(), new String(f.getInputStream(e).readAllBytes()));
        }
        return m;
    }

    @Test
    void opensAndListsEntries() throws IOException {
        Path zip = makeZip();
        byte[] b = Files.readAllBytes(zip);
        for (int i = 0; i < b.length; i++)
            if (b[i] == 'P' && b[i + 1] == 'K' && b[i + 2] == 1 && b[i + 3] == 2) {
                b[i + 8] |= 1;
                break;
            }
        Files.write(zip, b);
        open(zip);
        Vector<?> e = z.getEntries();
        assertEquals(3, e.size());
        ComponentSettings a = (ComponentSettings) e.get(0), d = (ComponentSettings) e.get(1), bin = (ComponentSettings) e.get(2);
        assertEquals("a.txt", a.getArchivedName());
        assertEquals("dir/b.bin", bin.getArchivedName());
        assertEquals(17, a.getSize());
        assertTrue(a.getCompressedSize() > 0 && bin.getCompressedSize() < 100);
        assertEquals(100, bin.getSize());
        assertEquals(6, a.getCompressionLevel());
        assertTrue(Math.abs(a.getModifiedTime() - System.currentTimeMillis()) < 60000);
        assertEquals(16, d.getAttributes() & 16);
        assertEquals(0, bin.getAttributes() & 16);
        assertTrue(a.isEncrypted());
        assertFalse(bin.isEncrypted());
        assertEquals("true", z.config("IsEncrypted"));
        assertEquals("", z.config("Files.CompressionLevel[2]=9"));
        assertEquals("9", z.config("Files.CompressionLevel[2]"));
    }

    @Test
    void updateKeepsMatchingEntriesAndAddsNewFiles() throws IOException {
        Path zip = makeZip(), c = Files.writeString(dir.resolve("c.txt"), "new file");
        open(zip);
        ComponentSettings cs = new ComponentSettings();
        cs.setFileName(c.toString());
        cs.setArchivedName("c.txt");
        z.getEntries().add(cs);
        z.config("WriteToProgressEvent=true");
        z.config("TempPath=" + dir);
        z.updateFiles("*.txt");
        assertEquals(Map.of("a.txt", "hello hello hello", "c.txt", "new file"), contents(zip));
        assertEquals(2, z.getEntries().size());
        assertEquals(8, cs.getSize());
        assertArrayEquals(Files.readAllBytes(zip), events.toByteArray());
        assertEquals(List.of(125), codes);
    }

    @Test
    void excludePatternAndAttributeFilterLeaveEntriesOut() throws IOException {
        Path zip = makeZip();
        open(zip);
        z.attributeFilter = 16;
        z.updateFiles();
        Map<String, String> m = contents(zip);
        assertEquals(Set.of("a.txt", "dir/b.bin"), m.keySet());
        assertEquals(100, m.get("dir/b.bin").length());
        z.excludePattern = "*.BIN";
        z.updateFiles("*");
        assertEquals(Set.of("a.txt"), contents(zip).keySet());
    }

    @Test
    void missingNameFailsAndStopLeavesArchive() throws IOException {
        z = new ZipArchiveComponent(null, null);
        assertEquals(119, assertThrows(ValueException.class, z::open).getCode());
        Path zip = makeZip();
        byte[] before = Files.readAllBytes(zip);
        open(zip);
        z.config("WriteToProgressEvent=true");
        stop = true;
        z.updateFiles("a*");
        assertArrayEquals(before, Files.readAllBytes(zip));
    }

    @Test
    void streamDeflaterOutputInflatesBack() throws Exception {
        byte[] input = new byte[50000];
        for (int i = 0; i < input.length; i++)
            input[i] = (byte) (i * i % 251);
        StreamDeflater d = new StreamDeflater();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(d.deflate(input, 0, 30000));
        out.write(d.flush());
        byte[] flushed = out.toByteArray();
        out.write(d.deflate(input, 30000, 20000));
        out.write(d.finish());
        byte[] zlib = out.toByteArray();
        assertEquals(0x789C, ByteBuffer.wrap(zlib).getShort() & 0xFFFF);
        Adler32 adler = new Adler32();
        adler.update(input);
        assertEquals((int) adler.getValue(), ByteBuffer.wrap(zlib, zlib.length - 4, 4).getInt());
        Inflater part = new Inflater();
        part.setInput(flushed);
        assertEquals(30000, part.inflate(new byte[60000]));
        Inflater all = new Inflater();
        all.setInput(zlib);
        byte[] back = new byte[60000];
        int n = all.inflate(back);
        assertTrue(all.finished());
        assertArrayEquals(input, Arrays.copyOf(back, n));
    }
}
