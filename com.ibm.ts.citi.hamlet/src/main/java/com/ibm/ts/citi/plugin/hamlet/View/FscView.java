package com.ibm.ts.citi.plugin.hamlet.View;

import com.ibm.ts.citi.common.CustomCitiView;
import com.ibm.ts.citi.plugin.hamlet.visual.GumexPanel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The fault symptom code (FSC) lookup window: a GumexPanel in a window of its own beside the
 * workbench window. Opened for SHOW_FSC (HamletPlugin) or by a sequence step (CustomCitiView).
 */
public class FscView extends CustomCitiView {

	private GumexPanel gumexPanel;

	@Override
	public void createPanel() {
		Display display = Display.getDefault();
		Shell parent = display.getActiveShell();
		Shell shell = parent == null ? new Shell(display, SWT.SHELL_TRIM) : new Shell(parent, SWT.SHELL_TRIM);
		shell.setText("FSC Lookup");
		shell.setLayout(new FillLayout());
		gumexPanel = new GumexPanel(shell, SWT.NONE, null);
		shell.setSize(720, 620);
		shell.open();
	}

	/**
	 * @return the panel of the window createPanel opened, null before
	 */
	public GumexPanel getGumexPanel() {
		return gumexPanel;
	}
}
