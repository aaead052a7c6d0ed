/*
 * Checks the text viewer panel: a file named by _FILENAME fills its Text widget, and key events
 * sent straight to that widget change the font height by one point per zoom step. A Reset Zoom
 * item in the context menu restores the first height, and later zoom steps count from there. key
 * builds each KeyDown event by hand, so no real keyboard is needed, but a display still is.
 */
package com.ibm.ts.citi.plugin.hamlet.visual;

import static org.junit.Assert.assertEquals;

import com.ibm.ts.citi.model.DataBean;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A text file opened in the text tab shows its lines; Ctrl+'+' makes its font larger. (needs a display, e.g. xvfb-run) */
public class TextViewerPanelTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void showsTheFileAndCtrlPlusZooms() throws Exception {
		File file = folder.newFile("drive.txt");
		Files.write(file.toPath(), "first line\nsecond line".getBytes());
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		try {
			TextViewerPanel panel = new TextViewerPanel(shell, SWT.NULL);
			DataBean content = new DataBean();
			content.addValue("_FILENAME", file.getPath());
			panel.showInitialData(content);
			// The Text is the first child of the panel's first child composite.
			Text text = (Text) ((Composite) panel.getChildren()[0]).getChildren()[0];
			// The shown text ends with a newline, though the file has none after its last line.
			assertEquals("first line\nsecond line\n", text.getText());

			int height = text.getFont().getFontData()[0].getHeight();
			// Ctrl+'+' as GTK reports it on a US keyboard: Ctrl, Shift, then key '=' with character '+'
			key(text, SWT.CTRL, 0, (char) 0);
			key(text, SWT.SHIFT, SWT.CTRL, (char) 0);
			key(text, '=', SWT.CTRL | SWT.SHIFT, '+');
			assertEquals(height + 1, text.getFont().getFontData()[0].getHeight());
			// Ctrl+'-' takes the height one step back to where it started.
			key(text, '-', SWT.CTRL, '-');
			assertEquals(height, text.getFont().getFontData()[0].getHeight());
		} finally {
			shell.dispose();
		}
	}

	@Test
	public void aZoomAfterResetZoomStartsFromTheTextFont() {
		Shell shell = new Shell(Display.getDefault());
		try {
			TextViewerPanel panel = new TextViewerPanel(shell, SWT.NULL);
			Text text = (Text) ((Composite) panel.getChildren()[0]).getChildren()[0];
			int height = text.getFont().getFontData()[0].getHeight();
			key(text, SWT.CTRL, 0, (char) 0);
			// Two zoom steps, so the height is two points up before the reset.
			key(text, '+', SWT.CTRL, '+');
			key(text, '+', SWT.CTRL, '+');
			Menu menu = text.getMenu();
			// Show goes out first, so any listener that fills the menu when it shows runs before
			// the items are searched.
			menu.notifyListeners(SWT.Show, new Event());
			for (MenuItem item : menu.getItems()) {
				if ("Reset Zoom".equals(item.getText()))
					item.notifyListeners(SWT.Selection, new Event());
			}
			assertEquals(height, text.getFont().getFontData()[0].getHeight());
			key(text, '+', SWT.CTRL, '+');
			// After the reset, one step gives height + 1, not height + 3.
			assertEquals(height + 1, text.getFont().getFontData()[0].getHeight());
		} finally {
			shell.dispose();
		}
	}

	private static void key(Text text, int keyCode, int stateMask, char character) {
		Event e = new Event();
		e.keyCode = keyCode;
		e.character = character;
		e.stateMask = stateMask;
		text.notifyListeners(SWT.KeyDown, e);
	}
}
