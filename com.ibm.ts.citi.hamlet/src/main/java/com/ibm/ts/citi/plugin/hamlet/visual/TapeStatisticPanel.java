/*
 * Shows per-wrap read and write statistics of a tape as a plot with a time axis below it, a
 * switchable legend above it, and text fields that describe the wrap under the cursor.
 * createComposite builds the widgets, replaces the base plot with a TapeStatisticPlot, and wires
 * up the radio buttons and the time base slider. showInitialData needs those widgets, so it runs
 * after createComposite: it fills the wrap list, derives the scaling maxima from the
 * TapeMapFormatter and draws the first view. Each change of statistic, direction or time base
 * recomputes the plot sizes before redrawing, because the legends read their pixel scales from the
 * plot. showCursorPos formats the formatter's WrapStatisticalReord for the wrap the cursor is on.
 */
package com.ibm.ts.citi.plugin.hamlet.visual;

import com.ibm.ts.citi.hamlet.listener.ResourceLoaderUtil;
import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.plugin.hamlet.blobIO.BlobCommand;
import com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter.TapeMapFormatter;
import com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter.TapeMapFormatter.MAX_TYPE;
import com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter.WrapStatisticalReord;
import com.ibm.ts.citi.util.CitiProperties;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.osgi.framework.Bundle;

/**
 * Methods here cast tapePlot to TapeStatisticPlot, so they depend on createComposite having
 * replaced the base plot first.
 */
public class TapeStatisticPanel extends TapeMapBasePanel {

	/**
	 * Legend drawn above the plot. Its title, maximum, scale and colour follow the selected
	 * statistic radio, and it is visible only while the plot is not zoomed in vertically.
	 */
	public XLegendWritePass xLegendWritePass =null;
	private Label  labelMediaInfo=null;
	private Text   textMediaInfo=null;
	private Label  labelRegionsAccessed=null;
	private Text   textRegionsAccessed=null;
	private Label  labelDataSets=null;
	private Text 	dataSets=null;
	/**
	 * The write and read radios share compositeInfo as their parent and form one group. The
	 * selected one decides whether write or read maxima and per-wrap values are used.
	 */
	public Button radioWriteSpeed=null;
	public Button radioReadSpeed =null;
	/**
	 * The five statistic radios below share one Composite, so selecting one deselects the others.
	 */
	public Button radioShowDataSets=null;
	public Button radioShowXferRate=null;
	public Button radioShowDataSize=null;
	public Button radioShowTemperature=null;
	public Button radioShowHumidity=null;
	private Label  labelTotalWrap=null;
	private Text	textTotalWrap=null;
	private Label  labelReadWrite=null;
	private Text	textReadWrite=null;
	private Label  labelErp=null;
	private Text	textErp=null;
	private Label  labelErpOthers=null;
	private Text	textErpOthers=null;
	private Label  labelHostPause=null;
	private Text	textHostPause=null;
	private Label  labelMbyteSecond=null;
	private Text	textMbyteSecond=null;
	private Text textTimeBase=null;
	private Label labelTemperature=null;
	private Text textTemperature=null;
	private Label labelHumidity=null;
	private Text textHumidity=null;

	/**
	 * Range 5 to 50 in steps of 5. The time axis length in seconds is the selection times 100, so
	 * from 500 to 5000.
	 */
	private Scale timeBaseSlider;

	// value of maximum scaling 
	public int maxMbyteSecondValue;
	/**
	 * Top legend maximum in gigabytes, never below 3. It is recomputed from write or read totals
	 * whenever the direction radio changes.
	 */
	public int maxGByteValue;
	/**
	 * Top legend maximum in data sets, never below 500. It is recomputed the same way as the
	 * gigabyte maximum.
	 */
	public int maxDataSetValue;
	/**
	 * Temperature and humidity maxima get 20% headroom in showInitialData and are not recomputed
	 * when the direction changes.
	 */
	public int maxTemperature;
	public int maxHumidity;

