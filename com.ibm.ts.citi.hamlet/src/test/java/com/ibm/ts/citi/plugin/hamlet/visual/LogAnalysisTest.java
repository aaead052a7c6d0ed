/*
 * Drives the analysis tab end to end. setUp writes a settings file naming an output folder, copies
 * the shipped report, and makes a dump folder with two LTO dumps and a subfolder holding a third
 * dump and a text file, then adds them all to the panel's file table and selects the report. The
 * tests press buttons by firing Selection events, pump the display with waitFor until the run's
 * state shows in the controls, then read the Log_ file written to the output folder and open
 * Preview. The shell made in setUp is disposed after each test.
 */
package com.ibm.ts.citi.plugin.hamlet.visual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static town.dataserver.blobdecoder.DumpFiles.*;

import com.ibm.ts.citi.plugin.hamlet.reportViewer.CSViewer;
import com.ibm.ts.citi.plugin.hamlet.reportViewer.XMLViewer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import town.dataserver.blobdecoder.blobparts.BlobIndex;

/**
 * The analysis tab as AnalysisView builds it: two dumps and a folder with a third and a file that
 * is no dump are listed, the shipped report runs over them to CSV and to XML, Preview shows the
 * result, Abort stops a run. (needs a display, e.g. xvfb-run)
 */
