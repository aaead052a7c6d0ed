package com.ibm.ts.citi.plugin.hamlet.visual;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Canvas of a tape plot: tracks (or wraps) run down, LPOS regions (or another unit) run across.
 * At zoom 1 the whole tape fills the canvas; the panel's scroll bars and zoom move the offsets.
 * The mouse position is handed to the panel as region, track and LPOS.
 */
public abstract class TapePlotBase extends Canvas {

	/** the panel the plot belongs to (the plot itself lies on its compositeMap) */
	protected TapeMapBasePanel parent;

	/** pixels of one region and of one track */
	public double lengthOneSector, widthOneTrack;
	/** scroll offsets in pixels */
	public double offsetX, offsetY;
	/** zoom: the tape is windowScaleX times the canvas width and zoomScaleY times its height */
	public double windowScaleX = 1, zoomScaleY = 1;
	/** visible tracks and regions; the last ones are exclusive */
	public int firstVisibleTrack, lastVisibleTrack, firstVisibleRegion, lastVisibleRegion;
	public int maxRegionCount;
	int maxTrackCount;
	/** the size the tape is drawn into at zoom 1; follows the canvas size */
	Rectangle minimumSize = new Rectangle(0, 0, 550, 320);

	public TapePlotBase(Composite parent, int style, int maxTrack, int maxRegion) {
		super(parent, style | SWT.NO_BACKGROUND | SWT.DOUBLE_BUFFERED);
		Composite p = parent;
		while (p != null && !(p instanceof TapeMapBasePanel))
			p = p.getParent();
		this.parent = (TapeMapBasePanel) p;
		maxTrackCount = maxTrack;
		maxRegionCount = maxRegion;

		addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				paint(e);
			}
		});
		addListener(SWT.MouseMove, new Listener() {
			public void handleEvent(Event e) {
				if (lengthOneSector <= 0 || widthOneTrack <= 0 || TapePlotBase.this.parent == null)
					return;
				double region = (e.x + offsetX) / lengthOneSector;
				int track = (int) ((e.y + offsetY) / widthOneTrack);
				if (region >= maxRegionCount || track >= maxTrackCount) {
					return;
				}
				int lpos = (int) (region * TapePlotBase.this.parent.getLposPerRegion());
				TapePlotBase.this.parent.showCursorPos((int) region, track, lpos);
			}
		});
	}

	/**
	 * Sizes of one region and one track and the visible ranges, from the canvas size, the zoom and
	 * the offsets.
	 */
	public void calculateSizes() {
		Rectangle area = getClientArea();
		if (area.width > 0 && area.height > 0) {
			minimumSize.width = area.width;
			minimumSize.height = area.height;
		}
		lengthOneSector = maxRegionCount > 0 ? minimumSize.width * windowScaleX / maxRegionCount : 0;
		widthOneTrack = maxTrackCount > 0 ? minimumSize.height * zoomScaleY / maxTrackCount : 0;
		firstVisibleRegion = lengthOneSector > 0 ? Math.max(0, (int) (offsetX / lengthOneSector)) : 0;
		lastVisibleRegion = lengthOneSector > 0
				? Math.min(maxRegionCount, (int) Math.ceil((offsetX + minimumSize.width) / lengthOneSector)) : 0;
		firstVisibleTrack = widthOneTrack > 0 ? Math.max(0, (int) (offsetY / widthOneTrack)) : 0;
		lastVisibleTrack = widthOneTrack > 0
				? Math.min(maxTrackCount, (int) Math.ceil((offsetY + minimumSize.height) / widthOneTrack)) : 0;
	}

	protected abstract void drawGraph(PaintEvent e);

	/** grey lines between the data bands (a quarter of the tracks each) */
	protected void drawGrid(PaintEvent e) {
		e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_GRAY));
		e.gc.setLineWidth(1);
		for (int band = 1; band < 4; band++) {
			int y = (int) (widthOneTrack * maxTrackCount * band / 4 - offsetY);
			e.gc.drawLine(0, y, getClientArea().width, y);
		}
	}

	public void paint(PaintEvent e) {
		calculateSizes();
		drawGraph(e);
		drawGrid(e);
	}
}