	public TapeStatisticPanel(Composite parent, int style , TapeMapFormatter tmf) {
		super(parent, style , tmf);


	}
	/**
	 *  initialize Data  
	 * @param blobio
	 * @param contentbean
	 */
	public  void showInitialData(BlobCommand blobio, DataBean contentbean){
		initialize();
		
		// this code is necessary for RAP support - dynamic class loading
		if (CitiProperties.isRAP()) {
			Bundle platformBundle = Platform.getBundle("com.ibm.ts.citi.hamlet");
			try {
				Class<?> fClientListenerClass = platformBundle.loadClass("org.eclipse.rap.rwt.scripting.ClientListener");
				Class<?> fWidgetClass = platformBundle.loadClass("org.eclipse.rap.rwt.widgets.WidgetUtil");
				
				if (fClientListenerClass != null && fWidgetClass != null) {
				
					// The script text becomes the body of a ClientListener, which is attached to
					// this panel for MouseMove.
					String scriptCode = ResourceLoaderUtil.readTextContent("scripts/tapeStatisticPanelUpdate.js");
					Constructor<?> listenerConstructor = fClientListenerClass.getConstructor(String.class);
					  
					this.addListener(SWT.MouseMove, (Listener) listenerConstructor.newInstance(scriptCode));
				
					
					// registerDataKeys is static, so the object passed to invoke is ignored. The
					// keys registered here must match the setData keys below, or the client script
					// cannot read them.
					Method mRegister = fWidgetClass.getDeclaredMethod("registerDataKeys", new Class<?>[] { String[].class });
					Method mId = fWidgetClass.getDeclaredMethod("getId", new Class<?>[] { Widget.class });
					
					if (mRegister != null && mId != null) {
						mRegister.invoke(fWidgetClass,new Object[] {new String[]{"wrapText","regionText","lposText","textTotalWrap","textReadWrite","textRegionsAccessed","dataSets","textErp","textErpOthers","textHostPause","textMbyteSecond","textTimeBase","textTemperature","textHumidity"} });

						// Each key is mapped to the client-side id of a widget, which lets the
						// script find the fields it updates.
						this.setData("wrapText", mId.invoke(null, wrap));
						this.setData("regionText",  mId.invoke(null, this.region));
						this.setData("lposText",  mId.invoke(null, this.lpos));
						this.setData("textTotalWrap",  mId.invoke(null, this.textTotalWrap));
						this.setData("textReadWrite",  mId.invoke(null, this.textReadWrite));
				        this.setData("textRegionsAccessed",  mId.invoke(null, this.textRegionsAccessed));
						this.setData("dataSets",  mId.invoke(null, this.dataSets));
						this.setData("textErp",  mId.invoke(null, this.textErp));
						this.setData("textErpOthers",  mId.invoke(null, this.textErpOthers));
						this.setData("textHostPause",  mId.invoke(null, this.textHostPause));
						this.setData("textMbyteSecond",  mId.invoke(null, this.textMbyteSecond));
						this.setData("textTimeBase",  mId.invoke(null, this.textTimeBase));
						this.setData("textTemperature",  mId.invoke(null, this.textTemperature));
						this.setData("textHumidity",  mId.invoke(null, this.textHumidity));
					}
				}
			}
			catch (Exception e) {
				System.err.println("ITDT RAP - TapeStatisticPanel() - dynamic class loading error");
			}
		}		

		

	
		// Only the title is set here; the axis range comes later from updateData with the time
		// base.
		this.xLegend.initialize("Time (s)", 100);

		String wrapText="Wrap ";

		
		// Wrap count and labeling
		this.yLegend.initialize("Wrap");


		// Entries are named Wrap 0 up to Wrap n-1, so a list index equals the wrap number; the FWD
		// button relies on this.
		for (int i=0; i< tmf.getWrapCount();i++){
			this.listWraps.add(wrapText+i);
		}

		// preselect all wraps
		this.listWraps.selectAll();




		WrapStatisticalReord wsr = new  WrapStatisticalReord();

		// Headroom keeps the top legend beyond the largest value. A maximum rate of 300 gives 330
		// and a maximum temperature of 40 gives 48; the casts truncate toward zero.
		maxMbyteSecondValue =(int) (tmf.getStatisticalMaxValue(MAX_TYPE.MAX_XFERRATE)*1.1f);
		maxTemperature = (int)(tmf.getStatisticalMaxValue(MAX_TYPE.MAX_TEMPARATURE)*1.2f);
		maxHumidity = (int)(tmf.getStatisticalMaxValue(MAX_TYPE.MAX_HUMIDITY)*1.2f);


		// The legend starts on transfer rate to match the preselected radio, and speed table entry
		// 0 is shown in the title.
		this.xLegendWritePass.initialize("Datarate MB/s  (Max. Media Transferate is "+this.tmf.getSpeedTable()[0]+")"
				, maxMbyteSecondValue);


		// init tape plot with default paramters
		int perspectiveValue=this.timeBaseSlider.getSelection()*100;

		// At first display the slider sits at 5, so the time base is 500 seconds.
		this.textTimeBase.setText(Integer.toString(perspectiveValue));

		// Bytes become gigabytes with 20% headroom and a floor of 3. For example, 10 GiB gives 12,
		// while 2 GiB gives 2.4, which truncates to 2 and is raised to 3. Write maxima are used to
		// match the preselected write radio.
		maxGByteValue = Math.max((int)(tmf.getStatisticalMaxValue(MAX_TYPE.MAX_WRITE_BYTES)*1.2f/(1024*1024*1024)),3);
		// Data sets get 30% headroom and a floor of 500: 300 gives 390, which is raised to 500,
		// and 1000 gives 1300.
		maxDataSetValue= Math.max((int)(tmf.getStatisticalMaxValue(MAX_TYPE.MAX_WRITE_DATA_SETS)*1.3f),500);

		((TapeStatisticPlot) this.tapePlot).setMaxValue(perspectiveValue);


		// Sizes must be computed after setMaxValue and before the legends are updated, because the
		// legends read lengthOneSector and the visible ranges from the plot.
		tapePlot.calculateSizes();

		this.xLegend.updateData( tapePlot.lengthOneSector, tapePlot.offsetX, tapePlot.firstVisibleRegion, perspectiveValue);
		this.yLegend.updateData( tapePlot.widthOneTrack, tapePlot.offsetY,tapePlot.firstVisibleTrack, tapePlot.lastVisibleTrack);

		// No offset and scale 1 on both axes is the unzoomed view, which shows the top legend and
		// hides the horizontal scroll bar.
		showTape(0,0,1,1);

		this.horizontalScrollBar.setMinimum(0);
		this.horizontalScrollBar.setMaximum(perspectiveValue);
		// The thumb is 105% of the maximum; for a time base of 500 it is 525.
		this.horizontalScrollBar.setThumb((int)(perspectiveValue*1.05f));

		this.verticalScrollBar.setMinimum(0);
		this.verticalScrollBar.setMaximum(tmf.getWrapCount());
		// Same pattern for wraps: with 20 wraps the range is 0 to 20 and the thumb is 25.
		this.verticalScrollBar.setThumb(tmf.getWrapCount()+5);


		// A maximum of zero or less is treated as no temperature data, so the field, its label and
		// its radio are greyed out. Humidity is handled the same way below.
		if (tmf.getStatisticalMaxValue(MAX_TYPE.MAX_TEMPARATURE)<=0) {
			textTemperature.setEnabled(false);
			labelTemperature.setEnabled(false);
			radioShowTemperature.setEnabled(false);
		}
		if (tmf.getStatisticalMaxValue(MAX_TYPE.MAX_HUMIDITY)<=0) {
			textHumidity.setEnabled(false);
			labelHumidity.setEnabled(false);
			radioShowHumidity.setEnabled(false);
		}





	}


