/*
 * Checks that XmlCommand.validateXmlPathNoSymlinks rejects XML paths that are unsafe, throwing
 * SecurityException in each case. Before each test, the static allowed-roots list in XmlCommand is
 * swapped for a single fresh temp directory, and after the test the saved list is put back. Each
 * test builds one bad path inside or near that root: a wrong extension, a location outside the
 * root, a symlink, a relative or traversing path, a missing parent, or a backslash form. Tests
 * that create symbolic links are skipped on Windows through Assume rather than failing.
 */
package com.ibm.ts.citi.xml;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Assert;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

public class XmlCommandJUnit {

    /**
     * Absolute, normalized temp directory, so prefix checks such as startsWith compare like with
     * like.
     */
    private Path allowedRoot;
    /**
     * The allowed roots in force before the override, kept so cleanup can restore the static state
     * that other tests share.
     */
    private List<Path> defaultSnapshot;

    /**
     * The snapshot must be taken before the override; reversing the two calls would save the test
     * root and leak it into later tests.
     */
    @Before
    public void setup() throws Exception {
        // Create an allowed root for tests
        allowedRoot = Files.createTempDirectory("allowedRoot").toAbsolutePath().normalize();

        // Snapshot the default allowed roots so we can restore them later
        defaultSnapshot = XmlCommand.__test_snapshotAllowedRoots();

        // Replace allowed roots with our test root
        XmlCommand.__test_overrideAllowedRoots(Arrays.asList(allowedRoot));
    }

    /**
     * Restoring happens before deletion, so the override ends even if the file walk throws.
     */
    @After
    public void cleanup() throws Exception {
        // Restore original allowed roots
        XmlCommand.__test_restoreDefaultAllowedRoots(defaultSnapshot);

        // Delete temp folder
        try {
            // Sorting paths in reverse puts children before their parent directory, so each
            // directory is already empty when deleteIfExists reaches it. Failures are ignored so a
            // leftover file cannot fail the test.
            Files.walk(allowedRoot)
                 .sorted((a, b) -> b.compareTo(a))
                 .forEach(p -> { try { Files.deleteIfExists(p); } catch (Exception ignored) {} });
        } catch (Exception ignored) {}
    }

    // ---------------------------------------------------------
    // EXTENSION TESTS
    // ---------------------------------------------------------

    @Test
    public void wrongExtension_txt_shouldFail() throws Exception {
        Path file = allowedRoot.resolve("bad.txt");
        Files.write(file, "hi".getBytes());

        Assert.assertThrows(SecurityException.class,
            () -> XmlCommand.validateXmlPathNoSymlinks(file));
    }

    @Test
    public void wrongExtension_empty_shouldFail() throws Exception {
        Path file = allowedRoot.resolve("file");
        Files.write(file, "data".getBytes());

        Assert.assertThrows(SecurityException.class,
            () -> XmlCommand.validateXmlPathNoSymlinks(file));
    }

    @Test
    public void wrongExtension_xmlUppercase_shouldFail() throws Exception {
        // Expects failure even though the file is XML, so the extension check is held to be
        // case-sensitive.
        Path file = allowedRoot.resolve("upper.XML");
        Files.write(file, "<x/>".getBytes());

        Assert.assertThrows(SecurityException.class,
            () -> XmlCommand.validateXmlPathNoSymlinks(file));
    }

    // ---------------------------------------------------------
    // PATH OUTSIDE ALLOWED ROOT
    // ---------------------------------------------------------

    @Test
    public void pathOutsideAllowedRoot_shouldFail() {
        // Uses a well-known system file that exists outside the temp root on each platform.
        Path outside = Paths.get(System.getProperty("os.name").toLowerCase().startsWith("win")
                ? "C:\\Windows\\win.ini"
                : "/etc/passwd");

        Assert.assertThrows(SecurityException.class,
                () -> XmlCommand.validateXmlPathNoSymlinks(outside));
    }

    // ---------------------------------------------------------
    // SYMLINK TESTS
    // ---------------------------------------------------------

    @Test
    public void symlinkedFile_shouldFail() throws Exception {
        Assume.assumeFalse(System.getProperty("os.name").toLowerCase().startsWith("win"));

        Path real = allowedRoot.resolve("real.xml");
        Files.write(real, "<ok/>".getBytes());

        // The link sits inside the allowed root and points at a real .xml file, so only the link
        // itself can cause the rejection.
        Path link = allowedRoot.resolve("link.xml");
        Files.createSymbolicLink(link, real);

        Assert.assertThrows(SecurityException.class,
                () -> XmlCommand.validateXmlPathNoSymlinks(link));
    }

