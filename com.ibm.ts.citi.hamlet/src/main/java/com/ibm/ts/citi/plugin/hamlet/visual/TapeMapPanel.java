/*
 * Builds and fills the information side of a tape map whose cells are colored by C1 corrected or
 * uncorrected error counts per track and LPOS region. createComposite lays out a TapePlot,
 * read-only text fields, a color legend built from the plot's palette and thresholds, and two
 * radio buttons. showInitialData sizes the scroll bars, fills the wrap list and initializes the
 * axis legends from the shared formatter tmf, and under RAP also wires a client-side mouse-move
 * script to the text fields. showCursorPos fills the fields from tmf track data for one cursor
 * position.
 */
package com.ibm.ts.citi.plugin.hamlet.visual;

import com.ibm.ts.citi.hamlet.listener.ResourceLoaderUtil;
import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.plugin.hamlet.blobIO.BlobCommand;
import com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter.TapeMapFormatter;
import com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter.TrackData;
import com.ibm.ts.citi.util.CitiProperties;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.osgi.framework.Bundle;

/**
 * Tape map panel showing the C1 corrected / uncorrected error counts per track and LPOS region.
 */
public class TapeMapPanel extends TapeMapBasePanel
{
	private Text track = null;
	private Label labelTrack = null;
	private Label labelHead = null;
	private Text head = null;
	private Label labelC1Corr = null;
	private Label labelC1Uncorr = null;
	private Text c1Corr = null;
	private Text c1Uncorr = null;
	/**
	 * Public because TapePlot.drawGraph reads radioC1Corrected to choose corrected counts; when it
	 * is not selected, uncorrected counts are drawn.
	 */
	public Button radioC1Corrected = null;
	public Button radioC1Uncorrected = null;
	/**
	 * Despite the label names, these are read-only Text widgets that show a read/write marker, and
	 * showCursorPos puts the same string in both.
	 */
	private Text labelC1CorrRW = null;
	private Text labelC1UncorrRW = null;

	//
	// Constructors
	//
	/** @param parent Composite - SWT default constructor
	 *  @param style int -  SWT default constructor
	 * @param tapemapFormatter tmf */
	public TapeMapPanel(Composite parent, int style, TapeMapFormatter tapemapFormatter)
	{
		super(parent, style, tapemapFormatter);
		// Assigned after super returns, so nothing the base constructor runs can see this class
		// name yet.
		className3dMap = "com.ibm.ts.citi.graph3d.swt.TapeMap3dGrid";
	}

