/*
 * Draws per-wrap tape statistics on a white canvas as stacked horizontal bars, with optional dot
 * markers on top. The data comes from the parent panel's formatter, and only wraps selected in the
 * panel's list are drawn. paint first rescales everything in calculateSizes. It then draws the
 * bars and grid, and adds each marker series whose show option is checked in the panel. Each pass
 * walks the visible track range, refilling one shared record per index through
 * getStatisticalRecord. The write-speed radio button picks read or write fields, and temperature
 * and humidity ignore it.
 */
package com.ibm.ts.citi.plugin.hamlet.visual;

import com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter.WrapStatisticalReord;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**  
 * extension from TapePlotBase for Statistical Plots like Speed, Temperature, Humidity
 */
public class TapeStatisticPlot extends TapePlotBase {
	/**
	 * Pixels per megabyte-per-second on the x axis, set in calculateSizes; the four fields below
	 * scale gigabytes, data set counts, degrees and percent the same way.
	 */
	public double lengthOneMyteSecond ;
	public double lengthOneGbyteReadorWritten;
	public double lengthOneDataSetReadOrWritten;
	public double lengthOneDegreeTemperature;
	public double lengthOnePercentHumidity;
	
	//Palette for foreground colors
	public PaletteData paletteData = new PaletteData(
	        new RGB[] {
	            Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GREEN).getRGB(),
	            Display.getCurrent().getSystemColor(SWT.COLOR_RED).getRGB(),
	            Display.getCurrent().getSystemColor(SWT.COLOR_MAGENTA).getRGB(),
	            Display.getCurrent().getSystemColor(SWT.COLOR_BLUE).getRGB(),
	            new RGB (255,128,64),
	            new RGB (0,196,196),
	            Display.getCurrent().getSystemColor(SWT.COLOR_DARK_RED).getRGB(),
	            Display.getCurrent().getSystemColor(SWT.COLOR_DARK_MAGENTA).getRGB(),
	            Display.getCurrent().getSystemColor(SWT.COLOR_BLACK).getRGB()
	        }); 
	/**
	constructor for the plot class
	@param parent parent Compoisite
	@param style control style
	@param maxTrack maximum number of track of the tape used for the plot
	@param maxRegion maximum number of regions
	*/
	public TapeStatisticPlot ( Composite parent, int style, int maxTrack, int maxRegion ){
	    super ( parent, style , maxTrack, maxRegion ) ;
	    
	}

    /**
     * This method draws the bars per wrap for the resular plot.<br>
     * @param e paint event for drawing
     */
    protected void drawGraph(PaintEvent e) {
        // A record is drawn only if its wrap equals one of these selected indices, so an empty
        // selection leaves just the white background.
        int listContents[] =
            parent.listWraps.getSelectionIndices();
        e.gc.setBackground( e.display.getSystemColor( SWT.COLOR_WHITE )) ;
        e.gc.fillRectangle(0, 0, this.getClientArea().width,
            this.getClientArea().height);

        // One record is reused for the whole loop; getStatisticalRecord overwrites its fields for
        // each index, so nothing from the previous track is meant to survive.
        WrapStatisticalReord wsr = new WrapStatisticalReord () ;
        boolean readMode = true ;
        // Read fields are used unless the write-speed radio button is selected.
        if (( (TapeStatisticPanel ) parent ).radioWriteSpeed.getSelection() == true)
        	readMode = false;
        // The end index is exclusive, so lastVisibleTrack itself is not drawn.
        for (int i = firstVisibleTrack; i < lastVisibleTrack; i++) {
            parent.tmf.getStatisticalRecord(i, wsr ) ;
            boolean detected = false ;
            for ( int checkLoop = 0; checkLoop < listContents.length; checkLoop++) {
                if ( wsr.wrap == listContents[checkLoop] ){
                    detected = true ;
                    break ;
                }
            }
            if ( detected ){
            	int readWriteTime = 0;
            	int erpTime = 0;
            	int otherErpTime = 0;
            	int pauseTime = 0;
            	// Integer division by 1000 truncates, e.g. readTime 2500 becomes 2. If the chosen
            	// direction has no valid data, all four stay 0 and every segment is skipped as
            	// empty.
            	if ( readMode  && wsr.isReadDataValid() ) {
            		readWriteTime = wsr.readTime / 1000 ;
            		erpTime = wsr.readErpTime / 1000 ;
            		otherErpTime = wsr.readOtherErpTime / 1000 ;
            		pauseTime = wsr.readPause /1000 ;
            	}
            	if ( ! readMode  && wsr.isWriteDataValid() ) {
            		readWriteTime = wsr.writeTime / 1000 ;
            		erpTime = wsr.writeErpTime / 1000 ;
            		otherErpTime = wsr.writeOtherErpTime / 1000 ;
            		pauseTime = wsr.writePause / 1000 ;
            	}
            	// The four segments are laid end to end in palette colors 0 to 3. E.g. times 5, 2,
            	// 0, 3 give green 0..5, red 5..7, no magenta, and blue 7..10.
            	int startValue = 0 ;
            	drawStatisticsRecord  ( e , paletteData.colors[0], wsr.physicalWrap, startValue, startValue + readWriteTime  ) ;
            	startValue += readWriteTime ;
            	drawStatisticsRecord  ( e , paletteData.colors[1], wsr.physicalWrap, startValue, startValue + erpTime  ) ;
            	startValue += erpTime ;
            	drawStatisticsRecord  ( e , paletteData.colors[2], wsr.physicalWrap, startValue, startValue + otherErpTime  ) ;
            	startValue += otherErpTime ;
            	drawStatisticsRecord  ( e , paletteData.colors[3], wsr.physicalWrap, startValue, startValue + pauseTime  ) ;
            }
        }
    }
    
    /**
     * Marks each selected wrap's transfer rate as a small circle in palette color 4, centred
     * vertically in the wrap's row. Markers are skipped entirely once the vertical zoom exceeds
     * 1.01.
     */
    protected void drawDataRate(PaintEvent e) {
        if ( zoomScaleY > 1.01f)
        	return;
        int listContents[] =
            parent.listWraps.getSelectionIndices();
        WrapStatisticalReord wsr = new WrapStatisticalReord () ;
        boolean readMode = true ;
        if (( (TapeStatisticPanel ) parent ).radioWriteSpeed.getSelection() == true)
        	readMode = false;
        // The color is created per call and disposed at the end, because an SWT Color holds a
        // system resource.
        Color c = new Color ( Display.getDefault(), paletteData.colors[4]);
        e.gc.setForeground( c );
        for (int i = firstVisibleTrack; i < lastVisibleTrack; i++) {
            parent.tmf.getStatisticalRecord(i, wsr ) ;
            boolean detected = false ;
            for ( int checkLoop = 0; checkLoop < listContents.length; checkLoop++) {
                if ( wsr.wrap == listContents[checkLoop] ){
                    detected = true ;
                    break ;
                }
            }
            if ( detected ){
            	float xferRate = 0 ;
            	if ( readMode  ){
            		if (wsr.isReadDataValid() ){
            			// A zero time or byte count leaves the rate at 0, so there is no division
            			// by zero and no marker.
            			if ( wsr.readTime != 0 && wsr.readBytes != 0 ){
            				// Rate is megabytes divided by the time over 1000. E.g. 209715200
            				// bytes is 200, with readTime 4000 giving 4.0, so the rate is 50.
            				xferRate = wsr.readBytes/(1024 * 1024);
            				xferRate = (float) (xferRate / (wsr.readTime / (1000.0)));
            			}
            		}
            	}else{
            		if ( wsr.isWriteDataValid() ){
            			if ( wsr.writeTime != 0 && wsr.writeBytes != 0 ){
            				xferRate = wsr.writeBytes /(1024 * 1024);
            				xferRate = (float) (xferRate / (wsr.writeTime / (1000.0)));
            			}
            		}
            	}
            	if ( xferRate > 0 ) {
            		double x1 = lengthOneMyteSecond * xferRate ;
                    double y1 =    widthOneTrack * wsr.physicalWrap + widthOneTrack * 0.5;
                    // A 6 by 6 bounding box at (x1-3, y1-3) with a 360-degree sweep draws a full
                    // circle of radius 3 centred on (x1, y1).
                    e.gc.drawArc((int) (x1 - 3), (int) (y1 - 3),
                            3 * 2, 3 * 2, 0, 360);
            	}
            }
        }
        c.dispose() ;
    }
    /**
     * Same pattern as drawDataRate, but plots the read or write data set count in palette color
     * 6's neighbour, color 5, scaled by lengthOneDataSetReadOrWritten.
     */
    protected void drawDataSets(PaintEvent e) {
        if ( zoomScaleY > 1.01f)
        	return;
        int listContents[] =
            parent.listWraps.getSelectionIndices();
        WrapStatisticalReord wsr = new WrapStatisticalReord () ;
        boolean readMode = true ;
        if (( (TapeStatisticPanel ) parent ).radioWriteSpeed.getSelection() == true)
        	readMode = false;
        Color c = new Color ( Display.getDefault(), paletteData.colors[5]);
        e.gc.setForeground( c );
        for (int i = firstVisibleTrack; i < lastVisibleTrack; i++) {
            parent.tmf.getStatisticalRecord(i, wsr ) ;
            boolean detected = false ;
            for ( int checkLoop = 0; checkLoop < listContents.length; checkLoop++) {
                if ( wsr.wrap == listContents[checkLoop] ){
                    detected = true ;
                    break ;
                }
            }
            if ( detected ){
            	float dataSets = 0 ;
            	if ( readMode  ){
            		if (wsr.isReadDataValid() )
            			dataSets = wsr.readDataSetCount ;
            	}else{
            		if ( wsr.isWriteDataValid() )
            			dataSets = wsr.writeDataSetCount ;
            	}
            	if ( dataSets > 0 ) {
            		double x1 = lengthOneDataSetReadOrWritten * dataSets ;
                    double y1 =    widthOneTrack * wsr.physicalWrap + widthOneTrack * 0.5;
                    e.gc.drawArc((int) (x1 - 3), (int) (y1 - 3),
                            3 * 2, 3 * 2, 0, 360);
            	}
            }
        }
        c.dispose() ;
    }

    /**
     * Plots read or write bytes converted to gigabytes in palette color 6; the same zoom limit and
     * wrap filter apply.
     */
    protected void drawGbytesReadOrWritten(PaintEvent e) {
        if ( zoomScaleY > 1.01f)
        	return;
        int listContents[] =
            parent.listWraps.getSelectionIndices();
        WrapStatisticalReord wsr = new WrapStatisticalReord () ;
        boolean readMode = true ;
        if (( (TapeStatisticPanel ) parent ).radioWriteSpeed.getSelection() == true)
        	readMode = false;
        Color c = new Color ( Display.getDefault(), paletteData.colors[6]);
        e.gc.setForeground( c );
        for (int i = firstVisibleTrack; i < lastVisibleTrack; i++) {
            parent.tmf.getStatisticalRecord(i, wsr ) ;
            boolean detected = false ;
            for ( int checkLoop = 0; checkLoop < listContents.length; checkLoop++) {
                if ( wsr.wrap == listContents[checkLoop] ){
                    detected = true ;
                    break ;
                }
            }
            if ( detected ){
            	float gBytes = 0 ;
            	if ( readMode  ){
            		if (wsr.isReadDataValid() )
            			gBytes = wsr.readBytes / (1024 * 1024 * 1024f)  ;
            	}else{
            		if ( wsr.isWriteDataValid() )
            			gBytes = wsr.writeBytes / (1024 * 1024 * 1024f)   ;
            	}
            	if ( gBytes > 0 ) {
            		double x1 = lengthOneGbyteReadorWritten * gBytes ;
                    double y1 =    widthOneTrack * wsr.physicalWrap + widthOneTrack * 0.5;
                    e.gc.drawArc((int) (x1 - 3), (int) (y1 - 3),
                            3 * 2, 3 * 2, 0, 360);
            	}
            }
        }
        c.dispose() ;
    }

    /**
     * Plots temperatureMax in palette color 7 whenever either direction has valid data, regardless
     * of the read/write radio button; values of 0 or below draw nothing.
     */
    protected void drawTemperature(PaintEvent e) {
        if ( zoomScaleY > 1.01f)
        	return;
        int listContents[] =
            parent.listWraps.getSelectionIndices();
        WrapStatisticalReord wsr = new WrapStatisticalReord () ;
        Color c = new Color ( Display.getDefault(), paletteData.colors[7]);
        e.gc.setForeground( c );
        for (int i = firstVisibleTrack; i < lastVisibleTrack; i++) {
            parent.tmf.getStatisticalRecord(i, wsr ) ;
            boolean detected = false ;
            for ( int checkLoop = 0; checkLoop < listContents.length; checkLoop++) {
                if ( wsr.wrap == listContents[checkLoop] ){
                    detected = true ;
                    break ;
                }
            }
            if ( detected ){
            	float value = 0 ;
            	if ( wsr.isReadDataValid() ||  wsr.isWriteDataValid()  )
            			value = wsr.temperatureMax ;
            	if ( value > 0 ) {
            		double x1 = lengthOneDegreeTemperature * value ;
                    double y1 =    widthOneTrack * wsr.physicalWrap + widthOneTrack * 0.5;
                    e.gc.drawArc((int) (x1 - 3), (int) (y1 - 3),
                            3 * 2, 3 * 2, 0, 360);
            	}
            }
        }
        c.dispose() ;
    }

    /**
     * Same as drawTemperature, but for humidityMax in palette color 8, scaled by
     * lengthOnePercentHumidity.
     */
    protected void drawHumidity(PaintEvent e) {
        if ( zoomScaleY > 1.01f)
        	return;
        int listContents[] =
            parent.listWraps.getSelectionIndices();
        WrapStatisticalReord wsr = new WrapStatisticalReord () ;
        Color c = new Color ( Display.getDefault(), paletteData.colors[8]);
        e.gc.setForeground( c );
        for (int i = firstVisibleTrack; i < lastVisibleTrack; i++) {
            parent.tmf.getStatisticalRecord(i, wsr ) ;
            boolean detected = false ;
            for ( int checkLoop = 0; checkLoop < listContents.length; checkLoop++) {
                if ( wsr.wrap == listContents[checkLoop] ){
                    detected = true ;
                    break ;
                }
            }
            if ( detected ){
            	float value = 0 ;
            	if ( wsr.isReadDataValid() ||  wsr.isWriteDataValid()  )
            			value = wsr.humidityMax ;
            	if ( value > 0 ) {
            		double x1 = lengthOnePercentHumidity * value ;
                    double y1 =    widthOneTrack * wsr.physicalWrap + widthOneTrack * 0.5;
                    e.gc.drawArc((int) (x1 - 3), (int) (y1 - 3),
                            3 * 2, 3 * 2, 0, 360);
            	}
            }
        }
        c.dispose() ;
    }
    
    /**
     * Fills the span startValue..endValue on the row of the given wrap, scaled by lengthOneSector
     * and widthOneTrack and shifted by the scroll offsets. An empty or reversed span returns at
     * once, which is how zero-length segments from drawGraph are skipped.
     */
    private void drawStatisticsRecord ( PaintEvent e , RGB rgb, int wrap, int startValue, int endValue ){
        if ( endValue <= startValue )
            return ;

        double x1 = startValue * lengthOneSector ;
        double x2 = endValue * lengthOneSector ;
        double y1 =    widthOneTrack * wrap ;
        double y2 =    widthOneTrack * ( wrap + 1) ;
        //apply offset
        x1 -= offsetX ;
        x2 -= offsetX ;
        y1 -= offsetY ;
        y2 -= offsetY ;
        // check, if rectangle is visible in area
        if ( x1 < 0 && x2 < 0 )
            return ;
        // Skip the rectangle if it lies fully right of the visible area, or fully above or below
        // it in the checks that follow.
        if ( x1 > this.getClientArea().width && x2 > this.getClientArea().width )
            return ;
        if ( y1 + widthOneTrack < 0 )
            return ;
        if ( y1 > this.getClientArea().height )
            return ;   
        //apply limits of drawing area
        double drawLength = x2 - x1 ;
        // Clip at the left edge, shortening the length by the hidden part. E.g. x1 -10, x2 30:
        // length 40 becomes 30 and x1 becomes 0.
        if ( x1 < 0 ){
            drawLength += x1 ;
            x1 = 0 ;
        }
        // Clip at the right edge, so the length runs from x1 to the client width.
        if ( x2 > this.getClientArea().width ){
            x2 = this.getClientArea().width ;
            drawLength = this.getClientArea().width - x1 ;
        }
        // Height is taken from the truncated row edges so adjacent rows meet without gaps or
        // overlap. E.g. widthOneTrack 2.5 on wrap 1 gives y1 2.5 and y2 5.0; (int)3.5 is 3, and
        // neither adjustment fires. At least one pixel is always drawn.
        int drawHeight = (int) ( y2 - y1 + 1d) ;
        if ( y1 + drawHeight <= (int) y2 )
            drawHeight++ ;
        if ( y1 + drawHeight > (int) y2 + 1 )
            drawHeight-- ;
        if ( drawHeight == 0 )
            drawHeight = 1 ;
        // just add 1 to the length to display continuous areas and not lines per sector
        Color c = new Color ( Display.getDefault(), rgb ) ;
        e.gc.setBackground( c ) ;
        // The coordinates are truncated to int; the extra pixel of width joins neighbouring spans
        // into one continuous area.
        e.gc.fillRectangle( (int) x1 , (int) y1 , (int) drawLength + 1 , drawHeight );
        c.dispose() ;
    }

	/**
	 * Stores the value in the base class field maxRegionCount.
	 */
	public void setMaxValue(int value) {
		maxRegionCount = value;

	}

	/**
	 * calulate the sizes of the statistical plot widget
	 */
	public void calculateSizes(){
		 // Without a panel or formatter, returns before any scaling, leaving the previous factors
		 // in place.
		 if ( (TapeStatisticPanel ) parent == null || ((TapeStatisticPanel ) parent).tmf == null)
			 return ;
		 // After the base sizing, each factor is minimumSize.width divided by the panel's maximum
		 // for that quantity, times windowScaleX. E.g. width 800 and maxTemperature 80 give 10 px
		 // per degree, which becomes 15 at scale 1.5.
		 super.calculateSizes() ;
		 lengthOneMyteSecond=(double) minimumSize.width/(( (TapeStatisticPanel ) parent ).maxMbyteSecondValue) ;
		 lengthOneMyteSecond *= windowScaleX ;
		 lengthOneGbyteReadorWritten=(double) minimumSize.width/(( (TapeStatisticPanel ) parent ).maxGByteValue) ;
		 lengthOneGbyteReadorWritten *= windowScaleX ;
		 lengthOneDataSetReadOrWritten=(double) minimumSize.width/(( (TapeStatisticPanel ) parent ).maxDataSetValue) ;
		 lengthOneDataSetReadOrWritten *= windowScaleX ;
		 lengthOneDegreeTemperature=(double) minimumSize.width/(( (TapeStatisticPanel ) parent ).maxTemperature) ;
		 lengthOneDegreeTemperature *= windowScaleX ;
		 lengthOnePercentHumidity=(double) minimumSize.width/(( (TapeStatisticPanel ) parent ).maxHumidity) ;
		 lengthOnePercentHumidity *= windowScaleX ;
	}
	
	/**
	 * Paint event for the statistical graphs
	 * @param	e	the paint event
	 */
	   public void paint(PaintEvent e) {
	        // Sizes are computed first so every draw uses current factors. drawGraph clears the
	        // background, so it must run before the grid and markers or it would paint over them.
	        calculateSizes ();
	        drawGraph(e);
	        drawGrid(e);
	        if (( (TapeStatisticPanel ) parent ).radioShowXferRate.getSelection() == true)
	        	drawDataRate(e);
	        if (( (TapeStatisticPanel ) parent ).radioShowDataSets.getSelection() == true)
	        	drawDataSets(e);
	        if (( (TapeStatisticPanel ) parent ).radioShowDataSize.getSelection() == true)
	            drawGbytesReadOrWritten(e);
	        if (( (TapeStatisticPanel ) parent ).radioShowTemperature.getSelection() == true)
	            drawTemperature(e);
	        if (( (TapeStatisticPanel ) parent ).radioShowHumidity.getSelection() == true)
	            drawHumidity(e);
	    }

}
