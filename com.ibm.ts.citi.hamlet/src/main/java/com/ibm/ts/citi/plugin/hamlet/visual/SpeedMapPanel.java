/*
 * Colours a map of wraps by LPOS regions with the speed each region was accessed at, through a
 * WrapMapPlot that asks this panel for each cell's colour via getColor. createComposite builds the
 * plot, the readouts and the radio buttons, and showInitialData sets up the wrap map and adds a
 * legend of the drive's speed table. The radio buttons are shared state: getColor checks them at
 * paint time, and each selection change redraws the map. Speeds in WrapData are 1-based indexes
 * into the speed table, with 0 meaning not accessed, as both getColor and speed() read them.
 */
package com.ibm.ts.citi.plugin.hamlet.visual;

import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.plugin.hamlet.blobIO.BlobCommand;
import com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter.TapeMapFormatter;
import com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter.WrapData;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Speed map: wraps run down, LPOS regions across, each cell coloured by the speed the region was
 * read or written at (an entry of the drive's speed table), as chosen by the radio buttons.
 */
public class SpeedMapPanel extends TapeMapBasePanel implements WrapMapPlot.CellColor {

	/** colours of the speed table entries, fastest first */
	static final RGB[] SPEED_COLORS = { new RGB(0, 100, 0), new RGB(0, 160, 0), new RGB(120, 200, 0), new RGB(200, 220, 0),
			new RGB(255, 200, 0), new RGB(255, 140, 0), new RGB(255, 60, 0), new RGB(200, 0, 0), new RGB(140, 0, 0),
			new RGB(90, 0, 90) };

	private Text speedRead, speedWrite, accessedRegions;
	public Button radioReadSpeed, radioWriteSpeed;

	public SpeedMapPanel(Composite parent, int style, TapeMapFormatter tapeMapFormatter) {
		super(parent, style, tapeMapFormatter);
	}

	public void showInitialData(BlobCommand blobio, DataBean contentbean) {
		initializeWrapMap();

		// legend: one cell per entry of the speed table, seven a row
		int[] speeds = tmf.getSpeedTable();
		int x = 5;
		int y = 100;
		// Only as many legend cells as there are both table entries and colours are drawn.
		for (int i = 0; i < speeds.length && i < SPEED_COLORS.length; i++) {
			Label l = new Label(compositeInfo, SWT.CENTER | SWT.BORDER);
			l.setBounds(new Rectangle(x, y, 75, 22));
			l.setText(speeds[i] + " MB/s");
			// The Color is a native resource, so it is disposed together with its label.
			final Color c = new Color(Display.getDefault(), SPEED_COLORS[i]);
			l.setBackground(c);
			l.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					c.dispose();
				}
			});
			// Entries 0, 1 and 7 on have dark backgrounds and get white text.
			l.setForeground(Display.getDefault().getSystemColor(i < 2 || i > 6 ? SWT.COLOR_WHITE : SWT.COLOR_BLACK));
			// The seventh cell (index 6) ends the first row; the next row starts 25 pixels lower.
			// Cells within a row are 78 apart, 75 wide plus a 3-pixel gap.
			if (i == 6) {
				y += 25;
				x = 5;
			} else {
				x += 78;
			}
		}
		accessedRegions.setText(Integer.toString(tmf.getAccessedRegions()));
	}

	@Override
	protected void createComposite() {
		super.createComposite();
		tapePlot = new WrapMapPlot(compositeMap, SWT.BORDER, tmf.getWrapCount(), tmf.getRegionCount());

		speedRead = readout(170, 5, "Read MB/s", 60, "Read speed at Position");
		speedWrite = readout(170, 25, "Write MB/s", 60, "Write speed at Position");
		Label label = new Label(compositeInfo, SWT.NONE);
		label.setBounds(new Rectangle(10, 75, 60, 20));
		label.setText("#Regions");
		accessedRegions = new Text(compositeInfo, SWT.BORDER);
		accessedRegions.setBounds(new Rectangle(80, 75, 70, 20));
		accessedRegions.setEditable(false);
		accessedRegions.setToolTipText("Total count of regions accessed");

		radioWriteSpeed = new Button(compositeInfo, SWT.RADIO);
		radioWriteSpeed.setBounds(new Rectangle(174, 55, 160, 16));
		radioWriteSpeed.setText("Show Write Speed");
		// Write speed is selected at first, so the map starts out showing write speeds.
		radioWriteSpeed.setSelection(true);
		radioReadSpeed = new Button(compositeInfo, SWT.RADIO);
		radioReadSpeed.setBounds(new Rectangle(174, 75, 160, 16));
		radioReadSpeed.setText("Show Read Speed");
		// Both buttons share one listener that only repaints, because getColor reads the selection
		// itself.
		SelectionAdapter redraw = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tapePlot.redraw();
			}
		};
		radioWriteSpeed.addSelectionListener(redraw);
		radioReadSpeed.addSelectionListener(redraw);

		organizeComponents();
	}

	/** the colour of the speed table entry the region was written (or read) at */
	public RGB getColor(WrapData wd, int region) {
		int speed = radioWriteSpeed.getSelection() ? wd.speed_write[region] : wd.speed_read[region];
		// An unaccessed region has no colour and gets null.
		if (speed <= 0)
			return null;
		// Speed n takes colour n-1, and values above the colour count are clamped to the last one;
		// for example, 12 gives min(12, 10) - 1 = 9.
		return SPEED_COLORS[Math.min(speed, SPEED_COLORS.length) - 1];
	}

	/** the speed table entry n (1 = the first) in MB/s, empty for 0 (not accessed) */
	private String speed(int n) {
		// The index is 1-based, so n = 3 reads entry 2; out-of-range values give an empty string.
		return n > 0 && n <= tmf.getSpeedTable().length ? Integer.toString(tmf.getSpeedTable()[n - 1]) : "";
	}

	@Override
	public void showCursorPos(int region, int wrap, int lpos) {
		super.showCursorPos(region, wrap, lpos);
		// A fresh WrapData sized to the region count is filled on each move. If the region is
		// negative or getWrapData returns false, both readouts are cleared.
		WrapData wd = new WrapData(tmf.getRegionCount());
		String read = "";
		String write = "";
		if (region >= 0 && tmf.getWrapData(wrap, wd)) {
			read = speed(wd.speed_read[region]);
			write = speed(wd.speed_write[region]);
		}
		speedRead.setText(read);
		speedWrite.setText(write);
	}
}
