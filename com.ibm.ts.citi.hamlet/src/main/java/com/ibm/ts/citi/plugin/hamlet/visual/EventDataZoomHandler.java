package com.ibm.ts.citi.plugin.hamlet.visual;

/**
 * Implemented by the panels whose text can be zoomed from the context menu of a
 * PlatformFormattedText (Zoom In / Zoom Out).
 */
public interface EventDataZoomHandler {

	/**
	 * @param delta the change of the font height in points, e.g. 1 or -1
	 */
	void changeFontSize(int delta);
}