	/**
	 * Setup initial sizes and lengths of all Plot componentes
	 */
	@Override
	protected  void organizeComponents(){
		// The base layout runs first. This override adds the top legend's bounds, which depend on
		// the parent's current width.
		super.organizeComponents();


		// With a parent 800 pixels wide, the top legend spans x 80 to 760.
		int width = this.getParent().getSize().x;
		// set of x-legend
		xLegendWritePass.setBounds(new Rectangle(80, 0,  width-120 , 28));

		// Only the scale is refreshed here, using the pixel length of one unit of the selected
		// statistic; the title and maximum are set in updateTopXLegendPanel.
		if (radioShowXferRate.getSelection()){
			this.xLegendWritePass.updateData(((TapeStatisticPlot)tapePlot).lengthOneMyteSecond, 0);

		}
		if (radioShowDataSets.getSelection()){

			this.xLegendWritePass.updateData(((TapeStatisticPlot)tapePlot).lengthOneDataSetReadOrWritten, 0);
		}
		if (radioShowDataSize.getSelection()){
			this.xLegendWritePass.updateData(((TapeStatisticPlot)tapePlot).lengthOneGbyteReadorWritten, 0);
		}
		if (radioShowTemperature.getSelection()){
			this.xLegendWritePass.updateData(((TapeStatisticPlot)tapePlot).lengthOneDegreeTemperature, 0);
		}
		if (radioShowHumidity.getSelection()){
			this.xLegendWritePass.updateData(((TapeStatisticPlot)tapePlot).lengthOnePercentHumidity, 0);
		}



	}
	/**
	 * Creates the TapeMap GUI Composite.
	 */
	@Override
	protected void createComposite(){
		super.createComposite();
		// The font is owned by the panel and disposed with it. Under RAP the widgets use the
		// system font instead, and the created font is still disposed.
		final Font ownFont = new Font(Display.getDefault(),"Tahoma",8,SWT.BOLD);
		addListener(SWT.Dispose, e -> ownFont.dispose());
		Font font = ownFont;
		if (CitiProperties.isRAP()) {
			font = Display.getCurrent().getSystemFont();
		}

		// Every widget in this panel uses fixed pixel bounds inside compositeInfo or compositeMap.
		compositeInfo.setBounds(0, 0, 950, 160);

		// selection of the shown statistic

		Composite selection= new Composite(compositeInfo,SWT.NONE);

		selection.setBounds(650, 45, 190, 110);

		radioShowDataSets  =new Button(selection, SWT.RADIO);
		radioShowXferRate =new Button(selection, SWT.RADIO);
		radioShowDataSize =new Button(selection, SWT.RADIO);
		radioShowTemperature =new Button(selection, SWT.RADIO);
		radioShowHumidity =new Button(selection, SWT.RADIO);

		radioShowDataSets.setFont(font);
		radioShowXferRate.setFont(font);
		radioShowDataSize.setFont(font);
		radioShowHumidity.setFont(font);
		radioShowTemperature.setFont(font);

		radioShowDataSets.setText("Data Sets");
		radioShowXferRate.setText("Transfer Rate");	
		radioShowDataSize.setText("Total Bytes");
		radioShowTemperature.setText("Temperature");
		radioShowHumidity.setText("Humidity");

		radioShowDataSets.setBounds(10, 25, 190, 18);
		radioShowXferRate.setBounds(10, 5, 190, 18);
		radioShowDataSize.setBounds(10, 45, 190, 18);
		radioShowTemperature.setBounds(10, 65, 190, 18);
		radioShowHumidity.setBounds(10, 85, 190, 18);


		// The legend title, maximum and colour set later all assume transfer rate is the selected
		// statistic.
		radioShowXferRate.setSelection(true);

		// SWT also sends a selection event to the radio being deselected, so this work can run
		// twice per switch. The result depends only on which radio ends up selected, so the double
		// run is harmless.
		radioShowXferRate.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tapePlot.calculateSizes();
				tapePlot.redraw();
				updateTopXLegendPanel();
				xLegendWritePass.redraw();

			}});
		radioShowDataSets.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tapePlot.calculateSizes();
				tapePlot.redraw();
				updateTopXLegendPanel();
			}});
		radioShowDataSize.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tapePlot.calculateSizes();
				tapePlot.redraw();
				updateTopXLegendPanel();
			}});

		radioShowTemperature.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tapePlot.calculateSizes();
				tapePlot.redraw();
				updateTopXLegendPanel();
				xLegendWritePass.redraw();
			}});
		radioShowHumidity.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tapePlot.calculateSizes();
				tapePlot.redraw();
				updateTopXLegendPanel();
				xLegendWritePass.redraw();
			}});




		// These radios pick the direction, read or write, for both the plot maxima and the cursor
		// fields.
		radioWriteSpeed = new Button(compositeInfo, SWT.RADIO);
		radioReadSpeed = new Button(compositeInfo,SWT.RADIO);
		radioWriteSpeed.setBounds(425, 110, 200, 18);
		radioReadSpeed.setBounds(425, 130, 200, 18);
		radioReadSpeed.setText("Show Read Statistics");	
		radioReadSpeed.setFont(font);
		radioWriteSpeed.setText("Show Write Statistics");
		radioWriteSpeed.setFont(font);
		radioWriteSpeed.setSelection(true);

		// Recomputes the gigabyte and data set maxima from write totals, using the same headroom
		// and floors as showInitialData. It then redoes the time axis, the plot and the top
		// legend.
		radioWriteSpeed.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int perspectiveValue=timeBaseSlider.getSelection()*100;

				textTimeBase.setText(Integer.toString(perspectiveValue));
				((TapeStatisticPlot) tapePlot).setMaxValue(perspectiveValue);

				maxGByteValue = Math.max((int)(tmf.getStatisticalMaxValue(MAX_TYPE.MAX_WRITE_BYTES)*1.2f/(1024*1024*1024)),3);
				maxDataSetValue= Math.max((int)(tmf.getStatisticalMaxValue(MAX_TYPE.MAX_WRITE_DATA_SETS)*1.3f),500);

				tapePlot.calculateSizes();
				xLegend.updateData( tapePlot.lengthOneSector, tapePlot.offsetX, tapePlot.firstVisibleRegion, perspectiveValue);
				tapePlot.redraw();
				updateTopXLegendPanel();
			}});
		// Same as the write handler but with read maxima. The time base is only re-read from the
		// slider, not changed.
		radioReadSpeed.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int perspectiveValue=timeBaseSlider.getSelection()*100;

				textTimeBase.setText(Integer.toString(perspectiveValue));
				((TapeStatisticPlot) tapePlot).setMaxValue(perspectiveValue);

				maxGByteValue = Math.max((int)(tmf.getStatisticalMaxValue(MAX_TYPE.MAX_READ_BYTES)*1.2f/(1024*1024*1024)),3);
				maxDataSetValue= Math.max((int)(tmf.getStatisticalMaxValue(MAX_TYPE.MAX_READ_DATA_SETS)*1.3f),500);

				tapePlot.calculateSizes();
				xLegend.updateData( tapePlot.lengthOneSector, tapePlot.offsetX, tapePlot.firstVisibleRegion, perspectiveValue);
				tapePlot.redraw();
				updateTopXLegendPanel();
			}});


		// The base panel's region and LPOS fields are hidden, since this panel reports per-wrap
		// statistics.
		this.labelLpos.setVisible(false);
		this.lpos.setVisible(false);
		this.region.setVisible(false);
		this.labelRegion.setVisible(false);


		// overwrite the tapePlot



		tapePlot= new TapeStatisticPlot(compositeMap, SWT.BORDER, tmf.getWrapCount(), (int)tmf.getStatisticalMaxValue(MAX_TYPE.TOTAL_WRITE_TIME)/1000);

		// The plot created above must exist before paletteColor and setTopLegendColor run, because
		// both read its palette. Its last argument is the total write time in whole seconds: the
		// int cast binds before the division, so 123456 becomes 123.
		tapePlot.setBounds(80, 33, 550, 320);

		// The labels from here to Host Pause form the plot's colour key, each filled with one
		// palette entry.
		Label readWrite = new Label(compositeInfo,SWT.CENTER);
		readWrite.setBounds(850, 50,  120, 20);
		readWrite.setText("Read/Write");
		readWrite.setFont(font);

		readWrite.setBackground(paletteColor(0)); // READWRITE
		readWrite.setForeground(paletteColor(8)); // the last of the 9 colours (black)

		Label erp = new Label(compositeInfo,SWT.CENTER);
		erp.setBounds(850, 70,  120, 20);
		erp.setText("ERP");	
		erp.setFont(font);
		erp.setAlignment(SWT.CENTER);

		erp.setBackground(paletteColor(1)); // ERP
		erp.setForeground(paletteColor(8)); // the last of the 9 colours (black)


		Label erpOthers = new Label(compositeInfo,SWT.CENTER);
		erpOthers.setBounds(850, 90,  120, 20);
		erpOthers.setText("ERP Others");
		erpOthers.setFont(font);
		erpOthers.setBackground(paletteColor(2)); // ERP_OTHERS
		erpOthers.setForeground(paletteColor(8)); // the last of the 9 colours (black)



		Label hostPause = new Label(compositeInfo,SWT.CENTER);
		hostPause.setBounds(850, 110,  120, 20);
		hostPause.setText("Host Pause");
		hostPause.setFont(font);
		hostPause.setBackground(paletteColor(3)); // HOST_PAUSE
		hostPause.setForeground(paletteColor(8)); // the last of the 9 colours (black)

		Label labelTimeBase = new Label(compositeInfo,SWT.NONE);
		labelTimeBase.setBounds(650, 8, 95, 22);
		labelTimeBase.setText("Timebase (s)");	
		labelTimeBase.setFont(font);

		// The time base text is read-only and shows only what the slider selects.
		textTimeBase = new Text(compositeInfo, SWT.RIGHT | SWT.BORDER);
		textTimeBase.setBounds(860, 8, 60, 20);
		textTimeBase.setEditable(false);	
		textTimeBase.setFont(font);
		textTimeBase.setToolTipText("Selected Timebase");
		// time base slider 
		timeBaseSlider = new Scale( compositeInfo, SWT.HORIZONTAL );
		timeBaseSlider.setTouchEnabled(false);
		timeBaseSlider.setBounds(750,5,100,30);
		timeBaseSlider.setMaximum(50);
		timeBaseSlider.setMinimum(5);
		timeBaseSlider.setIncrement(5);
		timeBaseSlider.setPageIncrement(5);
		timeBaseSlider.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
		// Moving the slider rescales only the time axis and the plot; the top legend and the
		// gigabyte and data set maxima stay as they are.
		timeBaseSlider.addListener(SWT.Selection, new Listener() {



			@Override
			public void handleEvent(Event event) {

				int perspectiveValue=timeBaseSlider.getSelection()*100;

				textTimeBase.setText(Integer.toString(perspectiveValue));
				((TapeStatisticPlot) tapePlot).setMaxValue(perspectiveValue);
				tapePlot.calculateSizes();
				xLegend.updateData( tapePlot.lengthOneSector, tapePlot.offsetX, tapePlot.firstVisibleRegion, perspectiveValue);
				tapePlot.redraw();

			}});	


		// setSelection sends no selection event, so the matching text of 500 is set by hand.
		timeBaseSlider.setSelection(5);

		textTimeBase.setText(Integer.toString(500));

		// wrap
		wrap.dispose();
		// The base panel's wrap field is disposed and replaced by a new Text inside compositeInfo,
		// beside the other statistic fields.
		wrap = new Text(compositeInfo, SWT.RIGHT | SWT.BORDER);
		labelDataSets = new Label(compositeInfo,SWT.NONE);
		dataSets = new Text(compositeInfo, SWT.RIGHT | SWT.BORDER);
		labelTotalWrap = new Label(compositeInfo,SWT.NONE);
		textTotalWrap = new Text(compositeInfo, SWT.RIGHT | SWT.BORDER);
		labelMbyteSecond = new Label(compositeInfo,SWT.NONE);
		textMbyteSecond = new Text(compositeInfo, SWT.RIGHT | SWT.BORDER);
		labelReadWrite = new Label(compositeInfo,SWT.NONE);
		textReadWrite = new Text(compositeInfo, SWT.RIGHT | SWT.BORDER);
		labelErp = new Label(compositeInfo,SWT.NONE);
		textErp = new Text(compositeInfo, SWT.RIGHT | SWT.BORDER);
		labelErpOthers = new Label(compositeInfo,SWT.NONE);
		textErpOthers = new Text(compositeInfo, SWT.RIGHT | SWT.BORDER);
		labelHostPause = new Label(compositeInfo,SWT.NONE);
		textHostPause = new Text(compositeInfo, SWT.RIGHT | SWT.BORDER);
		labelMediaInfo = new Label(compositeInfo,SWT.NONE);
		textMediaInfo = new Text(compositeInfo, SWT.RIGHT | SWT.BORDER);
		labelRegionsAccessed  = new Label(compositeInfo,SWT.NONE);
		textRegionsAccessed = new Text(compositeInfo, SWT.RIGHT | SWT.BORDER);
		labelTemperature = new Label(compositeInfo,SWT.NONE);
		textTemperature = new Text(compositeInfo, SWT.RIGHT | SWT.BORDER);
		labelHumidity  = new Label(compositeInfo,SWT.NONE);
		textHumidity = new Text(compositeInfo, SWT.RIGHT | SWT.BORDER);


		// Wrap Listbox
		listWraps.setBounds(new Rectangle(550, 5, 95, 90));
		// Wrap
		labelWrap.setBounds(15, 5, 120, 20);
		wrap.setBounds(140, 5, 80, 20);	
		wrap.setFont(font);


		// dataSets
		labelDataSets.setBounds(15, 25, 120, 20);
		// The fields below are all read-only outputs filled by showCursorPos, laid out in two
		// columns of 20-pixel rows.
		labelDataSets.setText("Data Sets/Wrap");
		labelDataSets.setFont(font);
		dataSets.setBounds(140, 25, 80, 20);
		dataSets.setEditable(false);	
		dataSets.setFont(font);
		dataSets.setToolTipText("Count of Data Sets per Wrap");

		// TotalWrap
		labelTotalWrap.setBounds(15, 45, 120, 20);
		labelTotalWrap.setText("Total Bytes (GB)");
		labelTotalWrap.setFont(font);
		textTotalWrap.setBounds(140, 45, 80, 20);
		textTotalWrap.setEditable(false);	
		textTotalWrap.setFont(font);
		textTotalWrap.setToolTipText("Time performed within Wrap");

		// MediaInfo
		labelMediaInfo.setBounds(225, 5, 100, 20);
		labelMediaInfo.setText("Media Info");
		labelMediaInfo.setFont(font);
		textMediaInfo.setBounds(330, 5, 80, 20);
		textMediaInfo.setEditable(false);
		textMediaInfo.setFont(font);
		textMediaInfo.setToolTipText("Cartridge Media Information (Generation/Vendor)");
		// Media information is set once, when the composite is built, and is not refreshed
		// afterwards.
		textMediaInfo.setText(this.tmf.getMediaInformation());

		// regionsAcccessed
		labelRegionsAccessed.setBounds(225, 25, 100, 20);
		labelRegionsAccessed.setText("# Regions");
		labelRegionsAccessed.setFont(font);
		textRegionsAccessed.setBounds(330, 25, 80, 20);
		textRegionsAccessed.setEditable(false);
		textRegionsAccessed.setFont(font);
		textRegionsAccessed.setToolTipText("Number of Regions accessed druring Read or Write operation");

		// Transferrate
		labelMbyteSecond.setBounds(225, 45, 100, 20);
		labelMbyteSecond.setFont(font);
		labelMbyteSecond.setText("Datarate MB/s");
		textMbyteSecond.setBounds(330, 45, 80, 20);
		textMbyteSecond.setEditable(false);	
		textMbyteSecond.setFont(font);
		textMbyteSecond.setToolTipText("Transferrate MByte/s");


		//	   ReadWrite
		labelReadWrite.setBounds(15, 65, 120, 20);
		labelReadWrite.setText("Read/Write Time(s)");
		labelReadWrite.setFont(font);
		textReadWrite.setBounds(140, 65, 80, 20);
		textReadWrite.setEditable(false);	
		textReadWrite.setFont(font);
		textReadWrite.setToolTipText("Time performed during Read/Write Operations");

		// hostPause Time
		labelHostPause.setBounds(15, 85, 120, 20);
		labelHostPause.setText("Host Pause Time(s)");
		labelHostPause.setFont(font);
		textHostPause.setBounds(140, 85, 80, 20);
		textHostPause.setEditable(false);	
		textHostPause.setFont(font);
		textHostPause.setToolTipText("Host Pause Time");


		// ErpRecovery
		labelErp.setBounds(15, 105, 120, 20);
		labelErp.setText("ERP Time(s)");
		labelErp.setFont(font);
		textErp.setBounds(140, 105, 80, 20);
		textErp.setEditable(false);	
		textErp.setFont(font);
		textErp.setToolTipText("Time performed during ERP Operations");

		// ErpRecoveryOthers
		labelErpOthers.setBounds(15, 125, 120, 20);
		labelErpOthers.setText("ERP Others Time(s)");
		labelErpOthers.setFont(font);
		textErpOthers.setBounds(140, 125, 80, 20);
		textErpOthers.setEditable(false);	
		textErpOthers.setFont(font);
		textErpOthers.setToolTipText("Time performed during ERP Others Operations");

		// Temperature
		labelTemperature.setBounds(225, 65, 100, 20);
		labelTemperature.setText("Temperature");
		labelTemperature.setFont(font);
		textTemperature.setBounds(330, 65, 80, 20);
		textTemperature.setEditable(false);	
		textTemperature.setFont(font);
		textTemperature.setToolTipText("Temperature Min/Max Value");

		// Humidity
		labelHumidity.setBounds(225, 85, 100, 20);
		labelHumidity.setText("Humidity");
		labelHumidity.setFont(font);
		textHumidity.setBounds(330, 85, 80, 20);
		textHumidity.setEditable(false);	
		textHumidity.setFont(font);
		textHumidity.setToolTipText("Humidity Min/Max Value");


		// Colour index 4 matches transfer rate, the preselected statistic.
		setTopLegendColor(4); // TRANSFERRATE

		// This must run after the radios and the top legend exist, because it reads which radio is
		// selected.
		organizeComponents();



		/**
		 * select every second wrap
		 */


		this.buttonFWD.addSelectionListener(new SelectionAdapter() {



			// Selects wraps 0, 2, 4 and so on; with 5 wraps that is 0, 2 and 4. Only the plot is
			// redrawn.
			public void widgetSelected(SelectionEvent e) {
				listWraps.deselectAll();

				for(int i=0;i<tmf.getWrapCount();i+=2){
					listWraps.select(i);
				}
				tapePlot.redraw();	          
			}

		});

		/**
		 * select all wrap
		 */
		this.buttonAll.addSelectionListener(new SelectionAdapter() {



			// Selects every wrap in the list again; only the plot is redrawn.
			public void widgetSelected(SelectionEvent e) {
				listWraps.selectAll();
				tapePlot.redraw();	          
			}

		});		



	}
	@Override
	void showTape(double offsetX, double offsetY, double scaleX, double scaleY) {


		super.showTape(offsetX, offsetY, scaleX, scaleY);


		// When zoomed in vertically, the top legend is hidden and the horizontal scroll bar is
		// shown; at a scale of 1 or less it is the other way round.
		if (tapePlot.zoomScaleY>1){
			this.xLegendWritePass.setVisible(false);
			this.horizontalScrollBar.setVisible(true);

		} else {
			this.xLegendWritePass.setVisible(true);
			this.horizontalScrollBar.setVisible(false);


		}


	}	



	@Override
	protected  void createCompositeXLegendPanel(){
		// Creates the time-axis legend and the top legend in place of the base bottom legend. The
		// top legend gets its bounds later, in organizeComponents.
		xLegend = new XLegend(compositeMap, SWT.NONE);
		// Placed 225 pixels above the parent's bottom edge, so a parent 600 pixels tall puts it at
		// y 375.
		xLegend.setBounds(new Rectangle(80, getParent().getSize().y-155-25-45, 550, 45));


		xLegendWritePass = new XLegendWritePass(compositeMap, SWT.NONE);

	}
	/**
	 * Sets the title, maximum, scale and colour of the top legend for the selected statistic. The
	 * radios form one group, so at most one branch runs, using the maxima last computed for the
	 * current direction.
	 */
	protected void updateTopXLegendPanel(){
		if (radioShowXferRate.getSelection()){

			this.xLegendWritePass.initialize("Datarate MB/s  (Max. Media Transferate is "+this.tmf.getSpeedTable()[0]+")"
					, maxMbyteSecondValue);


			this.xLegendWritePass.updateData(((TapeStatisticPlot)tapePlot).lengthOneMyteSecond, 0);
			setTopLegendColor(4); // TRANSFERRATE

		}
		if (radioShowDataSets.getSelection()){

			this.xLegendWritePass.initialize("Data Sets/Wrap", maxDataSetValue);
			this.xLegendWritePass.updateData(((TapeStatisticPlot)tapePlot).lengthOneDataSetReadOrWritten, 0);
			setTopLegendColor(5); // DATASETS

		}
		if (radioShowDataSize.getSelection()){
			this.xLegendWritePass.updateData(((TapeStatisticPlot)tapePlot).lengthOneGbyteReadorWritten, 0);

			this.xLegendWritePass.initialize("Total Bytes Transfered (GBytes/Wrap)", maxGByteValue);

			setTopLegendColor(6); // RWBYTES

		}
		if (radioShowTemperature.getSelection()){

			this.xLegendWritePass.initialize("Temparature", maxTemperature);
			this.xLegendWritePass.updateData(((TapeStatisticPlot)tapePlot).lengthOneDegreeTemperature, 0);
			setTopLegendColor(7); // TEMPERATURE

		}
		if (radioShowHumidity.getSelection()){

			this.xLegendWritePass.initialize("Humidity", maxHumidity);
			this.xLegendWritePass.updateData(((TapeStatisticPlot)tapePlot).lengthOnePercentHumidity, 0);
			setTopLegendColor(8); // HUMIDITY

		}

		// Redraw so the new title, scale and colour appear.
		this.xLegendWritePass.redraw();

	}

	/** a colour of the plot palette, released with the panel */
	private Color paletteColor(int paletteIndex){
		final Color color = new Color(Display.getDefault(), ((TapeStatisticPlot)tapePlot).paletteData.colors[paletteIndex]);
		addListener(SWT.Dispose, e -> color.dispose());
		return color;
	}

	/**
	 * Colour currently used by the top legend, owned here and disposed when it is replaced.
	 */
	private Color topLegendColor = null;

	/**
	 * Sets the top legend color from the plot palette and releases the previously used one.
	 */
	private void setTopLegendColor(int paletteIndex){
		// The new colour is handed to the legend before the old one is disposed, so the legend
		// never holds a disposed colour.
		Color previous = topLegendColor;
		topLegendColor = new Color(Display.getDefault(), ((TapeStatisticPlot)tapePlot).paletteData.colors[paletteIndex]);
		this.xLegendWritePass.setColor(topLegendColor);
		if (previous != null) {
			previous.dispose();
		}
	}

	@Override
	public  void showCursorPos(int region, int wrap, int lpos){
		// The base cursor handling runs first; the statistic fields are then filled for the given
		// wrap.
		super.showCursorPos(region, wrap, lpos);

		WrapStatisticalReord wsr = new  WrapStatisticalReord();


		// A false return means the formatter has no record for this wrap, in which case every
		// statistic field is cleared.
		if (tmf.getStatisticalRecord(wrap, wsr)){


			// read write
			if (radioWriteSpeed.getSelection()){
				// Bytes are shown in gigabytes of 1024^3 and times, held in milliseconds, in
				// seconds. For example, 1610612736 bytes shows as 1.500 and 2500 ms as 2.500.
				textTotalWrap.setText(String.format("%8.3f", ((float)wsr.writeBytes)/(1024.0*1024*1024)));
				textReadWrite.setText(String.format("%6.3f", ((float)wsr.writeTime)/1000.0));
				textErp.setText(String.format("%6.3f", ((float)wsr.writeErpTime)/1000.0));
				textErpOthers.setText(String.format("%6.3f", ((float)wsr.writeOtherErpTime)/1000.0));
				textHostPause.setText(String.format("%6.3f", ((float)wsr.writePause)/1000.0));
				dataSets.setText(String.format("%d", wsr.writeDataSetCount));
				textRegionsAccessed.setText(String.format("%d", wsr.writeRegionsAccessed));


				// The guard tests the same expression that is used as the divisor below, so the
				// rate never divides by zero. With no time or no bytes the field is left blank.
				// For example, 524288000 bytes in 10000 ms is 500 MB over 10 s, shown as 50.000.
				if (wsr.writeTime/1000!=0 && wsr.writeBytes>0){

					float xferRate = wsr.writeBytes/(1024*1024);

					xferRate = xferRate/(wsr.writeTime/1000);

					textMbyteSecond.setText(String.format("%6.3f", xferRate));					

				}else {
					textMbyteSecond.setText("");
				}

			} else {
				// The read branch mirrors the write branch, using the record's read counters
				// instead.
				textTotalWrap.setText(String.format("%8.3f", ((float)wsr.readBytes)/(1024.0*1024*1024)));
				textReadWrite.setText(String.format("%6.3f", ((float)wsr.readTime)/1000.0));
				textErp.setText(String.format("%6.3f", ((float)wsr.readErpTime)/1000.0));
				textErpOthers.setText(String.format("%6.3f", ((float)wsr.readOtherErpTime)/1000.0));
				textHostPause.setText(String.format("%6.3f", ((float)wsr.readPause)/1000.0));
				dataSets.setText(String.format("%d", wsr.readDataSetCount));
				textRegionsAccessed.setText(String.format("%d", wsr.readRegionsAccessed));

				// Same zero guard as the write rate, applied to the read time and bytes.
				if (wsr.readTime/1000!=0 && wsr.readBytes>0){

					float xferRate = wsr.readBytes/(1024*1024);

					xferRate = xferRate/(wsr.readTime/1000);



					textMbyteSecond.setText(String.format("%6.3f", xferRate));					

				}else {
					textMbyteSecond.setText("");
				}


			}

			// Minimum and maximum are shown as two integers, such as 22/35, only when both are
			// above zero; otherwise the field is blank.
			if (wsr.temperatureMin > 0 && wsr.temperatureMax >0 ){
				textTemperature.setText(String.format("%d/%d", wsr.temperatureMin, wsr.temperatureMax));
			}else {
				textTemperature.setText("");
			}

			if (wsr.humidityMin > 0 && wsr.humidityMax >0 ){
				textHumidity.setText(String.format("%d/%d", wsr.humidityMin, wsr.humidityMax));
			}else {
				textHumidity.setText("");
			}

		} else {
			// With no record, the fields are blanked rather than left showing the previous wrap's
			// values.
			textTotalWrap.setText("");
			textReadWrite.setText("");
			textErp.setText("");
			textErpOthers.setText("");
			textHostPause.setText("");
			dataSets.setText("");
			textMbyteSecond.setText("");
			textRegionsAccessed.setText("");
			textTemperature.setText("");
			textHumidity.setText("");
		}

	}

}
