/*
 * showInitialData adds up the ERP counts of all wraps for the total readout. getColor picks a
 * cell's colour from its region's count by the classes of ERP_CLASSES. showCursorPos fills the
 * count readout for the region under the cursor. The class labels with their colours are built
 * once in createComposite.
 */
package com.ibm.ts.citi.plugin.hamlet.visual;

import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.plugin.hamlet.blobIO.BlobCommand;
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
 * ERP map: wraps run down, LPOS regions across, each cell coloured by the number of error
 * recovery procedures (ERP) the drive ran in that region.
 */
public class ERPMapPanel extends TapeMapBasePanel implements WrapMapPlot.CellColor {

	/** lower bounds of the ERP classes and their colours */
	static final long[] ERP_CLASSES = { 1, 10, 100, 1000 };
	/**
	 * Same order as ERP_CLASSES: entry i colours the counts from ERP_CLASSES[i] up to the next
	 * bound.
	 */
	static final RGB[] ERP_COLORS = { new RGB(0xFF, 0xD7, 0), new RGB(0xFF, 0x8C, 0), new RGB(0xFF, 0, 0), new RGB(0x8B, 0, 0) };

	private Text erpCount, erpTotal;

	public ERPMapPanel(Composite parent, int style, TapeMapFormatter tapeMapFormatter) {
		super(parent, style, tapeMapFormatter);
	}

	public void showInitialData(BlobCommand blobio, DataBean contentbean) {
		initializeWrapMap();

		long total = 0;
		WrapData wd = new WrapData(tmf.getRegionCount());
		for (int i = 0; i < tmf.getWrapCount(); i++) {
			// Wraps for which getWrapData returns false add nothing; the total is a long, so many
			// large counts do not overflow an int.
			if (tmf.getWrapData(i, wd)) {
				for (int j = 0; j < tmf.getRegionCount(); j++)
					total += wd.erpDetail[j];
			}
		}
		erpTotal.setText(Long.toString(total));
	}

	@Override
	protected void createComposite() {
		super.createComposite();
		tapePlot = new WrapMapPlot(compositeMap, SWT.BORDER, tmf.getWrapCount(), tmf.getRegionCount());

		erpCount = readout(170, 5, "ERP Count", 70, "Error recovery procedures at Position");
		erpTotal = readout(170, 25, "ERP Total", 70, "Error recovery procedures on the whole tape");

		for (int i = 0; i < ERP_CLASSES.length; i++) {
			Label l = new Label(compositeInfo, SWT.CENTER | SWT.BORDER);
			l.setBounds(new Rectangle(5 + 78 * i, 100, 75, 22));
			// Gives "1..9", "10..99", "100..999" and, for the last class, which has no upper
			// bound, "1000..".
			l.setText(ERP_CLASSES[i] + (i + 1 < ERP_CLASSES.length ? ".." + (ERP_CLASSES[i + 1] - 1) : ".."));
			// Each Color holds a native resource and is disposed together with its label.
			final Color c = new Color(Display.getDefault(), ERP_COLORS[i]);
			l.setBackground(c);
			l.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					c.dispose();
				}
			});
			// The last two backgrounds are dark, so their text is white.
			if (i > 1)
				l.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		}
		organizeComponents();
	}

	public RGB getColor(WrapData wd, int region) {
		RGB rgb = null;
		for (int i = 0; i < ERP_CLASSES.length; i++) {
			// The classes rise, so the last bound reached wins: 250 reaches 1, 10 and 100 but not
			// 1000, which gives the third colour; a count of 0 reaches none and gives null.
			if (wd.erpDetail[region] >= ERP_CLASSES[i])
				rgb = ERP_COLORS[i];
		}
		return rgb;
	}

	@Override
	public void showCursorPos(int region, int wrap, int lpos) {
		super.showCursorPos(region, wrap, lpos);
		WrapData wd = new WrapData(tmf.getRegionCount());
		// Empty when the cursor is outside every region (region below 0) or the wrap has no data.
		erpCount.setText(region >= 0 && tmf.getWrapData(wrap, wd) ? Long.toString(wd.erpDetail[region]) : "");
	}
}
