package com.ibm.ts.citi.plugin.hamlet.visual;

import com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter.WrapData;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;

/**
 * Plot of one value per wrap and region (speed, ERP, use): the rows are the physical wraps, each
 * cell of a selected wrap gets the colour its panel gives it.
 */
class WrapMapPlot extends TapePlotBase {

	/** what the panel shows in a cell; null leaves the cell empty */
	interface CellColor {
		RGB getColor(WrapData wd, int region);
	}

	WrapMapPlot(Composite parent, int style, int maxWrap, int maxRegion) {
		super(parent, style, maxWrap, maxRegion);
	}

	@Override
	protected void drawGraph(PaintEvent e) {
		e.gc.setBackground(e.display.getSystemColor(SWT.COLOR_WHITE));
		e.gc.fillRectangle(getClientArea());
		int[] selected = parent.listWraps.getSelectionIndices();
		java.util.Arrays.sort(selected);
		WrapData wd = new WrapData(parent.tmf.getRegionCount());
		for (int i = firstVisibleTrack; i < lastVisibleTrack; i++) {
			if (!parent.tmf.getWrapData(i, wd) || java.util.Arrays.binarySearch(selected, wd.wrap) < 0)
				continue;
			for (int j = firstVisibleRegion; j < lastVisibleRegion; j++) {
				RGB rgb = ((CellColor) parent).getColor(wd, j);
				if (rgb == null)
					continue;
				Color c = new Color(e.display, rgb);
				e.gc.setBackground(c);
				int x1 = (int) (j * lengthOneSector - offsetX);
				int y1 = (int) (i * widthOneTrack - offsetY);
				e.gc.fillRectangle(x1, y1, (int) ((j + 1) * lengthOneSector - offsetX) - x1 + 1,
						Math.max(1, (int) ((i + 1) * widthOneTrack - offsetY) - y1));
				c.dispose();
			}
		}
	}
}
