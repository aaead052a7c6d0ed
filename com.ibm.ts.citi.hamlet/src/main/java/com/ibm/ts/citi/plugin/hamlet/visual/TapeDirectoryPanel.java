package com.ibm.ts.citi.plugin.hamlet.visual;

import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.plugin.hamlet.blobIO.BlobCommand;
import com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter.TapeDirectoryFormatter;
import com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter.TapeMapFormatter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import town.dataserver.blobdecoder.Decoder;

/**
 * Tape directory of the cartridge memory ("CM Tape Directory"): one bar per wrap with its data
 * sets, the write passes as a line, the threshold and the maximum of the generation; the wraps
 * run down in their physical order, labelled with their wrap number.
 */
public class TapeDirectoryPanel extends PlotPanel {

	TapeDirectoryFormatter tdf = new TapeDirectoryFormatter();
	private XLegend xLegend;
	private YLegend4Wraps yLegend;
	private Text generation, totalDataSets, maxDataSets, threshold, average, deviation, wrap, dataSets, writePasses;
	/** the largest value of the x axis: the generation's maximum or a larger wrap */
	private long maxValue;

	/** @param tapeMapFormatter not used: the directory has its own formatter */
	public TapeDirectoryPanel(Composite parent, int style, TapeMapFormatter tapeMapFormatter) {
		super(parent, style);
	}

	public void showInitialData(BlobCommand blobio, DataBean contentbean) {
		Object event = contentbean.getValue("EVENT_RAW_DATA", 0);
		byte[] raw = event instanceof town.dataserver.blobdecoder.Event ? ((town.dataserver.blobdecoder.Event) event).getRawData() : null;
		compositeInfo = new Composite(this, SWT.NONE);
		generation = text(10, 5, "Generation");
		totalDataSets = text(10, 25, "Total Data Sets");
		maxDataSets = text(10, 45, "Max Data Sets/Wrap");
		threshold = text(10, 65, "Threshold");
		average = text(250, 5, "Average");
		deviation = text(250, 25, "Std. Deviation");
		wrap = text(490, 5, "Wrap");
		dataSets = text(490, 25, "Data Sets");
		writePasses = text(490, 45, "Write Passes");

		if (raw == null || raw.length <= Decoder.BLOB_ENTRY_HEADER_SIZE + 32 || !tdf.initialize(
				java.util.Arrays.copyOfRange(raw, Decoder.BLOB_ENTRY_HEADER_SIZE, raw.length), contentbean)) {
			generation.setText("unknown");
			addListener(SWT.Resize, e -> organizeComponents());
			organizeComponents();
			return;
		}
		generation.setText(Integer.toString(tdf.getGeneration()));
		totalDataSets.setText(Integer.toString(tdf.getTotalDataSetCount()));
		maxDataSets.setText(Integer.toString(tdf.getMaxDataSetsPerWrap()));
		threshold.setText(Integer.toString(tdf.getThreshold()));
		average.setText(Integer.toString(tdf.getAverage()));
		deviation.setText(String.format("%.0f", tdf.getStandardDeviation()));
		maxValue = tdf.getMaxDataSetsPerWrap();
		for (long count : tdf.getWrapData())
			maxValue = Math.max(maxValue, count);
		maxValue = maxValue * 11 / 10;

		yLegend = new YLegend4Wraps(this, SWT.NONE, tdf.getGeneration(), true);
		yLegend.initialize("Wrap");
		xLegend = new XLegend(this, SWT.NONE);
		xLegend.initialize("Data Sets (bars), Write Passes (line)", (int) maxValue);
		createPlot(this::drawDirectory, e -> showCursorPos(e.y * tdf.getWrapCount() / Math.max(1, plot.getClientArea().height)));
	}

	private Text text(int x, int y, String label) {
		return readout(x, y, label, 140, 80);
	}

	void organizeComponents() {
		Point size = getSize();
		if (compositeInfo == null || size.x <= 0 || size.y <= 0)
			return;
		compositeInfo.setBounds(0, 0, size.x, 95);
		if (plot == null)
			return;
		int plotWidth = Math.max(50, size.x - 120);
		int plotHeight = Math.max(50, size.y - 95 - 50);
		yLegend.setBounds(0, 95, 80, plotHeight);
		plot.setBounds(80, 95, plotWidth, plotHeight);
		xLegend.setBounds(80, 95 + plotHeight, plotWidth, 45);
		xLegend.updateData((double) plotWidth / maxValue, 0, 0, (int) maxValue);
		yLegend.updateData((double) plotHeight / tdf.getWrapCount(), 0, 0, tdf.getWrapCount());
	}

	/** the bars: row r is the physical position r, holding the wrap xlateWrap(r) */
	void drawDirectory(PaintEvent e) {
		Rectangle area = plot.getClientArea();
		e.gc.setBackground(e.display.getSystemColor(SWT.COLOR_WHITE));
		e.gc.fillRectangle(area);
		int wraps = tdf.getWrapCount();
		double unit = (double) area.width / maxValue;
		double row = (double) area.height / wraps;
		long maxWritePass = tdf.getMaxWritePass();
		e.gc.setBackground(e.display.getSystemColor(SWT.COLOR_DARK_GREEN));
		for (int r = 0; r < wraps; r++) {
			long count = tdf.getWrapData()[tdf.xlateWrap(r)];
			if (count > 0)
				e.gc.fillRectangle(0, (int) (r * row), (int) (count * unit), Math.max(1, (int) row - 1));
		}
		// write passes, scaled to the rounded maximum over the full width
		e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLUE));
		int lastX = -1, lastY = -1;
		for (int r = 0; r < wraps; r++) {
			long passes = tdf.getWritePassData()[tdf.xlateWrap(r)];
			int x = (int) (passes * area.width / maxWritePass);
			int y = (int) ((r + 0.5) * row);
			if (lastX >= 0)
				e.gc.drawLine(lastX, lastY, x, y);
			lastX = x;
			lastY = y;
		}
		e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_RED));
		int x = (int) (tdf.getThreshold() * unit);
		e.gc.drawLine(x, 0, x, area.height);
		e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLACK));
		x = (int) (tdf.getMaxDataSetsPerWrap() * unit);
		e.gc.drawLine(x, 0, x, area.height);
	}

	/** the wrap at the physical position (row) under the cursor with its data sets and write passes */
	public void showCursorPos(int row) {
		if (row < 0 || row >= tdf.getWrapCount()) {
			return;
		}
		int logical = tdf.xlateWrap(row);
		wrap.setText(Integer.toString(logical));
		dataSets.setText(Long.toString(tdf.getWrapData()[logical]));
		writePasses.setText(Long.toString(tdf.getWritePassData()[logical]));
	}
}
