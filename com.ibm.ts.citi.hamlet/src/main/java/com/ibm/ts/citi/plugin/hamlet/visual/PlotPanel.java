package com.ibm.ts.citi.plugin.hamlet.visual;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Base of the panels that plot the values of one event: readouts in the info area on top, the plot
 * below, laid out by organizeComponents over the panel's size.
 */
abstract class PlotPanel extends Composite {

	protected Composite compositeInfo;
	protected Canvas plot;

	PlotPanel(Composite parent, int style) {
		super(parent, style);
	}

	/** a read-only, right-aligned readout of the info area, its label at x, y and the field after it */
	protected Text readout(int x, int y, String label, int labelWidth, int width) {
		Label l = new Label(compositeInfo, SWT.NONE);
		l.setBounds(new Rectangle(x, y, labelWidth, 20));
		l.setText(label);
		Text t = new Text(compositeInfo, SWT.BORDER | SWT.RIGHT);
		t.setBounds(new Rectangle(x + labelWidth + 5, y, width, 20));
		t.setEditable(false);
		return t;
	}

	/**
	 * Creates the plot, painted by paint, the mouse over it handed to mouseMove; lays the panel out
	 * now and on every resize.
	 */
	protected void createPlot(PaintListener paint, Listener mouseMove) {
		plot = new Canvas(this, SWT.BORDER | SWT.DOUBLE_BUFFERED);
		plot.addPaintListener(paint);
		plot.addListener(SWT.MouseMove, mouseMove);
		addListener(SWT.Resize, e -> organizeComponents());
		organizeComponents();
	}

	abstract void organizeComponents();
}
