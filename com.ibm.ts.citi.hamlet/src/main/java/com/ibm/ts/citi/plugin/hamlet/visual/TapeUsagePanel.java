/*
 * Fills the wrap map with the tape's use: the WrapMapPlot it creates asks this panel, as its
 * CellColor, for the colour of each cell of a selected wrap. showInitialData lays out the map
 * through initializeWrapMap, which runs createComposite, then sets the totals. showCursorPos adds
 * the use of the cell under the mouse.
 */
package com.ibm.ts.citi.plugin.hamlet.visual;

import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter.TapeMapFormatter;
import com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter.WrapData;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Tape filling: wraps run down, LPOS regions across; a cell is dark when the region was written,
 * light when it was only read, empty when the drive never reached it. Shows how much of the tape
 * is in use.
 */
public class TapeUsagePanel extends TapeMapBasePanel implements WrapMapPlot.CellColor {

	static final RGB WRITTEN = new RGB(0, 0, 160);
	static final RGB READ = new RGB(150, 190, 255);

	private Text usage, written, filling, mediaInfo;

	public TapeUsagePanel(Composite parent, int style, TapeMapFormatter tapeMapFormatter) {
		super(parent, style, tapeMapFormatter);
	}

	public void showInitialData(DataBean contentbean) {
		// Must come first, since it builds the readouts this method fills.
		initializeWrapMap();

		// Counts written cells over each wrap whose data the formatter gives. For example, 50
		// written of 4 wraps by 100 regions gives 100.0 * 50 / 400, shown as 12.5; Math.max keeps
		// an empty tape from a division by zero.
		int writtenRegions = 0;
		WrapData wd = new WrapData(tmf.getRegionCount());
		for (int i = 0; i < tmf.getWrapCount(); i++) {
			if (tmf.getWrapData(i, wd)) {
				for (int j = 0; j < tmf.getRegionCount(); j++) {
					if (wd.speed_write[j] > 0)
						writtenRegions++;
				}
			}
		}
		written.setText(Integer.toString(writtenRegions));
		// written part of all regions of the tape
		filling.setText(String.format("%.1f", 100.0 * writtenRegions / Math.max(1, tmf.getWrapCount() * tmf.getRegionCount())));
		mediaInfo.setText(tmf.getMediaInformation());
	}

	@Override
	protected void createComposite() {
		super.createComposite();
		// Made only after the base widgets, since compositeMap exists only then; the plot colours
		// its cells through getColor.
		tapePlot = new WrapMapPlot(compositeMap, SWT.BORDER, tmf.getWrapCount(), tmf.getRegionCount());

		usage = readout(170, 5, "Usage", 90, "Written, Read or nothing at Position");
		written = readout(170, 25, "#Written", 90, "Regions written on the whole tape");
		filling = readout(170, 45, "Filling %", 90, "Written part of the tape");
		mediaInfo = readout(170, 65, "Media Info", 90, "Cartridge Media Information (Generation/Vendor)");

		Label l = new Label(compositeInfo, SWT.CENTER | SWT.BORDER);
		l.setBounds(new Rectangle(5, 100, 75, 22));
		l.setText("Written");
		setLegendBackground(l, WRITTEN);
		l.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		l = new Label(compositeInfo, SWT.CENTER | SWT.BORDER);
		l.setBounds(new Rectangle(83, 100, 75, 22));
		l.setText("Read");
		setLegendBackground(l, READ);
		// Places the new plot; while the panel has no size this does nothing, and the resize
		// listener does it later.
		organizeComponents();
	}

	private static void setLegendBackground(Label label, RGB rgb) {
		// The Color is a system resource, so it is freed with the label.
		final Color color = new Color(Display.getDefault(), rgb);
		label.setBackground(color);
		label.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				color.dispose();
			}
		});
	}

	/**
	 * A write wins over a read of the same region; null leaves the cell white.
	 */
	public RGB getColor(WrapData wd, int region) {
		if (wd.speed_write[region] > 0)
			return WRITTEN;
		if (wd.speed_read[region] > 0)
			return READ;
		return null;
	}

	@Override
	public void showCursorPos(int region, int wrap, int lpos) {
		super.showCursorPos(region, wrap, lpos);
		WrapData wd = new WrapData(tmf.getRegionCount());
		String text = "";
		// wrap is the plot row; no data for it, or a negative region, leaves the readout empty.
		if (region >= 0 && tmf.getWrapData(wrap, wd)) {
			if (wd.speed_write[region] > 0)
				text = "Written";
			else if (wd.speed_read[region] > 0)
				text = "Read";
		}
		usage.setText(text);
	}
}
