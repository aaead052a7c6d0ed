/*
 * Shows the page at a given URL in a modeless, resizable window with a single Close button. A
 * Browser loads the page when one can be created. Otherwise the page is fetched and shown with its
 * tags removed in a read-only text field, or an error line is shown if the fetch fails.
 */
package com.ibm.ts.citi.update;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Shows the update site's list of changes (e.g. &lt;site&gt;/ListOfChanges.html) beside the update
 * dialog: in a browser, or as the page's text where no browser is available.
 */
public class ListOfChangesDialog extends Dialog {

	private String url;

	public ListOfChangesDialog(Shell parentShell, String url) {
		super(parentShell);
		this.url = url;
		// Modeless and non-blocking, so open returns at once and the window that opened it stays
		// usable.
		setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.MODELESS);
		setBlockOnOpen(false);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("List of Changes");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		try {
			Browser browser = new Browser(area, SWT.NONE);
			browser.setLayoutData(gd);
			browser.setUrl(url);
		} catch (SWTError e) {
			Text text = new Text(area, SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
			text.setLayoutData(gd);
			text.setText(readPage());
		}
		return area;
	}

	private String readPage() {
		try (InputStream in = new URL(url).openStream()) {
			// Reads the page as UTF-8 and deletes every tag, so "<li>Fix</li>" becomes "Fix";
			// entities are left as they are.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("<[^>]*>", "");
		} catch (Exception e) {
			// Any failure, including a malformed URL, becomes the URL followed by the exception
			// message.
			return url + ": " + e.getMessage();
		}
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, true);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		// Close is the only button, so any press closes the dialog.
		close();
	}

	@Override
	protected Point getInitialSize() {
		return new Point(600, 500);
	}
}
