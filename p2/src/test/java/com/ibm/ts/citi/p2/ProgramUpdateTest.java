package com.ibm.ts.citi.p2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The program's updates, run as its users run them: the scripts beside the pom publish the program
 * (repo1) and the update site holding com.ibm.ts.citi.app and the product 1.0.1 (target/update-site,
 * the site that the program's update-site setting names), the director installs repo1, and the
 * installed program starts under the test's X display. The keys go to its windows through java.awt.Robot.
 */
public class ProgramUpdateTest {

	static final File P2 = new File(".").getAbsoluteFile();
	static final File IT = new File(P2, "target/it");
	static final File REPO1 = new File(IT, "repo1");
	static final File REPO2 = new File(P2, "target/update-site");   // the site that the launch folder's setting names
	static final File INSTALL = new File(IT, "citi");
	static final String NO_UPDATE = "No updates for the current installation have been found.";
	static final String UPDATE_FOUND = "Update Packages identified";
	static final String LIST_OF_CHANGES = "ListOfChanges.html is available";

	@BeforeClass
	public static void repositories() throws Exception {
		String run = System.getProperty("citi.run");
		run(new File(IT, "publish.log"), "rm", "-rf", REPO1.getPath(), REPO2.getPath());
		run(new File(IT, "publish.log"), "publish.sh", run, REPO1.getPath());
		run(new File(IT, "update-repo.log"), "update-repo.sh", run, REPO1.getPath(), "1.0.1", REPO2.getPath());
	}

	/** The test's update site goes, so that the next start of the built program finds no update that nobody made. */
	@AfterClass
	public static void removeUpdateSite() throws Exception {
		run(new File(IT, "remove-update-site.log"), "rm", "-rf", REPO2.getPath());
	}

	/** Job: the automatic check at start shows UpdateDialog only when the site holds an update. */
	@Test
	public void automaticCheckAtStartFindsOnlyNewerVersions() throws Exception {
		install();
		Program p = new Program("no-update", "-dupdatesite", REPO1.toURI().toString().replace("file:/", "file:///"));
		p.await(NO_UPDATE, 1);
		Thread.sleep(1000);
		assertFalse(p.output().contains(UPDATE_FOUND));
		assertFalse(p.output().contains(LIST_OF_CHANGES));                               // no dialog was made
		p.stop();

		p = new Program("plain-path", "-dupdatesite", REPO1.getPath() + "/");           // a site named without a URL scheme
		p.await(NO_UPDATE, 1);
		p.stop();

		p = new Program("update");
		p.await(UPDATE_FOUND, 1);
		p.await(LIST_OF_CHANGES, 1);                                                     // the dialog's list of changes
		assertFalse(p.output().contains(NO_UPDATE));
		p.stop();
	}

	/**
	 * Job: Help > Check for Program Updates... lists the update, Update installs it, Yes restarts the
	 * program, which then runs com.ibm.ts.citi.app 1.0.1 and finds nothing newer.
	 */
	@Test
	public void helpMenuItemInstallsTheUpdateAndRestarts() throws Exception {
		install();
		Program p = new Program("manual");
		p.await(LIST_OF_CHANGES, 1);                                                     // the automatic check's dialog is open
		Thread.sleep(1000);
		keys(KeyEvent.VK_ESCAPE);                                                        // cancels the automatic check's dialog
		keys(KeyEvent.VK_F10, KeyEvent.VK_LEFT, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER);   // Help > Check for Program Updates...
		p.await(LIST_OF_CHANGES, 2);
		p.await("Update operation passes", 2);
		Thread.sleep(1000);
		keys(KeyEvent.VK_ENTER);                                                         // Update
		p.await("Update Completed!", 1);
		Thread.sleep(1000);
		keys(KeyEvent.VK_ENTER);                                                         // Yes, restart now
		p.await("exit code 23", 1);
		p.await(NO_UPDATE, 1);
		String out = p.output();
		p.stop();
		assertTrue(out.contains("Updates will be installed ..."));                      // by the menu item's handler
		assertFalse(out.contains("Performing Update"));                                  // not by the automatic check's dialog
		String bundles = new String(Files.readAllBytes(new File(INSTALL,
				"configuration/org.eclipse.equinox.simpleconfigurator/bundles.info").toPath()), StandardCharsets.UTF_8);
		assertTrue(bundles, bundles.contains("com.ibm.ts.citi.app,1.0.1,"));
		assertFalse(bundles.contains("com.ibm.ts.citi.app,1.0.0,"));
	}

	static void install() throws Exception {
		run(new File(IT, "install.log"), "rm", "-rf", INSTALL.getPath());
		run(new File(IT, "install.log"), "install.sh", REPO1.getPath(), INSTALL.getPath());
	}

	static void run(File log, String script, String... args) throws Exception {
		List<String> cmd = new ArrayList<>();
		if (script.endsWith(".sh")) {
			cmd.add("sh");
			cmd.add(new File(P2, script).getPath());
		} else
			cmd.add(script);
		cmd.addAll(Arrays.asList(args));
		IT.mkdirs();
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
		assertEquals(script + " failed, see " + log, 0, p.waitFor());
	}

	static void keys(int... codes) throws Exception {
		Robot robot = new Robot();
		for (int code : codes) {
			robot.keyPress(code);
			robot.keyRelease(code);
			robot.delay(400);
		}
	}

	/** The installed program, started by run-installed.sh (which starts it again after a restart). */
	static class Program {
		final File log;
		final Process process;

		Program(String name, String... args) throws IOException {
			log = new File(IT, name + ".log");
			List<String> cmd = new ArrayList<>(Arrays.asList("sh", new File(P2, "run-installed.sh").getPath(), INSTALL.getPath()));
			cmd.addAll(Arrays.asList(args));
			process = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
		}

		String output() throws IOException {
			return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		}

		/** Waits until the output holds the text the given number of times. */
		void await(String text, int times) throws Exception {
			for (int i = 0; i < 1200; i++) {
				String out = output();
				if (out.split(java.util.regex.Pattern.quote(text), -1).length - 1 >= times)
					return;
				assertTrue("the program ended before: " + text + ", see " + log, process.isAlive());
				Thread.sleep(100);
			}
			stop();
			throw new AssertionError("not seen in 120 s: " + text + ", see " + log);
		}

		/** Ends the script and the program it started, and waits until both have ended. */
		void stop() throws Exception {
			List<ProcessHandle> started = new ArrayList<>();
			process.descendants().forEach(started::add);
			started.forEach(ProcessHandle::destroy);
			process.destroy();
			process.waitFor();
			for (ProcessHandle h : started)
				try {
					h.onExit().get(30, TimeUnit.SECONDS);
				} catch (TimeoutException e) {
					h.destroyForcibly();
					h.onExit().get();
				}
		}
	}
}
