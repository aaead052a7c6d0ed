package com.ibm.ts.citi.plugin.citiview.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.model.ModelCommand;
import com.ibm.ts.citi.sequence.SequenceHandler;
import com.ibm.ts.citi.visual.action.CitiMenuAction;
import com.ibm.ts.citi.visual.fields.CitiLog;
import com.ibm.ts.citi.visual.fields.CitiToolBar;

import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * The XML-driven views with the shipped configs (citi.config.dir = configs/): drawing, and
 * sequences started by a button, a menu item and a dropped file whose CONFIG-VIEW steps change
 * fields; a failing step shows its error code and stops the sequence.
 */
public class CitiViewTest {

	private Display display;
	private Shell shell;
	/** Texts of the message boxes shown; each is closed as soon as it shows. */
	private Vector<String> shown = new Vector<String>();
	private Runnable closeDialogs = new Runnable() {
		public void run() {
			for (Shell s : display.getShells()) {
				if (s != shell && !s.isDisposed() && s.isVisible()) {
					collectTexts(s, shown);
					s.close();
				}
			}
			display.timerExec(100, this);
		}
	};

	@Before
	public void setUp() {
		Assume.assumeTrue("needs an X display", System.getenv("DISPLAY") != null);
		display = Display.getDefault();
		shell = new Shell(display);
		display.timerExec(100, closeDialogs);
	}

	@After
	public void tearDown() {
		if (shell != null) {
			display.timerExec(-1, closeDialogs);
			shell.dispose();
		}
	}

	private CitiView draw(String name) {
		Composite parent = new Composite(shell, SWT.NONE);
		CitiView view = new CitiView();
		view.createFields(parent, CitiView.ID + "." + name, null);
		return view;
	}

	private String text(CitiView view, String field) {
		Control c = view.getField(field).getFirstControl();
		return c instanceof Label ? ((Label) c).getText() : ((StyledText) c).getText();
	}

	/** Runs the event loop until the condition holds (at most 20 s). */
	private void waitFor(BooleanSupplier condition) {
		waitFor(condition, 20000);
	}

	private void waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch())
				display.sleep();
			display.timerExec(50, () -> { });
		}
	}

	@Test
	public void drawsTheViewAndAConfigViewStepSetsItsFields() {
		CitiView bar = draw("ITDT-BUTTON-BAR");
		ToolBar toolBar = (ToolBar) ((CitiToolBar) bar.getField("bar")).getControl();
		assertEquals(7, toolBar.getItemCount());
		assertEquals("Dump Viewer", toolBar.getItem(2).getText());
		CitiView status = draw("ITDT-STATUS-INFO");
		assertEquals("Ready", text(status, "status"));

		new SequenceHandler("seq_ITDT-Startup", "StartupBean", "").run();
		assertEquals("Startup sequence done", text(status, "status"));
		assertEquals("Program started\n", text(status, "log"));
		// its last step connects; without the back end's library here it fails and shows its code
		waitFor(() -> !shown.isEmpty(), 2000);
		assertTrue(shown.toString(), String.join(" ", shown).contains("seq_ITDT-Startup: SOCKET_NOT_CONNECTED"));
	}

	@Test
	public void aLogLineWithABarCountsOnce() {
		// the log drops its oldest lines past 1000 by this count
		assertEquals(2, CitiLog.getLineCount("drive | ok\nready\n"));
	}

	@Test
	public void aButtonRunsItsSequenceAndAFailingStepShowsItsCodeAndStops() {
		CitiView bar = draw("ITDT-BUTTON-BAR");
		CitiView status = draw("ITDT-STATUS-INFO");
		ToolBar toolBar = (ToolBar) ((CitiToolBar) bar.getField("bar")).getControl();
		ToolItem scan = toolBar.getItem(6);
		assertEquals("Scan", scan.getText());
		scan.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
		waitFor(() -> String.join(" ", shown).contains("SOCKET_NOT_CONNECTED"));

		assertTrue(shown.toString(), String.join(" ", shown).contains("seq_ITDT-SCAN: SOCKET_NOT_CONNECTED"));
		// the first step ran, the one after the failing step did not
		assertEquals("Scanning for devices ...", text(status, "status"));
	}

	private static void collectTexts(Composite c, Vector<String> texts) {
		for (Control child : c.getChildren()) {
			if (child instanceof Label)
				texts.add(((Label) child).getText());
			if (child instanceof Composite)
				collectTexts((Composite) child, texts);
		}
	}

	@Test
	public void aPerspectiveButtonRunsItsSequenceOnlyWhenSelectedAndTheMenuFollows() {
		CitiView bar = draw("ITDT-BUTTON-BAR");
		ToolBar toolBar = (ToolBar) ((CitiToolBar) bar.getField("bar")).getControl();
		ToolItem diagnostics = toolBar.getItem(0), dumpViewer = toolBar.getItem(2);
		Action menuDiagnostics = radio("seq_ITDT-OPEN-PERSPECTIVE-CITI", "Diagnostics", true);
		Action menuDumpViewer = radio("seq_ITDT-OPEN-PERSPECTIVE-TOWN", "Dump Viewer", false);
		// a click on Dump Viewer: SWT tells the button deselected and the one selected
		diagnostics.setSelection(false);
		dumpViewer.setSelection(true);
		diagnostics.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
		dumpViewer.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
		// the perspective step needs the workbench; its error box shows which sequences ran
		waitFor(() -> String.join(" ", shown).contains("seq_ITDT-OPEN-PERSPECTIVE-TOWN"));
		waitFor(() -> false, 500);

		assertTrue(shown.toString(), String.join(" ", shown).contains("seq_ITDT-OPEN-PERSPECTIVE-TOWN"));
		assertFalse(shown.toString(), String.join(" ", shown).contains("seq_ITDT-OPEN-PERSPECTIVE-CITI"));
		assertTrue(menuDumpViewer.isChecked());
		assertFalse(menuDiagnostics.isChecked());
	}

	private static Action radio(String id, String text, boolean checked) {
		Action action = new Action(text, IAction.AS_RADIO_BUTTON) {
		};
		action.setId(id);
		action.setChecked(checked);
		CitiMenuAction.addMenuItem(id, action);
		return action;
	}

	@Test
	public void aMenuItemRunsItsSequence() {
		CitiView server = draw("ITDT-XE-SERVER");
		Action item = new Action("Local Host") {
		};
		item.setId("seq_ITDT-LOCATION-LOCAL");
		new CitiMenuAction().run(item);
		waitFor(() -> text(server, "text").equals("Location: local host"));
		assertEquals("Location: local host", text(server, "text"));
	}

	@Test
	public void aDroppedFileStartsTheDropSequenceWithTheFile() {
		CitiView status = draw("ITDT-STATUS-INFO");
		// the bean LifeCycleManager hands over for a dropped or opened file
		DataBean bean = new DataBean();
		Vector<String> files = new Vector<String>();
		files.add("/tmp/drive.dmp");
		bean.setAllValues("_FILENAME", files);
		bean.addValue("TYPE", "CONFIG-MODEL");
		bean.addValue("DATABEAN_ID", "model_DND-FILES");
		ModelCommand.getInstance().addDataBean(bean);

		new SequenceHandler("seq_ITDT-FILE-OPEN-BLOB-FROM-DND", "model_DND-FILES", null).run();
		// a later step opens the file in a dump view, which needs the workbench; its error box is closed here
		waitFor(() -> !shown.isEmpty(), 2000);
		assertEquals("Files dropped", text(status, "status"));
		assertEquals("/tmp/drive.dmp\n", text(status, "log"));
	}
}
