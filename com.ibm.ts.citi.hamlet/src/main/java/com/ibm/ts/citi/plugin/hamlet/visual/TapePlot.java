package com.ibm.ts.citi.plugin.hamlet.visual;

import com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter.TapeMapFormatter;
import com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter.TrackData;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class TapePlot extends TapePlotBase
{
  /**
   * Threshold table chosen in the constructor; 10 classes, which map to palette indices 1..10.
   */
  public int[] currentClassication;
  Rectangle currentClientArea;
  /**
   * Color map: index 0 is the background, indices 1..10 are the error classifications
   */  
  public PaletteData paletteData = new PaletteData(
      new RGB[] { Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND).getRGB(), // Background
                  Display.getCurrent().getSystemColor(SWT.COLOR_WHITE).getRGB(), // White
                  new RGB(0xFF, 0xFF, 0xC0), // Light yellow
                  Display.getCurrent().getSystemColor(SWT.COLOR_YELLOW).getRGB(), // Yellow
                  new RGB(0xC0, 0xC0, 0x00), // Olive
                  Display.getCurrent().getSystemColor(SWT.COLOR_DARK_YELLOW).getRGB(), // Dark yellow
                  Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GREEN).getRGB(), // Dark green
                  Display.getCurrent().getSystemColor(SWT.COLOR_MAGENTA).getRGB(), // Magenta
                  Display.getCurrent().getSystemColor(SWT.COLOR_RED).getRGB(), // Red
                  Display.getCurrent().getSystemColor(SWT.COLOR_DARK_RED).getRGB(), // Dark red
                  Display.getCurrent().getSystemColor(SWT.COLOR_BLACK).getRGB(), // Black
      }
  );

  /**
   * Upper bounds of the amount of errors for each color class;
   * [0] for C1 (data length 1), [1] for C2 (data length 2)
   */
  static int classification[][]= new int[2][];
  static {
	  // Index 0 stays 0, so class 0 (white) means exactly zero errors. C1 example: 15 errors gives
	  // palette 3, and 300 gives palette 10.
	  int classesC1[] = new int[10];
	  classesC1[1]=10;
	  classesC1[2]=20;
	  classesC1[3]=30;
	  classesC1[4]=40;
	  classesC1[5]=50;
	  classesC1[6]=75;
	  classesC1[7]=100;
	  classesC1[8]=125;
	  classesC1[9]=255;
	  classification[0]=classesC1;
	  int classesC2[] = new int[10];
	  classesC2[1]=100;
	  classesC2[2]=200;
	  classesC2[3]=300;
	  classesC2[4]=500;
	  classesC2[5]=1000;
	  classesC2[6]=5000;
	  classesC2[7]=10000;
	  classesC2[8]=20000;
	  classesC2[9]=50000;
	  classification[1]=classesC2;

  }
  
  public TapePlot(Composite parent, int style, int maxTrack, int maxRegion, int c1c2DataLength)
  {
    super(parent, style, maxTrack, maxRegion);
    // Only data length 2 selects the C2 table; any other value uses C1.
    if ( c1c2DataLength == 2) {
      // C2, Data Length=2
      currentClassication = classification[1];
    } else {
      // C1, Data Length=1
      currentClassication = classification[0];
    }
  }
  
  void drawRegions(ImageData imageData, int track, int region, int flag, int length)
  {
    int colorValue = 0;

    if (flag < 0) {
      // no data available.
      return;
    }
    // flag is not negative here, so the result is 1..10.
    colorValue = setPaintColorAndDoDrawFlag(flag);
    
    if (colorValue >= 0) {
      // Here we have the region, track and the amount of errors
      double x1=(region)                 *lengthOneSector;
      double x2=(region+length)            *lengthOneSector;
      double y1=(widthOneTrack*track);
      double y2=(widthOneTrack*(track+1));

      {
        x1 -= offsetX;
        x2 -= offsetX;
        y1 -= offsetY;
        y2 -= offsetY;
        if ( (x1<0 && x2<0) || (x1>currentClientArea.width && x2>currentClientArea.width) ) {
          // result rectangle outside the client area. Do not plot
          return;
        } else {
          if ( (y1+widthOneTrack)<0 || y1 > currentClientArea.height) {
            return;
          }
          // Adjusting on the boundaries 0 and widht
          double drawLength = x2-x1;            // length of the drawing
          if (x1<0) {
            // cut out of the client area.
            drawLength = drawLength + x1;       // length will decrease (x1 is negative)
            x1 = 0;
          }
          if (x2 > currentClientArea.width) {
            // to be plotted partially in the visible area
            x2 = currentClientArea.width;
            drawLength = currentClientArea.width-x1;            
          }
          
          // fill in the data
          int _h;
          // adjust the height to full pixels
          _h = (int) (y2-y1+1);
          if (y1+_h <= (int) y2) {
            // increment for one pixel extent
            _h = _h +1;
          }
          if (y1+_h > (int) y2+1) {
            // decrement for one pixel extent
            _h = _h -1;
          }
          
          if (_h==0) {
            _h = 1;
          }
          // END of Adjusting on the boundaries 0 and widht

          // fill in the data
          int _x1 = (int) x1;
          // The extra pixel covers what truncating x1 and drawLength drops, so adjacent regions
          // leave no gap.
          int _x2 = _x1+(int) drawLength+1;
          if (y1 < 0) { 
            y1 = 0;
          }
          int _y1 = (int) y1;
          int _y2 = _y1+_h;
          if (_y2 >= currentClientArea.height) {
        	  _y2 = currentClientArea.height;
          }
          for ( int x = _x1; x < _x2; ++x ) { 
            for ( int y = _y1; y < _y2; ++y ) {
            	// Any exception from setPixel is ignored and that pixel is not drawn.
            	try
            	{
            		imageData.setPixel(x, y, colorValue);
            	}
            	catch(Exception e) {
            		// nothing
            	}
            }
          }            
        }
      }
      
    }
  }

  /**
   * draws the error map
   * @param e paint event
   */
  @Override
  protected void drawGraph(PaintEvent e) 
  { 
    currentClientArea = getClientArea();
    // Selection indices are wrap numbers, because the list holds "Wrap 0", "Wrap 1", ... in order.
    int[] listContents = parent.listWraps.getSelectionIndices();
    ImageData imageData; 
    // An 8-bit indexed image starts with every pixel at 0, which is the background color.
    imageData = new ImageData(
        getClientArea().width,
        getClientArea().height,  
        8, paletteData);


    int type;
    boolean showC1 = false;
    
    if (((TapeMapPanel) parent).radioC1Corrected.getSelection()) {
      showC1 = true;
    }
    
    TrackData ptd = new TrackData(TapeMapFormatter.MAX_LPOS_REGIONS);
    // lastVisibleTrack and lastVisibleRegion are exclusive bounds.
    for (int i = firstVisibleTrack; i < lastVisibleTrack; i++)
    {
      parent.tmf.getTrackData(i, ptd);
      
      //
      // Find if the track belongs to one of the selected wraps
      //
      boolean detected = false;
      for (int checkLoop = 0; checkLoop < listContents.length; checkLoop++)
      {
        if (ptd.wrap == listContents[checkLoop])
        {
          // Found a matching selected wrap
          detected = true;
          break;
        }
      }
      if (detected)
      {
        for (int j = firstVisibleRegion; j < lastVisibleRegion; j++)
        {
          int length = 1;
          int start = j;
          if (showC1) {
            type=ptd.c1_corr[j];
          } else {
            type=ptd.c1_uncorr[j];
          }
          drawRegions(imageData, i, start, type, length);
        }
      }
    }
    Image image = new Image(e.display, imageData);
    
    e.gc.drawImage(image,0,0);
    // The image is created on every paint and disposed right after drawing.
    image.dispose();
  }
  
  /**
   * maps an amount of errors to a palette index
   * @param flag amount of errors, or negative if no data available
   * @return -1, if no data available, else 1..currentClassication.length
   */
  int setPaintColorAndDoDrawFlag(int flag) 
  {
    if (flag<0) {
      return -1;
    }
    // Returns the first class whose upper bound is at least flag, plus one for the background
    // slot.
    for (int i = 0; i < currentClassication.length; i++) {
      if (flag <= currentClassication[i]) {
        return i+1;
      }
    }
    // Counts above the last bound (255 for C1, 50000 for C2) share the last color.
    return currentClassication.length;
  }


}
