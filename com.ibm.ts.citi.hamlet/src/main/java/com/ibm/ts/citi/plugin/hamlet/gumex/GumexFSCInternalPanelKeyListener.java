package com.ibm.ts.citi.plugin.hamlet.gumex;

import com.ibm.ts.citi.plugin.hamlet.visual.GumexPanel;
import com.ibm.ts.citi.plugin.hamlet.visual.PlatformCopyToClipboard;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * Key listener of the internal edition's FSC panel: Ctrl+C copies the whole database section of the
 * code shown (all its keys, also those the panel does not show) to the clipboard.
 */
public class GumexFSCInternalPanelKeyListener extends KeyAdapter {

	private GumexPanel panel;

	public GumexFSCInternalPanelKeyListener(GumexPanel panel) {
		this.panel = panel;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if ((e.stateMask & SWT.CTRL) == 0 || e.keyCode != 'c')
			return;
		String fsc = panel.search.getText().toUpperCase();
		String model = panel.allProducts.getText();
		for (GumexFSCModel gm : panel.inputModel) {
			if (gm instanceof GumexFSCModelCategory && ((GumexFSCModelCategory) gm).categoryName.equals(model)) {
				for (Object o : ((GumexFSCModelCategory) gm).getElements()) {
					GumexFSCModelFSCEntry entry = (GumexFSCModelFSCEntry) o;
					if (entry.fsc.equals(fsc)) {
						PlatformCopyToClipboard.createInstance().copyTextToClipboard(entry.fscData);
						return;
					}
				}
			}
		}
	}
}
