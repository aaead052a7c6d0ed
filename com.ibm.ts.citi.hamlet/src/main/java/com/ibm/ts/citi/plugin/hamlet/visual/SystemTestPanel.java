package com.ibm.ts.citi.plugin.hamlet.visual;

import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.plugin.hamlet.blobIO.BlobCommand;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import town.dataserver.blobdecoder.Decoder;
import town.dataserver.tools.DataFormat;

/**
 * Result of the drive's system test ("SYSTEM TEST"): the write and read data rate of every wrap
 * the test ran on, as bars, with the outcome of the test. Event body, big-endian: u16 number of
 * steps, u16 result (0 = passed, n = failed in step n), then per step u16 wrap, u16 write rate
 * (MB/s), u16 read rate (MB/s), u16 C1 errors per 1000 data sets.
 */
public class SystemTestPanel extends PlotPanel {

	static final int STEP_SIZE = 8;

	private Text result, steps, averageWrite, averageRead, wrap, writeRate, readRate, c1Errors;
	/** per step: wrap, write rate, read rate, C1 errors */
	int[][] values = new int[0][];
	private int maxRate = 1;

	public SystemTestPanel(Composite parent, int style) {
		super(parent, style);
	}

	public void showInitialData(BlobCommand blobio, DataBean contentbean) {
		compositeInfo = new Composite(this, SWT.NONE);
		result = text(10, 5, "Result");
		steps = text(10, 25, "Steps");
		averageWrite = text(10, 45, "Avg. Write MB/s");
		averageRead = text(10, 65, "Avg. Read MB/s");
		wrap = text(260, 5, "Wrap");
		writeRate = text(260, 25, "Write MB/s");
		readRate = text(260, 45, "Read MB/s");
		c1Errors = text(260, 65, "C1 Errors/1000 DS");

		Object event = contentbean.getValue("EVENT_RAW_DATA", 0);
		byte[] raw = event instanceof town.dataserver.blobdecoder.Event ? ((town.dataserver.blobdecoder.Event) event).getRawData() : null;
		int body = Decoder.BLOB_ENTRY_HEADER_SIZE;
		if (raw == null || raw.length < body + 4) {
			result.setText("no data");
			createPlot(this::drawSteps, e -> showCursorPos(e.x * values.length / Math.max(1, plot.getClientArea().width)));
			return;
		}
		int n = Math.min(DataFormat.getValueAsShortMoto(raw, body), (raw.length - body - 4) / STEP_SIZE);
		int failedStep = DataFormat.getValueAsShortMoto(raw, body + 2);
		values = new int[n][4];
		long sumWrite = 0, sumRead = 0;
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < 4; j++)
				values[i][j] = DataFormat.getValueAsShortMoto(raw, body + 4 + i * STEP_SIZE + 2 * j);
			sumWrite += values[i][1];
			sumRead += values[i][2];
			maxRate = Math.max(maxRate, Math.max(values[i][1], values[i][2]));
		}
		result.setText(failedStep == 0 ? "Passed" : "Failed in step " + failedStep);
		steps.setText(Integer.toString(n));
		if (n > 0) {
			averageWrite.setText(Long.toString(sumWrite / n));
			averageRead.setText(Long.toString(sumRead / n));
		}

		createPlot(this::drawSteps, e -> showCursorPos(e.x * values.length / Math.max(1, plot.getClientArea().width)));
	}

	private Text text(int x, int y, String label) {
		return readout(x, y, label, 130, 100);
	}

	void organizeComponents() {
		Point size = getSize();
		if (plot == null || size.x <= 0 || size.y <= 0)
			return;
		compositeInfo.setBounds(0, 0, size.x, 95);
		plot.setBounds(40, 95, Math.max(50, size.x - 60), Math.max(50, size.y - 95 - 20));
	}

	/** per step a green write bar and a blue read bar, scaled to the highest rate */
	void drawSteps(PaintEvent e) {
		Rectangle area = plot.getClientArea();
		e.gc.setBackground(e.display.getSystemColor(SWT.COLOR_WHITE));
		e.gc.fillRectangle(area);
		if (values.length == 0)
			return;
		double width = (double) area.width / values.length;
		double unit = (area.height - 20) / (maxRate * 1.1);
		for (int i = 0; i < values.length; i++) {
			int x = (int) (i * width);
			int barWidth = Math.max(1, (int) (width / 2) - 1);
			e.gc.setBackground(e.display.getSystemColor(SWT.COLOR_DARK_GREEN));
			e.gc.fillRectangle(x, area.height - 20 - (int) (values[i][1] * unit), barWidth, (int) (values[i][1] * unit));
			e.gc.setBackground(e.display.getSystemColor(SWT.COLOR_BLUE));
			e.gc.fillRectangle(x + barWidth, area.height - 20 - (int) (values[i][2] * unit), barWidth, (int) (values[i][2] * unit));
			e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLACK));
			e.gc.drawText(Integer.toString(values[i][0]), x, area.height - 18, true);
		}
	}

	/** the values of the step under the cursor */
	public void showCursorPos(int step) {
		if (step < 0 || step >= values.length)
			return;
		wrap.setText(Integer.toString(values[step][0]));
		writeRate.setText(Integer.toString(values[step][1]));
		readRate.setText(Integer.toString(values[step][2]));
		c1Errors.setText(Integer.toString(values[step][3]));
	}
}
