package com.ibm.ts.citi.plugin.hamlet.visual;

import com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter.TapeMapFormatter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Slider;
import org.eclipse.swt.widgets.Text;

/**
 * Base of the tape map panels: an info area on top (cursor readouts wrap, region and LPOS, the
 * list of wraps to show, buttons for the forward wraps and all wraps) and the map below (the plot
 * with its legends and scroll bars). Subclasses build their plot and readouts in createComposite
 * and call organizeComponents at its end. Built in initialize, which showInitialData calls first.
 * The mouse wheel over the plot zooms.
 */
public class TapeMapBasePanel extends Composite {

	static final int INFO_HEIGHT = 160;
	static final int LEGEND_WIDTH = 80;
	static final int TOP = 33;
	static final int X_LEGEND_HEIGHT = 45;
	static final int SCROLL_SIZE = 17;

	public TapeMapFormatter tmf;
	public List listWraps;
	protected Composite compositeMap, compositeInfo;
	protected Slider horizontalScrollBar, verticalScrollBar;
	protected int oldScrollPosX, oldScrollPosY;
	protected XLegend xLegend;
	protected YLegend yLegend;
	public TapePlotBase tapePlot;
	/** the optional 3D view of the map, named by its class (absent when that is not installed) */
	protected String className3dMap;
	protected Object instance3dMap;
	protected Text wrap, region, lpos;
	protected Label labelWrap, labelRegion, labelLpos;
	protected Button buttonFWD, buttonAll;

	public TapeMapBasePanel(Composite parent, int style, TapeMapFormatter tapeMapFormatter) {
		super(parent, style);
		tmf = tapeMapFormatter;
	}

	/** Builds the panel; the plot and legends follow the panel's size. */
	public void initialize() {
		createComposite();
		addListener(SWT.Resize, new Listener() {
			public void handleEvent(Event event) {
				organizeComponents();
				if (tapePlot != null)
					showTape(tapePlot.offsetX, tapePlot.offsetY, tapePlot.windowScaleX, tapePlot.zoomScaleY);
			}
		});
		if (tapePlot != null) {
			tapePlot.addListener(SWT.MouseWheel, new Listener() {
				public void handleEvent(Event event) {
					double scale = event.count > 0 ? 1.25 : 0.8;
					double scaleX = Math.max(1, tapePlot.windowScaleX * scale);
					double scaleY = Math.max(1, tapePlot.zoomScaleY * scale);
					horizontalScrollBar.setThumb(Math.max(1, (int) (horizontalScrollBar.getMaximum() / scaleX)));
					verticalScrollBar.setThumb(Math.max(1, (int) (verticalScrollBar.getMaximum() / scaleY)));
					showTape(horizontalScrollBar.getSelection() * tapePlot.lengthOneSector / tapePlot.windowScaleX * scaleX,
							verticalScrollBar.getSelection() * tapePlot.widthOneTrack / tapePlot.zoomScaleY * scaleY, scaleX,
							scaleY);
				}
			});
		}
	}

