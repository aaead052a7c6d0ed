package com.ibm.ts.citi.font;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Font;

/**
 * Fonts of the program's text views.
 */
public class CitiFont {

	/**
	 * @return the shared JFace text font (monospaced); owned by JFace, not to be disposed
	 */
	public static Font getDefaultFont() {
		return JFaceResources.getTextFont();
	}
}
