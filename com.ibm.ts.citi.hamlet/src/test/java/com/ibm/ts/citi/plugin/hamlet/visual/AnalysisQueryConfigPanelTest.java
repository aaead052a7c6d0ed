/*
 * Runs the report editor against a copy of resource/reports/Drive-Summary.xml placed under a
 * temporary folder that the citi.dir system property names. The first test selects the report,
 * finds the "Serial No" field item in the tree, renames it through the viewer's cell modifier,
 * saves, and reads the XML back with XmlHandler. The second edits one report, then switches the
 * combo to another with the save prompt answered Yes, and checks that only the report the edit was
 * made in changed. Both dispose the shell in finally before reading the saved files.
 */
package com.ibm.ts.citi.plugin.hamlet.visual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.plugin.hamlet.reportConfig.DescriptorTreeElementField;
import com.ibm.ts.citi.xml.XmlHandler;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The report editor as the analysis view opens it: the shipped report's field gets a new name, shown in the tree and saved to the report XML. (needs a display) */
public class AnalysisQueryConfigPanelTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void newNameOfAFieldIsShownAndSaved() throws Exception {
		File citi = folder.newFolder("citi");
		// Set before any UiHandler call, since the panel is expected to find its reports under it;
		// it is a JVM-wide property and stays set after the test.
		System.setProperty("citi.dir", citi.getPath());
		File report = new File(citi, "reports/Drive-Summary.xml");
		// Only the reports folder is missing at this point, and Files.copy fails when the target's
		// folder does not exist.
		report.getParentFile().mkdir();
		Files.copy(Paths.get("resource/reports/Drive-Summary.xml"), report.toPath());
		Shell shell = new Shell(Display.getDefault());
		try {
			UiHandler.getInstance().createReportAndAnalysisView(shell);
			UiHandler.getInstance().createReportConfigPanel(new DataBean());
			AnalysisQueryConfigPanel panel = UiHandler.getInstance().configPanel;
			panel.comboReport.select(panel.comboReport.indexOf("Drive-Summary.xml"));
			// An SWT combo's select sends no Selection event, so the listener that loads the
			// chosen report is triggered by hand.
			panel.comboReport.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());

			TreeItem serial = find(panel.viewer.getTree().getItems(), "Serial No");
			assertTrue(serial.getChecked());
			// Column 3 holds the new name; the shipped report already renames this field to "Drive
			// Serial".
			assertEquals("Drive Serial", serial.getText(3));
			// The second argument is the column property the cell modifier edits, the third the
			// value typed.
			panel.viewer.getCellModifier().modify(serial, "New Name", "Serial Number");
			assertEquals("Serial Number", serial.getText(3));
			panel.save();
		} finally {
			shell.dispose();
		}
		DataBean saved = new DataBean();
		new XmlHandler().read(report.getPath(), saved);
		// The saved report still holds four FIELD entries; only "Serial No" gets the new name, and
		// "Model" keeps an empty one.
		assertEquals(4, saved.size("FIELD"));
		int i = saved.indexOf("FIELD", "Serial No");
		assertEquals("Serial Number", saved.getStringValue("NEW_NAME", i));
		assertEquals("DUMP Header", saved.getStringValue("EVENT", i));
		assertEquals("", saved.getStringValue("NEW_NAME", saved.indexOf("FIELD", "Model")));
	}

	@Test
	public void changesAreSavedToTheReportTheyWereMadeIn() throws Exception {
		File citi = folder.newFolder("citi");
		System.setProperty("citi.dir", citi.getPath());
		File summary = new File(citi, "reports/Drive-Summary.xml"), other = new File(citi, "reports/Other.xml");
		summary.getParentFile().mkdir();
		Files.copy(Paths.get("resource/reports/Drive-Summary.xml"), summary.toPath());
		Files.copy(summary.toPath(), other.toPath());
		Shell shell = new Shell(Display.getDefault());
		try {
			UiHandler.getInstance().createReportAndAnalysisView(shell); // the list of reports the saves update
			// askForSave is overridden to save at once in place of asking, so the switch below
			// saves without a dialog.
			AnalysisQueryConfigPanel panel = new AnalysisQueryConfigPanel(shell, SWT.NONE, new DataBean()) {
				@Override
				public void askForSave() {
					save(); // the user answers Yes
				}
			};
			panel.comboReport.select(panel.comboReport.indexOf("Drive-Summary.xml"));
			// load is called directly because select above sends no event.
			panel.load("Drive-Summary.xml");
			panel.viewer.getCellModifier().modify(find(panel.viewer.getTree().getItems(), "Serial No"), "New Name", "Serial Number");
			panel.comboReport.select(panel.comboReport.indexOf("Other.xml"));
			// This event switches to Other.xml while the edit is still pending; it must go to
			// Drive-Summary.xml, where it was made.
			panel.comboReport.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
		} finally {
			shell.dispose();
		}
		DataBean saved = new DataBean();
		new XmlHandler().read(summary.getPath(), saved);
		assertEquals("Serial Number", saved.getStringValue("NEW_NAME", saved.indexOf("FIELD", "Serial No")));
		saved = new DataBean();
		new XmlHandler().read(other.getPath(), saved);
		// Other.xml is a copy of the same report and must keep its original new name.
		assertEquals("Drive Serial", saved.getStringValue("NEW_NAME", saved.indexOf("FIELD", "Serial No")));
	}

	/**
	 * Depth-first search returning the first item whose first column equals text and whose data is
	 * a DescriptorTreeElementField, so an event node of the same text is passed over; null when
	 * none matches.
	 */
	private static TreeItem find(TreeItem[] items, String text) {
		for (TreeItem item : items) {
			if (item.getText(0).equals(text) && item.getData() instanceof DescriptorTreeElementField) {
				return item;
			}
			TreeItem found = find(item.getItems(), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
