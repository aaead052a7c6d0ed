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
 * Starts the assembled program (target/run) as its users do, with seq_ITDT-SHUTDOWN as the startup
 * sequence: the workbench opens, the sequence's CONFIG-VIEW step ends the shutdown and closes the
 * workbench, and the program exits with code 0 with all its bundles and classes found.
 */
public class LaunchTest {

	@Test
	public void startsAndShutsDownThroughItsSequence() throws Exception {
		Assume.assumeTrue("needs an X display", System.getenv("DISPLAY") != null);
		File run = new File("target/run");
		File data = Files.createTempDirectory("citi-workspace").toFile();
		File log = new File("target/launch-test.log");
		String java = System.getProperty("java.home") + "/bin/java";
		Process p = new ProcessBuilder(java, "-Dciti.startup.sequence=seq_ITDT-SHUTDOWN", "-jar", "launcher.jar",
				"-configuration", new File(run, "configuration").getAbsolutePath(), "-data", data.getAbsolutePath(),
				"-consoleLog").directory(run).redirectErrorStream(true).redirectOutput(log).start();
		boolean ended = p.waitFor(180, TimeUnit.SECONDS);
		if (!ended)
			p.destroyForcibly();
		String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		assertTrue("program did not close itself:\n" + out, ended);
		assertEquals(out, 0, p.exitValue());
		assertFalse(out, out.contains("Could not resolve module: com.ibm.ts.citi"));
		assertFalse(out, out.contains("Unable to create class 'com.ibm.ts.citi"));
		assertFalse(out, out.contains("!ENTRY com.ibm.ts.citi"));
	}
}
