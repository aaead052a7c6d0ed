/*
 * Adds a closable "Symbol Tables" tab for one dump the first time Ctrl+Shift+S is pressed, and
 * only selects it on later presses. The dump's BlobCommand, content bean and file name are kept
 * from construction and handed to the new panel.
 */
package com.ibm.ts.citi.hamlet.panels;

import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.plugin.hamlet.blobIO.BlobCommand;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * Ctrl+Shift+S in an opened dump's view adds the tab "Symbol Tables" (PanelSymbolTables on the
 * dump), or selects it when it is open.
 */
public class PanelSymbolTableKeyListener extends KeyAdapter {

	private CTabFolder tabfolder;
	private BlobCommand blobio;
	private DataBean contentbean;
	private String fullQualifiedFilename;
	/**
	 * The tab made here: null before the first press, and disposed once the user closes it, which
	 * makes the next press build a new one.
	 */
	private CTabItem item;

	public PanelSymbolTableKeyListener(CTabFolder tabfolder, BlobCommand blobio, DataBean contentbean, String fullQualifiedFilename) {
		this.tabfolder = tabfolder;
		this.blobio = blobio;
		this.contentbean = contentbean;
		this.fullQualifiedFilename = fullQualifiedFilename;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Other modifiers may be held as well; both 's' and 'S' are accepted.
		if ((e.stateMask & (SWT.CTRL | SWT.SHIFT)) != (SWT.CTRL | SWT.SHIFT) || (e.keyCode != 's' && e.keyCode != 'S'))
			return;
		if (item == null || item.isDisposed()) {
			item = new CTabItem(tabfolder, SWT.CLOSE);
			item.setText("Symbol Tables");
			PanelSymbolTables panel = new PanelSymbolTables(tabfolder, SWT.NULL);
			item.setControl(panel);
			panel.showInitialData(blobio, contentbean, fullQualifiedFilename);
		}
		tabfolder.setSelection(item);
	}
}
