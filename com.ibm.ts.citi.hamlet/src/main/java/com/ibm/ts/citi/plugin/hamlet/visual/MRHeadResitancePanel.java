/*
 * Shows the MR head resistance data that a MrHeadResistanceFormatter reads from the blob. It has
 * readouts in the info area, a fixed-font text table holding the formatter's toString, and a
 * canvas with one column per head. showInitialData builds every widget and ends in createPlot,
 * which hooks painting and mouse tracking and lays the panel out now and on each resize. drawHeads
 * and showCursorPos both index the formatter's per-head arrays by head number, from 0 to
 * getHeadCount()-1.
 */
package com.ibm.ts.citi.plugin.hamlet.visual;

import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.plugin.hamlet.blobIO.BlobCommand;
import com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter.MrHeadResistanceFormatter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

/**
 * MR head resistance: the table of the three VPD MR resistance events, and per head a bar of its
 * VPD resistance (upper plot, with the cal. block value as a black and the replica as a blue mark)
 * and bars of its differences to the cal. block and to the replica (lower plot).
 */
public class MRHeadResitancePanel extends PlotPanel {

	MrHeadResistanceFormatter mrhf;
	private Text table, head, vpd, calBlock, replica, diffCalBlock, diffReplica, averageFwd, averageBwd;
	private XLegendMrHead xLegend;

	public MRHeadResitancePanel(Composite parent, int style) {
		super(parent, style);
	}