    @Test
    public void symlinkedDirectory_shouldFail() throws Exception {
        Assume.assumeFalse(System.getProperty("os.name").toLowerCase().startsWith("win"));

        Path realDir = Files.createDirectory(allowedRoot.resolve("realDir"));

        Path symDir = allowedRoot.resolve("symDir");
        Files.createSymbolicLink(symDir, realDir);

        // The path goes through the linked directory, while the file is written via the real one,
        // so it exists either way.
        Path fileViaSymDir = symDir.resolve("inside.xml");
        Files.write(realDir.resolve("inside.xml"), "<ok/>".getBytes());

        Assert.assertThrows(SecurityException.class,
                () -> XmlCommand.validateXmlPathNoSymlinks(fileViaSymDir));
    }

    @Test
    public void brokenSymlink_shouldFail() throws Exception {
        Assume.assumeFalse(System.getProperty("os.name").toLowerCase().startsWith("win"));

        // The target is never created, so the link dangles.
        Path brokenTarget = allowedRoot.resolve("doesNotExist.xml");
        Path link = allowedRoot.resolve("broken.xml");

        Files.createSymbolicLink(link, brokenTarget);

        Assert.assertThrows(SecurityException.class,
                () -> XmlCommand.validateXmlPathNoSymlinks(link));
    }

    // ---------------------------------------------------------
    // NORMALISATION TESTS
    // ---------------------------------------------------------

    @Test
    public void absolutePath_shouldFail() throws Exception {
        // A file at the filesystem root, outside the temp root, which is likely not to exist.
        Path absolute = Paths.get(System.getProperty("os.name").toLowerCase().startsWith("win")
                ? "C:\\absolute.xml"
                : "/absolute.xml");

        Assert.assertThrows(SecurityException.class,
                () -> XmlCommand.validateXmlPathNoSymlinks(absolute));
    }

    @Test
    public void parentDirectoryTraversal_shouldFail() throws Exception {
        // normalize collapses "..", so this names a sibling of the temp root inside its parent
        // directory, which the next assertion confirms.
        Path traversal = allowedRoot.resolve("../evil.xml").normalize();

        Assert.assertFalse(traversal.startsWith(allowedRoot));

        // The file is created and later deleted only if it was absent, so a file that was already
        // there is left alone; the createFile call itself would fail on an existing file.
        boolean createdTraversal = Files.notExists(traversal);
        if (createdTraversal) {
            Files.write(Files.createFile(traversal), "<evil/>".getBytes());
        }

        Assert.assertThrows(SecurityException.class,
                () -> XmlCommand.validateXmlPathNoSymlinks(traversal));

        if (createdTraversal) {
            Files.deleteIfExists(traversal);
        }
    }

    @Test
    public void relativePath_shouldFail() throws Exception {
        // Resolves against the working directory, not the allowed root, and is written there so
        // that it exists.
        Path relative = Paths.get("relative.xml");
        Files.write(relative, "<ok/>".getBytes());

        Assert.assertThrows(SecurityException.class,
                () -> XmlCommand.validateXmlPathNoSymlinks(relative));

        Files.deleteIfExists(relative);
    }

    // ---------------------------------------------------------
    // MISSING DIRECTORIES
    // ---------------------------------------------------------

    @Test
    public void missingParentDirectory_shouldFail() throws Exception {
        // No directories are created, so both the parent chain and the file are missing.
        Path nested = allowedRoot.resolve("missing/dir/test.xml");

        Assert.assertThrows(SecurityException.class,
                () -> XmlCommand.validateXmlPathNoSymlinks(nested));
    }

    // ---------------------------------------------------------
    // MIXED SLASHES / WEIRD PATH FORMS
    // ---------------------------------------------------------

    @Test
    public void mixedSlashes_shouldFail() throws Exception {
        // On Unix-like systems the backslash is an ordinary character, so this names one entry
        // beside the root rather than the bad.xml file written below.
        Path weird = Paths.get(allowedRoot.toString() + "\\bad.xml");

        Files.write(allowedRoot.resolve("bad.xml"), "<bad/>".getBytes());

        Assert.assertThrows(SecurityException.class,
                () -> XmlCommand.validateXmlPathNoSymlinks(weird));
    }

    @Test
    public void fileInsideSymlinkChain_shouldFail() throws Exception {
        Assume.assumeFalse(System.getProperty("os.name").toLowerCase().startsWith("win"));

        Path realDir = Files.createDirectory(allowedRoot.resolve("rdir"));
        Path file = realDir.resolve("x.xml");
        Files.write(file, "<ok/>".getBytes());

        Path link1 = allowedRoot.resolve("link1");
        Path link2 = allowedRoot.resolve("link2");

        Files.createSymbolicLink(link1, realDir);
        // link2 points at link1, which points at realDir, so two links have to be followed to
        // reach the file.
        Files.createSymbolicLink(link2, link1);

        Path viaChain = link2.resolve("x.xml");

        Assert.assertThrows(SecurityException.class,
                () -> XmlCommand.validateXmlPathNoSymlinks(viaChain));
    }
}
