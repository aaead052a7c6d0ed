package com.ibm.ts.citi.plugin.hamlet.visual;

import org.eclipse.swt.custom.StyleRange;

/**
 * A StyleRange that also keeps the colour codes of the dataserver's formatting information it was
 * built from (see PlatformFormattedText.buildFormattingInformationFromDescriptor).
 */
public class HamletStyleRange extends StyleRange {

	/** Colour code of the foreground, as given by the formatting data. */
	public int foregroundColor;
	/** Colour code of the background, as given by the formatting data. */
	public int backgroundColor;
}