	public void showInitialData(BlobCommand blobio, DataBean contentbean) {
		mrhf = new MrHeadResistanceFormatter(blobio);
		compositeInfo = new Composite(this, SWT.NONE);
		head = text(10, 5, "Head");
		vpd = text(10, 25, "VPD");
		calBlock = text(10, 45, "Cal. Block");
		replica = text(10, 65, "Replica");
		diffCalBlock = text(250, 5, "Diff to VPD");
		diffReplica = text(250, 25, "Diff to VPD Replica");
		averageFwd = text(250, 45, "Avg. Diff FWD");
		averageBwd = text(250, 65, "Avg. Diff BWD");
		table = new Text(this, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		// The font belongs to this panel, and the dispose listener on the table releases it, so it
		// lives exactly as long as the table.
		Font font = new Font(Display.getDefault(), "Courier New", 9, SWT.NORMAL);
		table.setFont(font);
		table.addDisposeListener(e -> font.dispose());
		table.setText(mrhf.toString());

		// average difference over the forward and the backward channel heads
		int rwHeads = mrhf.getHeadCount() - mrhf.getServoHeadCount();
		if (rwHeads > 0) {
			averageFwd.setText(String.format("%.1f", mrhf.getVpdMrResistanceDiffAverageValue(0, rwHeads / 2)));
			averageBwd.setText(String.format("%.1f", mrhf.getVpdMrResistanceDiffAverageValue(rwHeads / 2, rwHeads / 2)));
		}

		xLegend = new XLegendMrHead(this, SWT.NONE);
		xLegend.initialize(mrhf);
		// Maps mouse x to a head as x * heads / width; with 36 heads over 720 pixels, x = 100
		// gives head 5. The max guards a zero width before layout.
		createPlot(this::drawHeads, e -> showCursorPos(e.x * mrhf.getHeadCount() / Math.max(1, plot.getClientArea().width)));
	}

	private Text text(int x, int y, String label) {
		return readout(x, y, label, 135, 80);
	}

	void organizeComponents() {
		Point size = getSize();
		// Waits until createPlot has made the plot and the panel has a real size; the resize
		// listener calls this again later.
		if (plot == null || size.x <= 0 || size.y <= 0)
			return;
		compositeInfo.setBounds(0, 0, size.x, 90);
		table.setBounds(0, 90, size.x, 110);
		int width = Math.max(50, size.x - 20);
		// The layout is a fixed vertical stack: info from 0 to 90, table from 90 to 200, then the
		// plot, leaving 55 pixels at the bottom for the legend. The legend gets the same width so
		// its columns line up with the bars.
		plot.setBounds(10, 205, width, Math.max(50, size.y - 205 - 55));
		xLegend.setBounds(10, size.y - 55, width, 50);
		// The legend is given pixels per head, for example 720 / 36 = 20.
		xLegend.updateData((double) plot.getClientArea().width / Math.max(1, mrhf.getHeadCount()));
	}

	/** upper half: resistance between getMinValue and getMaxValue; lower half: the differences */
	void drawHeads(PaintEvent e) {
		Rectangle area = plot.getClientArea();
		e.gc.setBackground(e.display.getSystemColor(SWT.COLOR_WHITE));
		e.gc.fillRectangle(area);
		int heads = mrhf.getHeadCount();
		if (heads == 0)
			return;
		int[] values = mrhf.getVpdMrResistanceValues();
		int[] cal = mrhf.getVpdMrResistanceCalBlockValues();
		int[] rep = mrhf.getVpdReplicaMrResistanceCalBlockValues();
		int[] diffCal = mrhf.getVpdMrResistanceDiff2VpdCalBlockValues();
		int[] diffRep = mrhf.getVpdMrResistanceDiff2VpdReplicaCalBlockValues();
		double width = (double) area.width / heads;
		int half = area.height / 2;
		int min = mrhf.getMinValue();
		// Maps min..max onto the upper half less 5 pixels, and bars grow up from the midline. With
		// height 400 (half 200), min 300 and max 500, unit is 195 / 200 = 0.975, so a value of 400
		// is 97 pixels tall.
		double unit = (double) (half - 5) / Math.max(1, mrhf.getMaxValue() - min);
		int minDiff = mrhf.getMinDiffValue();
		double unitDiff = (double) (half - 5) / Math.max(1, mrhf.getMaxDiffValue() - minDiff);
		// This is the baseline of the difference plot, raised from the bottom by the most negative
		// difference. With minDiff -20, maxDiff 20 and height 400, unitDiff is 4.875 and zero is
		// 400 - 97 = 303.
		int zero = area.height + (int) (minDiff * unitDiff);
		for (int i = 0; i < heads; i++) {
			int x = (int) (i * width);
			// Leaves a 2-pixel gap between heads, but keeps a bar at least 1 pixel wide.
			int w = Math.max(1, (int) width - 2);
			e.gc.setBackground(e.display.getSystemColor(mrhf.isForwardHead(i) ? SWT.COLOR_DARK_GREEN : SWT.COLOR_DARK_CYAN));
			int h = (int) ((values[i] - min) * unit);
			e.gc.fillRectangle(x + 1, half - h, w, h);
			e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLACK));
			int y = half - (int) ((cal[i] - min) * unit);
			e.gc.drawLine(x + 1, y, x + w, y);
			e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLUE));
			y = half - (int) ((rep[i] - min) * unit);
			e.gc.drawLine(x + 1, y, x + w, y);

			e.gc.setBackground(e.display.getSystemColor(SWT.COLOR_DARK_RED));
			h = (int) (diffCal[i] * unitDiff);
			// A negative h starts the bar at zero so it grows down; a positive h starts it h above
			// zero. The cal. block difference fills the left half of the column and the replica
			// difference the right half.
			e.gc.fillRectangle(x + 1, Math.min(zero, zero - h), Math.max(1, w / 2), Math.abs(h));
			e.gc.setBackground(e.display.getSystemColor(SWT.COLOR_DARK_MAGENTA));
			h = (int) (diffRep[i] * unitDiff);
			e.gc.fillRectangle(x + 1 + w / 2, Math.min(zero, zero - h), Math.max(1, w / 2), Math.abs(h));
		}
		// These lines are drawn after the bars so they stay visible: the midline between the two
		// plots and the baseline of the differences.
		e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_GRAY));
		e.gc.drawLine(0, half, area.width, half);
		e.gc.drawLine(0, zero, area.width, zero);
	}

	/** the resistances and differences of the head under the cursor */
	public void showCursorPos(int number) {
		// Ignores cursor positions outside the heads, such as the border of the canvas.
		if (number < 0 || number >= mrhf.getHeadCount())
			return;
		head.setText(mrhf.xlateHead(number));
		vpd.setText(Integer.toString(mrhf.getVpdMrResistanceValues()[number]));
		calBlock.setText(Integer.toString(mrhf.getVpdMrResistanceCalBlockValues()[number]));
		replica.setText(Integer.toString(mrhf.getVpdReplicaMrResistanceCalBlockValues()[number]));
		diffCalBlock.setText(Integer.toString(mrhf.getVpdMrResistanceDiff2VpdCalBlockValues()[number]));
		diffReplica.setText(Integer.toString(mrhf.getVpdMrResistanceDiff2VpdReplicaCalBlockValues()[number]));
	}
}
