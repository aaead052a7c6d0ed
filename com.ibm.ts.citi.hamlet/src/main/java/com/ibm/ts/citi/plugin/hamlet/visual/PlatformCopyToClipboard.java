package com.ibm.ts.citi.plugin.hamlet.visual;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

/**
 * Puts text on the system clipboard for the text and FSC panels.
 */
public class PlatformCopyToClipboard {

	public static PlatformCopyToClipboard createInstance() {
		return new PlatformCopyToClipboard();
	}

	/**
	 * @param text the text to copy; nothing is copied when it is null or empty
	 */
	public void copyTextToClipboard(String text) {
		if (text == null || text.length() == 0)
			return;
		Clipboard clipboard = new Clipboard(Display.getDefault());
		try {
			clipboard.setContents(new Object[] { text }, new Transfer[] { TextTransfer.getInstance() });
		} finally {
			clipboard.dispose();
		}
	}
}