	protected void createComposite() {
		compositeInfo = new Composite(this, SWT.NONE);
		compositeMap = new Composite(this, SWT.NONE);

		labelWrap = new Label(compositeInfo, SWT.NONE);
		labelWrap.setText("Wrap");
		labelWrap.setBounds(new Rectangle(10, 5, 60, 20));
		wrap = new Text(compositeInfo, SWT.BORDER);
		wrap.setEditable(false);
		wrap.setBounds(new Rectangle(80, 5, 70, 20));
		wrap.setToolTipText("Wrap under the cursor");
		labelRegion = new Label(compositeInfo, SWT.NONE);
		labelRegion.setText("Region");
		labelRegion.setBounds(new Rectangle(10, 25, 60, 20));
		region = new Text(compositeInfo, SWT.BORDER);
		region.setEditable(false);
		region.setBounds(new Rectangle(80, 25, 70, 20));
		region.setToolTipText("LPOS Region under the cursor");
		labelLpos = new Label(compositeInfo, SWT.NONE);
		labelLpos.setText("LPOS");
		labelLpos.setBounds(new Rectangle(10, 45, 60, 20));
		lpos = new Text(compositeInfo, SWT.BORDER);
		lpos.setEditable(false);
		lpos.setBounds(new Rectangle(80, 45, 70, 20));
		lpos.setToolTipText("Longitudinal position under the cursor");

		listWraps = new List(compositeInfo, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
		listWraps.setBounds(new Rectangle(550, 5, 95, 90));
		listWraps.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tapePlot.redraw();
				reset3dInstance();
			}
		});
		buttonFWD = new Button(compositeInfo, SWT.PUSH);
		buttonFWD.setText("Forward Wraps");
		buttonFWD.setToolTipText("Show the wraps written forward (even wraps)");
		buttonFWD.setBounds(new Rectangle(430, 5, 110, 24));
		buttonFWD.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				listWraps.deselectAll();
				for (int i = 0; i < listWraps.getItemCount(); i += 2)
					listWraps.select(i);
				tapePlot.redraw();
				reset3dInstance();
			}
		});
		buttonAll = new Button(compositeInfo, SWT.PUSH);
		buttonAll.setText("All Wraps");
		buttonAll.setBounds(new Rectangle(430, 32, 110, 24));
		buttonAll.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				listWraps.selectAll();
				tapePlot.redraw();
				reset3dInstance();
			}
		});

		createCompositeXLegendPanel();
		createCompositeYLegendPanel();

		horizontalScrollBar = new Slider(compositeMap, SWT.HORIZONTAL);
		verticalScrollBar = new Slider(compositeMap, SWT.VERTICAL);
		Listener scroll = new Listener() {
			public void handleEvent(Event event) {
				oldScrollPosX = horizontalScrollBar.getSelection();
				oldScrollPosY = verticalScrollBar.getSelection();
				showTape(oldScrollPosX * tapePlot.lengthOneSector, oldScrollPosY * tapePlot.widthOneTrack,
						tapePlot.windowScaleX, tapePlot.zoomScaleY);
			}
		};
		horizontalScrollBar.addListener(SWT.Selection, scroll);
		verticalScrollBar.addListener(SWT.Selection, scroll);
	}

	/**
	 * Builds a map of wraps and LPOS regions: one scroll unit per region and per wrap (the thumb
	 * five units past the count), every wrap listed and selected, the legends set to the plot.
	 */
	protected void initializeWrapMap() {
		initialize();
		horizontalScrollBar.setMinimum(0);
		horizontalScrollBar.setMaximum(tmf.getRegionCount());
		horizontalScrollBar.setThumb(tmf.getRegionCount() + 5);
		verticalScrollBar.setMinimum(0);
		verticalScrollBar.setMaximum(tmf.getWrapCount());
		verticalScrollBar.setThumb(tmf.getWrapCount() + 5);
		oldScrollPosX = horizontalScrollBar.getSelection();
		oldScrollPosY = verticalScrollBar.getSelection();

		for (int i = 0; i < tmf.getWrapCount(); i++) {
			listWraps.add("Wrap " + i);
		}
		listWraps.selectAll();

		tapePlot.calculateSizes();
		xLegend.initialize("LPOS Region", tmf.getRegionCount());
		yLegend.initialize("Wrap");
		xLegend.updateData(tapePlot.lengthOneSector, tapePlot.offsetX, tapePlot.firstVisibleRegion, tapePlot.lastVisibleRegion);
		yLegend.updateData(tapePlot.widthOneTrack, tapePlot.offsetY, tapePlot.firstVisibleTrack, tapePlot.lastVisibleTrack);
	}

	/** a read-only readout of the info area, its label at x, y and the field of the given width after it */
	protected Text readout(int x, int y, String label, int width, String toolTip) {
		Label l = new Label(compositeInfo, SWT.NONE);
		l.setBounds(new Rectangle(x, y, 80, 20));
		l.setText(label);
		Text t = new Text(compositeInfo, SWT.BORDER);
		t.setBounds(new Rectangle(x + 85, y, width, 20));
		t.setEditable(false);
		t.setToolTipText(toolTip);
		return t;
	}

	protected void createCompositeXLegendPanel() {
		xLegend = new XLegend(compositeMap, SWT.NONE);
	}

	/** the rows are wraps, labelled with their logical wrap number */
	protected void createCompositeYLegendPanel() {
		yLegend = new YLegend4Wraps(compositeMap, SWT.NONE, tmf.getGeneration(), false);
	}

	/** Lays the info area, the plot, its legends and scroll bars out over the panel's size. */
	protected void organizeComponents() {
		Point size = getSize();
		if (compositeInfo == null || size.x <= 0 || size.y <= 0)
			return;
		compositeInfo.setBounds(0, 0, size.x, INFO_HEIGHT);
		compositeMap.setBounds(0, INFO_HEIGHT, size.x, Math.max(0, size.y - INFO_HEIGHT));
		int plotWidth = Math.max(50, size.x - LEGEND_WIDTH - 40);
		int plotHeight = Math.max(50, size.y - INFO_HEIGHT - TOP - X_LEGEND_HEIGHT - SCROLL_SIZE - 5);
		if (tapePlot != null) {
			tapePlot.setBounds(LEGEND_WIDTH, TOP, plotWidth, plotHeight);
			// the sizes of the new bounds, which subclasses read for their legends
			tapePlot.calculateSizes();
		}
		if (yLegend != null)
			yLegend.setBounds(0, TOP, LEGEND_WIDTH, plotHeight);
		if (xLegend != null)
			xLegend.setBounds(LEGEND_WIDTH, TOP + plotHeight, plotWidth, X_LEGEND_HEIGHT);
		if (horizontalScrollBar != null) {
			horizontalScrollBar.setBounds(LEGEND_WIDTH, TOP + plotHeight + X_LEGEND_HEIGHT, plotWidth, SCROLL_SIZE);
			verticalScrollBar.setBounds(LEGEND_WIDTH + plotWidth, TOP, SCROLL_SIZE, plotHeight);
		}
	}

	/**
	 * Creates the 3D view of the map again, so it shows what the 2D map shows now. Without the 3D
	 * view's class there is none to create.
	 */
	protected void reset3dInstance() {
		if (className3dMap == null)
			return;
		try {
			Class<?> class3dMap = Class.forName(className3dMap);
			if (instance3dMap instanceof org.eclipse.swt.widgets.Widget)
				((org.eclipse.swt.widgets.Widget) instance3dMap).dispose();
			instance3dMap = class3dMap.getConstructor(TapeMapBasePanel.class).newInstance(this);
		} catch (ClassNotFoundException e) {
			// the 3D view is not installed
		} catch (Exception e) {
			System.err.println("TapeMapBasePanel: 3D view " + className3dMap + " cannot be created: " + e);
		}
	}

	/**
	 * Shows the tape from the given pixel offsets at the given zoom and updates the legends.
	 */
	void showTape(double offsetX, double offsetY, double scaleX, double scaleY) {
		tapePlot.offsetX = offsetX;
		tapePlot.offsetY = offsetY;
		tapePlot.windowScaleX = scaleX;
		tapePlot.zoomScaleY = scaleY;
		tapePlot.calculateSizes();
		xLegend.updateData(tapePlot.lengthOneSector, tapePlot.offsetX, tapePlot.firstVisibleRegion,
				tapePlot.lastVisibleRegion);
		yLegend.updateData(tapePlot.widthOneTrack, tapePlot.offsetY, tapePlot.firstVisibleTrack,
				tapePlot.lastVisibleTrack);
		tapePlot.redraw();
	}

	int getLposPerRegion() {
		return tmf == null ? 0 : tmf.getLposPerRegion();
	}

	/**
	 * Shows the position under the cursor: its region, the logical wrap of the row and the LPOS.
	 * @param region LPOS region
	 * @param row physical wrap (the row of the plot)
	 * @param lpos LPOS
	 */
	public void showCursorPos(int region, int row, int lpos) {
		this.region.setText(region >= 0 ? Integer.toString(region) : "");
		this.wrap.setText(row >= 0 ? Integer.toString(TapeMapFormatter.xlatePhysicalWrapToLogical(row, tmf.getGeneration())) : "");
		this.lpos.setText(lpos >= 0 ? Integer.toString(lpos) : "");
	}
}
