/*
 * Builds a temporary repository of 1024-byte firmware header files and points system properties at
 * it. It then runs TapeDriveFirmwareCollector.main and LocalEccTest.main against that repository.
 * setUp saves the listed properties, and tearDown puts back or clears each one, so every test
 * leaves them as it found them. The tests check the JSON files and Ecc_Package.xml written under
 * the temporary home and resources folders. They also check that a second collector run takes
 * every package from the cache, and that a missing repository is reported without a stack trace.
 */
package com.ibm.ts.citi.ecc_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the firmware collector and LocalEccTest on a local update repository of three firmware files for two drive
 * models (one of them offered for both libraries).
 */
public class EccClientTest {

	/**
	 * Each key is saved and restored around every test, including keys that this class never sets
	 * itself.
	 */
	private static final String[] PROPERTIES = { "user.home", "user.dir", "citi.dir", "citi.log.dir",
			"citi.config.dir", "ecc.update.repository" };
	private static final String MICROCODE = "ibm/Storage_Tape/%s/Tape Drive Microcode";
	/**
	 * The quote and backslash test escaping: the XML must show &quot;, and the cache JSON must
	 * show an escaped quote and a doubled backslash.
	 */
	private static final String DESCRIPTION = "LTO9 \"FH\" drive C:\\fw";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Map<String, String> saved = new HashMap<String, String>();
	private File home;
	private File resources;

	@Before
	public void setUp() throws IOException {
		for (String key : PROPERTIES)
			saved.put(key, System.getProperty(key));
		File repo = tmp.newFolder("repo");
		File ts4500 = new File(repo, String.format(MICROCODE, "TS4500 Tape Library (3584)"));
		File ts4300 = new File(repo, String.format(MICROCODE, "TS4300 Tape Library"));
		// LTO8_HH_A.fmrz is written into both library folders with identical headers. The first
		// test still expects three downloads and each file once in the JSON, so a file shared by
		// both folders counts only once.
		firmware(ts4500, "LTO8_HH_A.fmrz", 0x16180003, "Q3F1", "LTO8_HH", null);
		firmware(ts4500, "LTO9_FH_B.fmrz", 0x17190004, "S9HF", "LTO9_FH", DESCRIPTION);
		firmware(ts4300, "LTO8_HH_A.fmrz", 0x16180003, "Q3F1", "LTO8_HH", null);
		firmware(ts4300, "LTO9_FH_C.fmrz", 0x17190005, "S9J0", "LTO9_FH", null);
		System.setProperty("ecc.update.repository", repo.getPath());
		System.setProperty("user.home", tmp.newFolder("home").getPath());
		System.setProperty("citi.dir", tmp.getRoot().getPath());
		home = new File(tmp.getRoot(), "home/.itdt-ge/FixCentral");
		// This folder lies under citi.dir, the temporary root. It is created here so that it
		// exists before any run writes Ecc_Package.xml into it.
		resources = new File(tmp.getRoot(), "com.ibm.ts.citi.view/lib/ecc_v3.2.0/resources");
		resources.mkdirs();
	}

	@After
	public void tearDown() {
		// A null saved value means the key was unset before the test, and System.setProperty
		// rejects a null value, so the key is cleared instead.
		for (String key : PROPERTIES)
			if (saved.get(key) == null)
				System.clearProperty(key);
			else
				System.setProperty(key, saved.get(key));
	}

	/** A 1 KB firmware header laid out as the collector reads it. */
	private static void firmware(File dir, String name, int loadId, String level, String model, String description)
			throws IOException {
		// allocate zero-fills the buffer, so every byte that is not written stays zero and ends
		// the ASCII strings. The absolute puts leave the position alone, and the int fields are
		// big-endian.
		ByteBuffer header = ByteBuffer.allocate(1024);
		header.putInt(0, 0x48000391).putInt(4, 1024).putInt(8, loadId);
		header.put(12, level.getBytes(StandardCharsets.US_ASCII));
		header.put(32, "IBMTpDrv".getBytes(StandardCharsets.US_ASCII));
		header.put(780, "2025/06/16".getBytes(StandardCharsets.US_ASCII));
		header.put(800, model.getBytes(StandardCharsets.US_ASCII));
		header.put(870, "Thu Jun 26 00:32:56 CDT 2025".getBytes(StandardCharsets.US_ASCII));
		dir.mkdirs();
		Files.write(new File(dir, name).toPath(), header.array());
		// The optional .desc file sits next to the firmware file and holds its description text.
		if (description != null)
			Files.writeString(new File(dir, name + ".desc").toPath(), description);
	}

	private static String read(File file) throws IOException {
		return Files.readString(file.toPath());
	}

