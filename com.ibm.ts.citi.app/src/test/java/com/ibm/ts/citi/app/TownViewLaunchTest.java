package com.ibm.ts.citi.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Assume;
import org.junit.Test;

/**
 * Starts the assembled program (target/run) with a startup sequence (from a custom config folder) that
 * opens a file that is no dump and a text file, dropped together, through blob_READ, opens the
 * FSC lookup window (fsc_SHOW, as the navigator's button does; it reads the FSC data) and then closes
 * the workbench: each opens without an error, or the sequence stops and the program does not end.
 */
public class TownViewLaunchTest {

	@Test
	public void opensADumpATextFileAndTheFscLookup() throws Exception {
		Assume.assumeTrue("needs an X display", System.getenv("DISPLAY") != null);
		File dir = Files.createTempDirectory("citi-town").toFile();
		File dump = new File(dir, "garbage.dmp");
		byte[] bytes = new byte[400];
		new Random(1).nextBytes(bytes);
		Files.write(dump.toPath(), bytes);
		File text = new File(dir, "notes.txt");
		Files.write(text.toPath(), "drive notes\n".getBytes());
		File configs = new File(dir, "configs");
		write(new File(configs, "test/FILES.xml"), "<TEST><_FILENAME>" + dump + "</_FILENAME><_FILENAME>" + text + "</_FILENAME></TEST>");
		write(new File(configs, "seq/TOWN-TEST.xml"), "<SEQUENCE><TYPE>CONFIG-SEQUENCE</TYPE>"
				+ "<STEP CONFIG=\"xml_READ\" CONTENT=\"test_FILES\"/><STEP CONFIG=\"blob_READ\" CONTENT=\"test_FILES\"/>"
				+ "<STEP CONFIG=\"fsc_SHOW\" CONTENT=\"\"/>"
				+ "<STEP CONFIG=\"view_EXIT\" CONTENT=\"\"/></SEQUENCE>");

		File log = new File("target/town-launch-test.log");
		int rc = LaunchTest.launch("seq_TOWN-TEST", configs, dir, log, 120);
		String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		assertTrue("the sequence did not get through both files:\n" + out, rc != -1);
		assertEquals(out, 0, rc);
		assertFalse(out, out.contains("at com.ibm.ts.citi.plugin.hamlet"));
		assertFalse(out, out.contains("at com.ibm.ts.citi.hamlet"));
	}

	private static void write(File f, String xml) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
	}
}
