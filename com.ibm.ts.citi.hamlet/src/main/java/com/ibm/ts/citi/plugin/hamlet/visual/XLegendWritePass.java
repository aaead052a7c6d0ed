package com.ibm.ts.citi.plugin.hamlet.visual;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * Top axis of the statistics plot: a scale from 0 to the maximum of the shown statistic (data
 * rate, data sets, bytes, temperature or humidity) in the colour of its dots, with its caption.
 */
public class XLegendWritePass extends Canvas {
	private double unitLength;
	private int additionalOffset;
	private int maxValue;
	private String description = "";
	private Color color;

	public XLegendWritePass(Composite parent, int style) {
		super(parent, style);

		addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				e.gc.setForeground(color != null ? color : e.display.getSystemColor(SWT.COLOR_BLUE));
				e.gc.setLineWidth(2);
				int bottom = getClientArea().height - 2;
				e.gc.drawLine(0, bottom, getClientArea().width, bottom);

				Font font = new Font(e.display, "Courier New", 8, SWT.BOLD);
				e.gc.setFont(font);
				Point pt = e.gc.stringExtent(description);
				e.gc.drawText(description, (getClientArea().width - pt.x) / 2, 0, true);

				if (maxValue <= 0 || unitLength <= 0) {
					font.dispose();
					return;
				}
				// a round step that leaves room for about eight labels
				Point entry = e.gc.stringExtent(Integer.toString(maxValue) + "00");
				// steps 1, 2, 5, 10, 20, 50 ...
				int step = 1;
				for (int i = 1; step * unitLength < entry.x; i++) {
					step = new int[] { 1, 2, 5 }[i % 3] * (int) Math.pow(10, i / 3);
				}
				for (int v = 0; v <= maxValue; v += step) {
					double x = v * unitLength - additionalOffset;
					if (x < 0 || x > getClientArea().width)
						continue;
					e.gc.drawLine((int) x, bottom - 4, (int) x, bottom);
					String info = Integer.toString(v);
					pt = e.gc.stringExtent(info);
					e.gc.drawText(info, (int) x - pt.x / 2, bottom - 4 - pt.y, true);
				}
				font.dispose();
			}
		});
	}

	public void initialize(String string, int maxValue) {
		description = string;
		this.maxValue = maxValue;
		redraw();
	}

	/** pixels of one unit of the statistic, and the scroll offset in pixels */
	public void updateData(double unitLength, int additionalOffset) {
		this.unitLength = unitLength;
		this.additionalOffset = additionalOffset;
		redraw();
	}

	public void setColor(Color color) {
		this.color = color;
		redraw();
	}
}