	/** Runs the collector's main; returns what it printed, stdout then stderr. */
	private static String[] collect() {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream stdout = new ByteArrayOutputStream(), stderr = new ByteArrayOutputStream();
		// Both streams autoflush, and the finally block restores the real streams even if main
		// throws.
		System.setOut(new PrintStream(stdout, true));
		System.setErr(new PrintStream(stderr, true));
		try {
			TapeDriveFirmwareCollector.main(new String[0]);
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return new String[] { stdout.toString(), stderr.toString() };
	}

	private static int count(String text, String part) {
		// split with limit -1 keeps trailing empty pieces, so the number of pieces minus one is
		// the number of matches. For example, "a,b," split on "," gives 3 pieces, which counts 2.
		// Pattern.quote makes "[DOWNLOAD]" literal rather than a character class.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void collectorWritesCacheAndExportsThenRunsFromCache() throws IOException {
		String first = collect()[0];
		assertEquals(3, count(first, "[DOWNLOAD]"));
		String json = read(new File(home, "tape_drive_firmware.json"));
		String xml = read(new File(resources, "Ecc_Package.xml"));
		String[][] files = { { "LTO8_HH_A.fmrz", "16180003", "Q3F1", "LTO8_HH" },
				{ "LTO9_FH_B.fmrz", "17190004", "S9HF", "LTO9_FH" }, { "LTO9_FH_C.fmrz", "17190005", "S9J0", "LTO9_FH" } };
		for (String[] f : files) {
			assertEquals(f[0], 1, count(json, "\"" + f[0] + "\": {"));
			// Checks the exact nesting and indentation: the load id key holds the file name key,
			// which holds fwLevel followed by driveModel.
			assertTrue(f[0], json.contains("\"" + f[1] + "\": {\n      \"" + f[0] + "\": {\n        \"fwLevel\": \""
					+ f[2] + "\",\n        \"driveModel\": \"" + f[3] + "\""));
			assertEquals(f[0], 1, count(xml, "FILE_NAME=\"" + f[0] + "\" FILE_SIZE=\"1024\" FW_LEVEL=\"" + f[2]
					+ "\" FW_LOADID=\"" + f[1] + "\""));
		}
		assertTrue(xml.contains(">LTO9 &quot;FH&quot; drive C:\\fw</ECC_UPDATE_PACKAGE>"));

		String second = collect()[0];
		assertEquals(0, count(second, "[DOWNLOAD]"));
		assertTrue(second, second.contains("Total processed: 3 firmware packages\n  - From cache: 3 packages\n"));
		// list() returns non-null only if the download folder exists; it must be empty after a run
		// served entirely from the cache.
		assertEquals(0, new File(home, "download").list().length);
		// the description survives the cache round trip unchanged
		assertEquals(1, count(read(new File(home, "firmware_cache.json")), "\"LTO9 \\\"FH\\\" drive C:\\\\fw\""));
		// Trailing whitespace is stripped on both sides, so the regenerated XML must otherwise
		// match the first one exactly.
		assertEquals(xml.replaceAll("\\s+$", ""), read(new File(resources, "Ecc_Package.xml")).replaceAll("\\s+$", ""));
	}

	@Test
	public void collectorReportsMissingRepositoryWithoutStackTrace() {
		System.setProperty("ecc.update.repository", new File(tmp.getRoot(), "missing").getPath());
		String err = collect()[1];
		assertTrue(err, err.contains("Error collecting firmware: Failed to query FixCentral"));
		// Stack trace frame lines start with a tab and "at ", so finding none of them shows that
		// no trace was printed.
		assertFalse(err, err.contains("\tat "));
	}

	@Test
	public void localEccTestWritesPackageListForItsDeviceTree() throws IOException {
		LocalEccTest.main(new String[0]);
		String xml = read(new File(resources, "Ecc_Package.xml"));
		assertEquals(xml, read(new File(home, "xml/Ecc_Package.xml")));
		assertTrue(xml, xml.contains("FILE_NAME=\"LTO8_HH_A.fmrz\" FILE_SIZE=\"1024\" FW_LEVEL=\"Q3F1\" FW_LOADID=\"16180003\""));
		assertTrue(xml, xml.contains("FILE_NAME=\"LTO9_FH_B.fmrz\" FILE_SIZE=\"1024\" FW_LEVEL=\"S9HF\" FW_LOADID=\"17190004\""));
		// LTO9_FH_C.fmrz exists only in the second library folder, while B from the first folder
		// is listed, so LocalEccTest lists only the first folder's packages.
		assertFalse(xml, xml.contains("LTO9_FH_C.fmrz"));
	}
}
