/*
 * Draws the left axis of a tape map: the caption centred one character per line, and the numbers
 * of the visible rows at each row's centre. updateData takes the row height, scroll offset and
 * visible range from the panel and repaints.
 */
package com.ibm.ts.citi.plugin.hamlet.visual;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * Vertical axis, the twin of XLegend: a blue rule at the right, the caption stacked one character
 * per line, and the track numbers thinned so they never crowd.
 */
public class YLegend extends Canvas {
	protected double unitLength;
	protected double additionalOffset;
	protected int maxVisible;
	protected int minVisible;
	protected String description = "";

	public YLegend(Composite parent, int style) {
		super(parent, style);
	}

	/** Sets the caption and adds the painting; call it once. */
	public void initialize(String string) {
		description = string;

		// Each call adds another listener, so a second call would paint everything twice.
		addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLUE));
				e.gc.setLineWidth(2);
				e.gc.drawLine(getClientArea().width - 2, 0, getClientArea().width - 2, getClientArea().height);

				Font font = new Font(e.display, "Courier New", 10, SWT.BOLD);
				e.gc.setFont(font);

				String info = description;
				Point pt = e.gc.stringExtent(info);
				// A label needs 1.5 text heights; with 300 pixels of height and 14-pixel text that
				// is 21, so about 14 labels fit.
				float entrySize = pt.y;
				entrySize *= 1.5;
				int k = info.length();
				double yStart = (getClientArea().height / 2) - (k * pt.y / 2);
				for (int j = 0; j < k; j++) {
					e.gc.drawText(info.substring(j, j + 1), 10, (int) (yStart + (j * pt.y)));
				}

				e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLACK));
				int countVisibleTracks = maxVisible - minVisible;
				// With no visible rows only the rule and caption are drawn; the font is freed on
				// each exit.
				if (countVisibleTracks <= 0) {
					font.dispose();
					return;
				}
				int stepCount;
				// Rows taller than a label get every number. Otherwise, for example, 96 visible
				// rows over 14.28 that fit give a step of 7, with the first label at minVisible +
				// 3.
				if (unitLength > entrySize) {
					stepCount = 1;
				} else {
					float meritElements = getClientArea().height / entrySize;
					stepCount = (int) (countVisibleTracks / meritElements) + 1;
				}
				if (stepCount < 1)
					stepCount = 1;
				for (int i = minVisible + stepCount / 2; i < maxVisible; i += stepCount) {
					info = String.format("%3d", i);
					pt = e.gc.stringExtent(info);
					double x1 = getClientArea().width - pt.x - 10;
					// Centre of row i, less the scroll offset; maxVisible is exclusive.
					yStart = unitLength * (i + 0.5f) - additionalOffset;
					e.gc.drawText(info, (int) (x1), (int) (yStart - pt.y / 2 - 2));
				}
				font.dispose();
			}
		});
	}

	void updateData(double unitLength, double additionalOffset, int min, int max) {
		this.unitLength = unitLength;
		this.additionalOffset = additionalOffset;
		maxVisible = max;
		minVisible = min;
		redraw();
	}
}