	/** It updates the new data and pre-data widgets
	 * @param blobio is the blob command
	 * @param contentbean is the respective bean containing all values */
	public void showInitialData(BlobCommand blobio, DataBean contentbean)
	{
		initialize();
		/************
		 * RAP_START
		 ************/
		if (CitiProperties.isRAP())
		{
			// RAP-only classes are reached by reflection through the bundle, so the panel still
			// compiles and runs without them; any failure in this block goes to the catch below.
			Bundle fBundle = Platform.getBundle("com.ibm.ts.citi.hamlet");
			try
			{
				/* 
				 * Dinamically load class (available at RAP SDK only) and adds Listeners to Controls
				 */
				Class<?> fClientListenerClass = fBundle.loadClass("org.eclipse.rap.rwt.scripting.ClientListener");
				Class<?> fWidgetClass         = fBundle.loadClass("org.eclipse.rap.rwt.widgets.WidgetUtil");
				if (fClientListenerClass != null && fWidgetClass != null)
				{
					// The script text is wrapped in a ClientListener built by its String
					// constructor and attached for MouseMove events on the panel itself.
					String scriptCode = ResourceLoaderUtil.readTextContent("scripts/tapeMapPanelUpdate.js");

					Constructor<?> c = fClientListenerClass.getConstructor(new Class[]{ String.class });
					addListener( SWT.MouseMove, (Listener) c.newInstance(new Object[]{ scriptCode }) );
					
					// registerDataKeys is static, so the target passed to invoke is ignored; the
					// keys are registered before the setData calls that use them.
					Method mRegister = fWidgetClass.getDeclaredMethod("registerDataKeys", new Class<?>[]{ String[].class });
					Method mId       = fWidgetClass.getDeclaredMethod("getId",            new Class<?>[]{ Widget.class });
					if(mRegister != null && mId != null)
					{
						// Registers string id's for all controls that this script accesses.
						mRegister.invoke(fWidgetClass, 
							new Object[]{ new String[]{ "wrapText",      "regionText",    "lposText", 
								                        "headText",      "trackText", 
								                        "c1corrText",    "c1uncorrText",
								                        "c1corrRWText",  "c1uncorrRWText"
								                      } 
							}
						);

						// Each key stores the widget id returned by getId, under the names listed
						// in registerDataKeys.
						setData("wrapText",       mId.invoke(null, wrap));
						setData("regionText",     mId.invoke(null, region));
						setData("lposText" ,      mId.invoke(null, lpos));

						setData("headText" ,      mId.invoke(null, head));
						setData("trackText" ,     mId.invoke(null, track));

						setData("c1corrText" ,    mId.invoke(null, c1Corr));
						setData("c1uncorrText" ,  mId.invoke(null, c1Uncorr));
						
						setData("c1corrRWText" ,   mId.invoke(null, labelC1CorrRW));  // Really a text widget
						setData("c1uncorrRWText" , mId.invoke(null, labelC1UncorrRW));  // Really a text widget
					}
				}
			}
			catch (Exception e)
			{
				// Catches every reflective failure, including classes that cannot be loaded; only
				// this line is printed and the rest of the setup still runs.
				System.err.println("ITDT RAP - TapeMapPanel() - dynamic class loading error");
			}
		}
		/************
		 * RAP_END
		 ************/
		horizontalScrollBar.setMinimum(0);
		horizontalScrollBar.setMaximum(tmf.getRegionCount());
		// The thumb is 5 larger than the maximum, so it spans the whole range; with 32 regions,
		// for example, the maximum is 32 and the thumb is 37.
		horizontalScrollBar.setThumb(tmf.getRegionCount() + 5);

		verticalScrollBar.setMinimum(0);
		verticalScrollBar.setMaximum(tmf.getNumberOfTracks());
		verticalScrollBar.setThumb(tmf.getNumberOfTracks() + 5);

		// The starting selections are kept in the inherited fields as the baseline scroll
		// positions.
		oldScrollPosX = horizontalScrollBar.getSelection();
		oldScrollPosY = verticalScrollBar.getSelection();

		// Entry i stands for wrap i, because TapePlot.drawGraph compares each track's wrap number
		// with the selected list indices; selecting all draws every wrap at first.
		for (int i = 0; i < tmf.getWrapCount(); i++)
		{
			listWraps.add("Wrap " + i);
		}
		listWraps.selectAll();

		// calculateSizes must run first, because both legends read the sector length, track width,
		// offsets and visible ranges that it sets on tapePlot.
		tapePlot.calculateSizes();
		xLegend.initialize("LPOS Region", tmf.getRegionCount());
		yLegend.initialize("Track");
		xLegend.updateData(tapePlot.lengthOneSector, tapePlot.offsetX, tapePlot.firstVisibleRegion,
				tapePlot.lastVisibleRegion);
		yLegend.updateData(tapePlot.widthOneTrack, tapePlot.offsetY, tapePlot.firstVisibleTrack,
				tapePlot.lastVisibleTrack);
	}