public class LogAnalysisTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Display display;
	private Shell shell;
	private File out;
	private LogAnalysisPanel panel;

	/**
	 * Serial and load ID differ per file so each report row can be matched to its dump; the 4-byte
	 * power_on_count of 42 is the last column each row expects.
	 */
	private static byte[] ltoDump(String serial, String loadId) {
		return dump(90, 0, BlobIndex.TYPE_HEADER, ltoHeader(300006007, 300006007L * 125), BlobIndex.TYPE_DATA,
				dataSection(text("load_id", loadId), text("product_id", "ULT3580-TD6"), text("drive_sn", serial),
						record("power_on_count", 4, 1, new byte[] { 0, 0, 0, 42 })));
	}

	@Before
	public void setUp() throws Exception {
		File citi = folder.newFolder("citi");
		out = folder.newFolder("out");
		System.setProperty("citi.dir", citi.getPath());
		new File(citi, "reports").mkdir();
		Files.copy(Paths.get("resource/reports/Drive-Summary.xml"), new File(citi, "reports/Drive-Summary.xml").toPath());
		// OUTPUT_DIRECTORY sends the report files to out, which the tests list for Log_ files.
		Files.write(new File(citi, "SETTINGS.xml").toPath(),
				("<SETTINGS><OUTPUT_DIRECTORY>" + out.getPath() + "</OUTPUT_DIRECTORY></SETTINGS>").getBytes());
		File dumps = folder.newFolder("dumps");
		Files.write(new File(dumps, "a.dmp").toPath(), ltoDump("1068000001", "LOADA"));
		Files.write(new File(dumps, "b.dmp").toPath(), ltoDump("1068000002", "LOADB"));
		File sub = new File(dumps, "more");
		sub.mkdir();
		Files.write(new File(sub, "c.dmp").toPath(), ltoDump("1068000003", "LOADC"));
		Files.write(new File(sub, "notes.txt").toPath(), "no dump".getBytes());

		display = Display.getDefault();
		shell = new Shell(display);
		UiHandler.getInstance().createReportAndAnalysisView(shell);
		panel = UiHandler.getInstance().lap;
		// The "*" filter also takes in notes.txt, so the table ends with four items: three dumps
		// and the file that is no dump; the wait below pumps the display until all four are there.
		new LogAnalysisAddFilesAndFolderThread(panel, new String[] { "a.dmp", "b.dmp", "more" }, dumps.getPath(), "*").run();
		waitFor(() -> LogAnalysisPanel.fileTable.getItemCount() == 4);
		Combo reports = (Combo) find(panel, Combo.class, "Drive-Summary.xml");
		// Drive-Summary.xml is the only report copied in, so it is expected at index 0; the event
		// is fired by hand because select sends none.
		reports.select(0);
		reports.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
	}

	@After
	public void tearDown() {
		shell.dispose();
	}

	@Test
	public void csvReportHasARowPerDumpAndTheNoDumpFails() throws Exception {
		press("Start");
		// Preview is enabled only once the run has ended, which marks the report file as written.
		waitFor(() -> find(panel, Button.class, "Preview").isEnabled());

		File[] csv = out.listFiles((d, n) -> n.matches("Log_.*\\.csv"));
		assertEquals(1, csv.length);
		List<String> lines = Files.readAllLines(csv[0].toPath());
		assertEquals("File;Model;Drive Serial;Load ID;Power On Count", lines.get(0));
		// A header and three rows: the file that is no dump gives no row.
		assertEquals(4, lines.size());
		assertTrue(lines.get(1), lines.get(1).endsWith("a.dmp;ULT3580-TD6;1068000001;LOADA;42"));
		assertTrue(lines.get(3), lines.get(3).endsWith("c.dmp;ULT3580-TD6;1068000003;LOADC;42"));
		// Item 3 is notes.txt, whose status column reads "no drive dump", while a dump such as
		// item 2 keeps an empty status.
		assertEquals("no drive dump", LogAnalysisPanel.fileTable.getItem(3).getText(2));
		assertEquals("", LogAnalysisPanel.fileTable.getItem(2).getText(2));

		press("Preview");
		CTabFolder tabs = UiHandler.getInstance().reportTabFolder;
		CSViewer viewer = (CSViewer) tabs.getSelection().getControl();
		// The preview table holds one row per dump, three in all.
		assertEquals(3, ((Table) viewer.getChildren()[0]).getItemCount());
	}

	@Test
	public void xmlReportAndAbort() throws Exception {
		((Button) find(panel, Button.class, "CSV")).setSelection(false);
		((Button) find(panel, Button.class, "XML")).setSelection(true);
		// Abort before the run gets to its first file: nothing is written
		press("Start");
		// Abort right after Start: the wait needs both the "Analysis aborted" label and Start
		// enabled again, and no file may be in out.
		press("Abort");
		waitFor(() -> find(panel, Label.class, "Analysis aborted") != null && find(panel, Button.class, "Start").isEnabled());
		assertEquals(0, out.list().length);

		// A new run after the abort must finish and write the XML report.
		press("Start");
		waitFor(() -> find(panel, Button.class, "Preview").isEnabled());
		File[] xml = out.listFiles((d, n) -> n.matches("Log_.*\\.xml"));
		assertEquals(1, xml.length);
		String text = new String(Files.readAllBytes(xml[0].toPath()));
		// b.dmp's serial stands for the rows of all dumps, and the file that is no dump must leave
		// no trace in the XML.
		assertTrue(text, text.contains("<FIELD NAME=\"Drive Serial\">1068000002</FIELD>"));
		assertFalse(text, text.contains("notes.txt"));

		press("Preview");
		XMLViewer viewer = (XMLViewer) UiHandler.getInstance().reportTabFolder.getSelection().getControl();
		// The first tree item has three children, one per dump.
		assertEquals(3, ((Tree) viewer.getChildren()[0]).getItem(0).getItemCount());
	}

	private void press(String text) {
		find(panel, Button.class, text).notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
	}

	/** the control of the class whose text (or, for a combo, one of whose items) is text */
	private static Control find(Composite parent, Class<?> type, String text) {
		// Depth-first over the children, returning the first control of the class that matches; a
		// Combo matches when any of its items equals text, not by its shown text.
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c) && (c instanceof Button && ((Button) c).getText().equals(text)
					|| c instanceof Label && ((Label) c).getText().equals(text)
					|| c instanceof Combo && ((Combo) c).indexOf(text) >= 0)) {
				return c;
			}
			if (c instanceof Composite) {
				Control found = find((Composite) c, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void waitFor(java.util.function.BooleanSupplier condition) {
		// A 20-second limit; each pass fails the test once it is over.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// readAndDispatch returns false when no event is queued; the 20 ms timer makes sleep
			// wake again even when nothing else arrives, so the condition is checked again.
			if (!display.readAndDispatch()) {
				display.timerExec(20, () -> { });
				display.sleep();
			}
		}
	}
}
