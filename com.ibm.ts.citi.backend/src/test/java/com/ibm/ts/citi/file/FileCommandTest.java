/*
 * Checks FileCommand through its config and content beans: CHECK sorts a file by its bytes into a
 * type that is read back as the extended code, and SAVE writes FILE_CONTENTS under a name that
 * does not clash with an existing file. Each test makes its files in a fresh temporary folder, so
 * no file outlives its test.
 */
package com.ibm.ts.citi.file;

import com.ibm.ts.citi.common.CitiCommandCodes;
import com.ibm.ts.citi.model.DataBean;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileCommandTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs one CHECK on f with new beans each time, so no code left by an earlier call can be read
     * back, and returns the extended code FileCommand set on the content bean.
     */
    private String check(File f) {
        DataBean config = new DataBean();
        config.addValue("ACTION", "CHECK");
        DataBean content = new DataBean();
        content.addValue("FILENAME", f.getPath());
        new FileCommand().execute(config, content);
        return CitiCommandCodes.getInstance().getExtendedCode(content);
    }

    @Test
    public void checkTellsAsciiFromGzipDump() throws Exception {
        File ascii = tmp.newFile("log.txt");
        // Printable text mixed with CR, LF and tab is expected to count as ASCII.
        Files.write(ascii.toPath(), "EC Level 1\r\n\tline two\n".getBytes("US-ASCII"));
        File dump = tmp.newFile("drive.dmp.gz");
        // The payload goes through GZIPOutputStream, so the file on disk starts with the gzip
        // header rather than these bytes; try-with-resources closes the stream, which writes the
        // trailer before CHECK reads the file.
        try (GZIPOutputStream gz = new GZIPOutputStream(new FileOutputStream(dump))) {
            gz.write(new byte[] {(byte) 0xde, (byte) 0xca, (byte) 0xfb, (byte) 0xad, 0, 1, 2, 3, 4, 5, 6, 7});
        }

        Assert.assertEquals("FILE_ASCII", check(ascii));
        Assert.assertEquals("FILE_DUMP", check(dump));
    }

    @Test
    public void checkFindsBlobSignatureAndPlainBinary() throws Exception {
        File blob = tmp.newFile("a.blz");
        Files.write(blob.toPath(), new byte[] {0, 0, 'B', 'L', 'B', '3', 0, 0, 0, 0, 0, 0, 0});
        File binary = tmp.newFile("a.bin");
        // These bytes are mostly control values and carry no signature, so the file is expected to
        // be reported as plain binary.
        Files.write(binary.toPath(), new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12});

        Assert.assertEquals("FILE_BLOB", check(blob));
        Assert.assertEquals("FILE_BINARY", check(binary));
    }

    @Test
    public void saveNeverOverwritesAnExistingFile() throws Exception {
        File first = tmp.newFile("dump.tar.gz");
        DataBean config = new DataBean();
        config.addValue("ACTION", "SAVE");
        DataBean content = new DataBean();
        content.addValue("FILENAME", first.getPath());
        content.addValue("FILE_CONTENTS", new byte[] {42});

        new FileCommand().execute(config, content);

        // The existing file keeps its zero length, which shows SAVE wrote elsewhere.
        Assert.assertEquals(0, first.length());
        // The counter goes in before the whole ".tar.gz" suffix, not just before ".gz", and
        // FILENAME is rewritten to the new name without its folder.
        Assert.assertEquals("dump.001.tar.gz", content.getStringValue("FILENAME", 0));
        Assert.assertArrayEquals(new byte[] {42}, Files.readAllBytes(new File(tmp.getRoot(), "dump.001.tar.gz").toPath()));
    }
}
