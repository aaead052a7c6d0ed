package com.ibm.ts.citi.visual.fields;

import org.eclipse.swt.SWT;

/**
 * Base of the multi-line text fields (e.g. CitiLog): scrollable, wrapping, read-only text.
 */
public abstract class CitiTextArea extends CitiFieldContentChangeable {

	@Override
	protected int checkStyle(int style) {
		int mask = SWT.H_SCROLL | SWT.V_SCROLL | SWT.WRAP | SWT.READ_ONLY;
		int tmpStyle = style & mask;
		style = super.checkStyle(style) | tmpStyle;
		return style;
	}
}