	@Override
	protected void createComposite()
	{
		super.createComposite();

		// The panel owns this bold font and disposes of it when the panel is disposed.
		final Font ownFont = new Font(Display.getDefault(), "Tahoma", 8, SWT.BOLD);
		addListener(SWT.Dispose, new Listener()
		{
			public void handleEvent(Event e)
			{
				ownFont.dispose();
			}
		});
		Font theFont = ownFont;
		/************
		 * RAP_START
		 ************/
		if (CitiProperties.isRAP())
		{
			// Under RAP the system font is used instead
			theFont = Display.getCurrent().getSystemFont();
		}
		/************
		 * RAP_END
		 ************/
		tapePlot = new TapePlot(compositeMap, SWT.BORDER, tmf.getNumberOfTracks(), tmf.getRegionCount(), tmf.getC1C2DataLength());
		tapePlot.setBounds(new org.eclipse.swt.graphics.Rectangle(80, 33, 550, 320));

		track = new Text(compositeInfo, SWT.BORDER);
		labelTrack = new Label(compositeInfo, SWT.NONE);
		labelHead = new Label(compositeInfo, SWT.NONE);
		head = new Text(compositeInfo, SWT.BORDER);
		labelC1Corr = new Label(compositeInfo, SWT.NONE);
		labelC1Uncorr = new Label(compositeInfo, SWT.NONE);
		c1Corr = new Text(compositeInfo, SWT.BORDER);
		c1Uncorr = new Text(compositeInfo, SWT.BORDER);
		radioC1Corrected = new Button(compositeInfo, SWT.RADIO);
		radioC1Uncorrected = new Button(compositeInfo, SWT.RADIO);

		int x = 5;
		int y = 105;
		// Color legend: one label per error classification, five per row
		for (int i = 0; i < ((TapePlot)tapePlot).currentClassication.length; i++)
		{
			Label label = new Label(compositeInfo, SWT.CENTER | SWT.BORDER);

			label.setBounds(new org.eclipse.swt.graphics.Rectangle(x, y, 85, 20));
			// The palette index is i+1 because index 0 is the background;
			// setPaintColorAndDoDrawFlag maps class i to i+1, so the legend colors match the plot.
			final org.eclipse.swt.graphics.Color labelColor = new org.eclipse.swt.graphics.Color(Display.getDefault(), ((TapePlot) tapePlot).paletteData.colors[i + 1]);
			label.setBackground(labelColor);
			label.addListener(SWT.Dispose, new Listener()
			{
				public void handleEvent(Event e)
				{
					labelColor.dispose();
				}
			});
			label.setToolTipText("Amount of Errors per Region");
			// Classes 5 to 9 use the darker palette entries, so their text is white.
			if (i > 4)
				label.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
			// For the C1 table this gives "0", "1..10", "11..20" and so on, with a last label of
			// "125..". Using the second-to-last bound matches setPaintColorAndDoDrawFlag, which
			// returns index 10 for every count above 125, including counts above 255.
			if (i == 0)
				label.setText(Integer.toString(((TapePlot) tapePlot).currentClassication[i]));
			else if (i == ((TapePlot) tapePlot).currentClassication.length - 1)
				label.setText(Integer.toString(((TapePlot) tapePlot).currentClassication[((TapePlot) tapePlot).currentClassication.length - 2]) + "..");
			else
				label.setText(Integer.toString(((TapePlot) tapePlot).currentClassication[i - 1] + 1) + ".." + ((TapePlot) tapePlot).currentClassication[i]);

			// After the fifth label, x resets to 5 and y moves down 23, so ten classes form two
			// rows of five labels, each 85 wide.
			if (i == 4)
			{
				y += 23;
				x = 5;
			}
			else
				x += 85;
		}

		labelC1CorrRW = new Text(compositeInfo, SWT.BORDER);
		labelC1CorrRW.setEditable(false);
		labelC1UncorrRW = new Text(compositeInfo, SWT.BORDER);
		labelC1UncorrRW.setEditable(false);

		labelTrack.setBounds(new org.eclipse.swt.graphics.Rectangle(10, 85, 50, 20));
		labelTrack.setText("Track");
		labelTrack.setFont(theFont);
		track.setBounds(new org.eclipse.swt.graphics.Rectangle(80, 85, 70, 20));
		track.setEditable(false);
		track.setFont(theFont);
		track.setToolTipText("Track of Tape, Counts Continously ");

		labelHead.setBounds(new org.eclipse.swt.graphics.Rectangle(10, 65, 50, 20));
		labelHead.setText("Head");
		labelHead.setFont(theFont);
		head.setBounds(new org.eclipse.swt.graphics.Rectangle(80, 65, 70, 20));
		head.setEditable(false);
		head.setFont(theFont);
		head.setToolTipText("Current Head");

		labelC1Corr.setBounds(new org.eclipse.swt.graphics.Rectangle(170, 5, 70, 20));
		labelC1Corr.setText("C1 corr");
		labelC1Corr.setFont(theFont);
		labelC1Uncorr.setBounds(new org.eclipse.swt.graphics.Rectangle(170, 25, 70, 20));
		labelC1Uncorr.setText("C1 uncorr");
		labelC1Uncorr.setFont(theFont);
		c1Corr.setBounds(new org.eclipse.swt.graphics.Rectangle(250, 5, 60, 20));
		c1Corr.setEditable(false);
		c1Corr.setFont(theFont);
		c1Corr.setToolTipText("Error Correction on the Fly - Corrected");
		c1Uncorr.setBounds(new org.eclipse.swt.graphics.Rectangle(250, 25, 60, 20));
		c1Uncorr.setEditable(false);
		c1Uncorr.setFont(theFont);
		c1Uncorr.setToolTipText("Error Correction on the Fly - Uncorrected");

		labelC1CorrRW.setBounds(new org.eclipse.swt.graphics.Rectangle(315,  5, 35, 20));
		labelC1CorrRW.setFont(theFont);
		labelC1UncorrRW.setBounds(new org.eclipse.swt.graphics.Rectangle(315, 25, 35, 20));
		labelC1UncorrRW.setFont(theFont);		

		// Corrected is selected at creation, so the first paint shows corrected counts.
		radioC1Corrected.setBounds(new org.eclipse.swt.graphics.Rectangle(174, 60, 180, 16));
		radioC1Corrected.setText("Show C1 Corrected");
		radioC1Corrected.setFont(theFont);
		radioC1Corrected.setSelection(true);
		radioC1Uncorrected.setBounds(new org.eclipse.swt.graphics.Rectangle(174, 80, 180, 16));
		radioC1Uncorrected.setText("Show C1 Uncorrected");
		radioC1Uncorrected.setFont(theFont);

		organizeComponents();
		
		// Both radios redraw the plot and reset the 3D view. In an SWT radio group the button that
		// loses selection also fires, so one switch can run both listeners.
		radioC1Uncorrected.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				tapePlot.redraw();
				reset3dInstance();
			}
		});
		
		radioC1Corrected.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				tapePlot.redraw();
				reset3dInstance();
			}
		});
	}
	
	@Override
	protected void createCompositeYLegendPanel()
	{
		// Overrides the base legend creation so the Y legend is a plain YLegend on compositeMap.
		yLegend = new YLegend(compositeMap, SWT.NONE);
	}

	/** It gets the selected cursor position to write them into the respective widget
	 * @param region LPOS Region
	 * @param track  Track
	 * @param lpos   LPOS */
  @Override
  public void showCursorPos(int region, int track, int lpos) 
  {
    // Empty defaults clear these fields whenever data is missing or a value is negative.
    String c1corr = "";
    String c1uncorr = "";
    String head = "";
    String _track = "";
    String c1CorrRW = "";
    // A negative track leaves the track text empty, but it is still passed to getTrackData.
    if (track>=0) {
      _track = Integer.toString(track);
    }
    // The arrays are sized MAX_LPOS_REGIONS and indexed directly by region, so region must be
    // below that bound.
    TrackData ptd = new TrackData(TapeMapFormatter.MAX_LPOS_REGIONS);
    // When getTrackData returns false, the region, wrap and LPOS fields keep their earlier text,
    // while head, track, counts and markers are cleared below.
    if (tmf.getTrackData(track,ptd)) 
    {
      if (region >= 0) {
        this.region.setText(Integer.toString(region));
      } else {
        this.region.setText("");
      }
      if (ptd.wrap >= 0) {
        wrap.setText(Integer.toString(ptd.wrap));
      } else {
        wrap.setText("");
      }
      if (lpos >= 0) {
        this.lpos.setText(Integer.toString(lpos));
      } else {
        this.lpos.setText("");
      }
      // Negative counts mean no data, just as drawRegions skips negative values, so they show as
      // empty.
      if (region >= 0 && ptd.c1_corr[region] >= 0) {
        c1corr = Integer.toString(ptd.c1_corr[region]);
      }
      if (region >= 0 && ptd.c1_uncorr[region] >= 0) {
        c1uncorr = Integer.toString(ptd.c1_uncorr[region]);
      }
      head = Integer.toString(ptd.head);
      // The marker comes from the speeds: both above 0 gives "R/W", read ≤0 with write ≥1 gives
      // "W" (read 0, write 3 gives "W"), read ≥1 with write ≤0 gives "R", and both ≤0 gives an
      // empty marker.
      if (region >= 0 && ptd.speed_read[region] > 0 && ptd.speed_write[region] > 0) {
    	  c1CorrRW =  "R/W";
      } else if (region >= 0 && ptd.speed_read[region] <= 0 && ptd.speed_write[region] >= 1) {
    	  c1CorrRW = "W";
      } else if (region >= 0 && ptd.speed_read[region] >= 1 && ptd.speed_write[region] <= 0) {
    	  c1CorrRW = "R";
      } 
      
    }
    c1Corr.setText(c1corr);
    c1Uncorr.setText(c1uncorr);
    this.head.setText(head);
    this.track.setText(_track);
    // Both marker fields get the same string, because it depends only on the speeds and not on the
    // count shown beside it.
    this.labelC1CorrRW.setText(c1CorrRW);
    this.labelC1UncorrRW.setText(c1CorrRW);
  }


}
