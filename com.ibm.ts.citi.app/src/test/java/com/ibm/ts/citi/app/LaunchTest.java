package com.ibm.ts.citi.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.junit.Test;

/**
 * Starts the assembled program (target/run) as its users do, with a startup sequence (from a custom
 * config folder) whose CONFIG-VIEW steps open the five perspectives in turn and then connect to the
 * back end (libitdt stand-in in the run) with the shipped steps; its first message, matched by the
 * shipped app/GLOBAL.xml, runs seq_ITDT-VERSION (here: the shipped version view step, then the shipped
 * shutdown step): the program exits with code 0 with all its bundles and classes found. A perspective
 * that does not open, a failed connect or a version that is not shown stops it, and the program does
 * not end. Ended in the Tape Utility perspective, the program starts again with the shipped startup
 * sequence, connects, shows the version and ends; its log holds what it did.
 */
public class LaunchTest {

	@Test
	public void opensTheFivePerspectivesAndShutsDown() throws Exception {
		Assume.assumeTrue("needs an X display", System.getenv("DISPLAY") != null);
		File dir = Files.createTempDirectory("citi-launch").toFile();
		File seq = new File(dir, "configs/seq/PERSPECTIVES-TEST.xml");
		seq.getParentFile().mkdirs();
		StringBuilder steps = new StringBuilder();
		for (String p : new String[] { "TOWN", "DATAANALYSIS", "CITI-GE", "CITI", "TAPEUTIL" })
			steps.append("<STEP CONFIG=\"view_PERSPECTIVE-").append(p).append("\" CONTENT=\"\"/>");
		Files.write(seq.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SEQUENCE><TYPE>CONFIG-SEQUENCE</TYPE>"
				+ steps + "<STEP CONFIG=\"xml_READ\" CONTENT=\"app_GLOBAL\"/><STEP CONFIG=\"socket_CONNECT\" CONTENT=\"\"/></SEQUENCE>")
				.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(seq.getParentFile(), "ITDT-VERSION.xml").toPath(), ("<SEQUENCE><TYPE>CONFIG-SEQUENCE</TYPE>"
				+ "<STEP CONFIG=\"view_STATUS-CONNECTED\" CONTENT=\"\"/><STEP CONFIG=\"view_EXIT\" CONTENT=\"\"/></SEQUENCE>")
				.getBytes(StandardCharsets.UTF_8));

		File log = new File("target/launch-test.log");
		int rc = launch("seq_PERSPECTIVES-TEST", new File(dir, "configs"), dir, log, 180);
		String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		assertTrue("program did not close itself:\n" + out, rc != -1);
		assertEquals(out, 0, rc);
		assertFalse(out, out.contains("Could not resolve module: com.ibm.ts.citi"));
		assertFalse(out, out.contains("class 'com.ibm.ts.citi"));
		assertFalse(out, out.contains("!ENTRY com.ibm.ts.citi"));
		assertFalse(out, out.contains("at com.ibm.ts.citi.perspective"));

		rc = launch("seq_ITDT-Startup", new File(dir, "configs"), dir, log, 120);
		out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		assertEquals("the second start did not get through:\n" + out, 0, rc);
		String citiLog = new String(Files.readAllBytes(new File(dir, ".itdt-xe/log/citi_0.log").toPath()), StandardCharsets.UTF_8);
		assertTrue(citiLog, citiLog.contains("INFO: Shutdown sequence"));
	}

	/**
	 * Starts target/run with the startup sequence seq of the custom config folder configs, the workspace,
	 * the user's home and the update site (an empty folder: no updates) in dir, its output into log.
	 *
	 * @return the exit code, or -1 when the program did not end within the seconds (it is killed then)
	 */
	static int launch(String seq, File configs, File dir, File log, int seconds) throws Exception {
		File run = new File("target/run");
		String java = System.getProperty("java.home") + "/bin/java";
		Process p = new ProcessBuilder(java, "-Dciti.startup.sequence=" + seq, "-Dciti.custom.config.dir=" + configs + File.separator,
				"-Duser.home=" + dir,
				"-jar", "launcher.jar", "-configuration", new File(run, "configuration").getAbsolutePath(), "-data",
				new File(dir, "workspace").getAbsolutePath(), "-consoleLog",
				"-dupdatesite", dir.toURI().toString()).directory(run).redirectErrorStream(true).redirectOutput(log).start();
		if (p.waitFor(seconds, TimeUnit.SECONDS))
			return p.exitValue();
		p.destroyForcibly();
		return -1;
	}
}
