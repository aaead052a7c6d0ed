/*
 * Paints the PES tape map: each visible, selected wrap is a horizontal band, and each LPOS region
 * in it is a cell filled with the colour of its PES value. drawGraph clears to white, reads each
 * visible wrap from the owning PESMapPanel's formatter, and skips wraps not selected in its wrap
 * list. It passes each region's sigma or max value, as chosen by the panel's radio button, to
 * drawRegions. drawRegions maps region and wrap to pixels, clips to the client area and fills the
 * cell. The panel's colour key also uses getColor4PesSignal, so the key and the plot agree.
 */
package com.ibm.ts.citi.plugin.hamlet.visual;

import com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter.WrapData;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class PESPlot extends TapePlotBase {    
    
    public PESPlot(Composite parent, int style, int maxTrack, int maxRegion) {
        super(parent, style, maxTrack, maxRegion);
    }

    boolean showZone = true;

    int cylinderCount;

    Rectangle minimumSize = new Rectangle(0, 0, 600, 320);
    
    /**
     * Fills the visible part of the given regions of a wrap with the color
     * belonging to the PES value.
     */
    void drawRegions(PaintEvent e, int wrap, int region, int value, int length) {
        // Values of 0 or less are not drawn, so the white background from drawGraph shows through.
        if(value <= 0) {
            // nothing to show
            return;    
        }

        // A colour is created for each cell and disposed on every path out, including the two
        // early returns below.
        Color c = new Color(Display.getDefault(), getColor4PesSignal(value));
        e.gc.setBackground(c);
        
        // Map coordinates minus the scroll offset give pixels; for example, lengthOneSector 4.0,
        // region 10, length 1 and offsetX 20 give x1 20 and x2 24.
        double x1 = region * lengthOneSector;
        double x2 = (region + length) * lengthOneSector;
        double y1 = widthOneTrack * wrap;
        double y2 = widthOneTrack * (wrap + 1);

        x1 -= offsetX;
        x2 -= offsetX;
        y1 -= offsetY;
        y2 -= offsetY;

        // Cells lying wholly left or right of the client area, or wholly above or below it, are
        // skipped.
        if( (x1 < 0 && x2 < 0) || 
             (x1 > getClientArea().width && x2 > getClientArea().width)) {
            c.dispose();
            return;
        }
        if( (y1+widthOneTrack < 0) || (y1 > getClientArea().height) ) {
            c.dispose();
            return;
        }

        double drawLength = x2 - x1;
        // Clips to the client area: a start at -3 shortens drawLength by 3 and moves x1 to 0, and
        // an end past the right edge cuts the length to width minus x1.
        if(x1 < 0) {
            drawLength += x1;
            x1 = 0;
        }
        if(x2 > getClientArea().width){
            x2 = getClientArea().width;
            drawLength = getClientArea().width - x1;
        }

       // The height is rounded so the fill reaches pixel row (int) y2. For example, widthOneTrack
       // 2.5 and wrap 1 give y1 2.5, y2 5.0 and a height of 3, filling rows 2 to 4. The height is
       // never less than 1.
       int drawHeight = (int)(y2 - y1 + 1);
        if( y1 + drawHeight <= (int)y2 ) {
            drawHeight++;
        }
        if( y1 + drawHeight > (int)y2+1 ) {
            drawHeight--;
        }
        if( drawHeight == 0 ) {
            drawHeight = 1;
        }
        e.gc.fillRectangle((int) x1, (int) y1, (int) drawLength + 1, drawHeight );
        c.dispose();
    }

    /**
     * Draws the overall data content of the tape WITH support for color 
     * information and region data.
     * 
     * @param e The paint event with the graphics context where to draw to.
     * 
     * @see com.ibm.ts.citi.plugin.hamlet.visual.TapePlotBase#drawGraph(org.eclipse.swt.events.PaintEvent)
     */
    @Override
    protected void drawGraph(PaintEvent e) {                
        // Indices of the wraps selected in the panel's list; only those wraps are drawn.
        int[] listContents = parent.listWraps.getSelectionIndices();

        e.gc.setBackground(e.display.getSystemColor(SWT.COLOR_WHITE));
        e.gc.fillRectangle(0, 0, getClientArea().width, getClientArea().height);
        // One buffer sized to the region count is refilled for each wrap in turn.
        WrapData wd = new WrapData(parent.tmf.getRegionCount());
        
        for (int i = firstVisibleTrack; i < lastVisibleTrack; i++) {     
            
            parent.tmf.getWrapData(i, wd);

             // check if a track is selected
            boolean detected = false;
            for(int checkLoop = 0; checkLoop < listContents.length; ++checkLoop) {
                // Compares wd.wrap, as filled by getWrapData, against each selected index in a
                // linear scan.
                if( wd.wrap == listContents[checkLoop]) {
                    detected = true;
                    break;
                }
            }

            // if track not selected skip
            if(!detected) {
                continue;
            }

            for (int j = firstVisibleRegion; j < lastVisibleRegion; j++) {
                int length = 1;
                int start = j;
                int type;
                              
                // The panel's radio button picks sigma or max. The value is truncated to an int,
                // so 59.9 becomes 59 and gets the 40..59 colour.
                if (((PESMapPanel)parent).radioPesSigma.getSelection()) {
                    type = (int) wd.pesSigma[j];                    
                }
                else {
                    type = (int) wd.pesMax[j];
                } 
                
                drawRegions(e, i, start, type, length);
            }
        }
    }
    
    /**
     * Transforms a PES value to a RGB value.
     * Values of 260 and above are dark red, negative values are gray.
     * 
     * @return the RGB color for the value
     */
    static public RGB getColor4PesSignal(int value) {        
        
        // The bands are 20 wide from 0 to 259 and are tested from the top down, so the first match
        // wins; for example, 135 fails every test above 120 and is olive.
        RGB rgb;

        if (value >= 0x104 /** 260 */) {
            rgb = new RGB(0x8B, 0, 0);  /** darkred */
        } else if (value >= 0xF0 /** == 240 */) {
            rgb = new RGB(0xDC, 0x14, 0x3C);  /** crimson */
        } else if (value >= 0xDC /** == 220 */) {
            rgb  = new RGB(0xFF, 0, 0); /** red */
        } else if (value >= 0xC8 /** == 200 */) {
            rgb  = new RGB(0xFF, 0x45, 0);  /** orangered */
        } else if (value >= 0xB4 /** == 180 */) {
            rgb  = new RGB(0xE9, 0x96, 0x7A);   /** darksalmon */
        } else if (value >= 0xA0 /** == 160 */) {
            rgb  = new RGB(0xFA, 0x80, 0x72);   /** salmon */
        } else if (value >= 0x8C /** == 140 */) {
            rgb  = new RGB(0xFF, 0xA0, 0x7A);   /** lightsalmon */
        } else if (value >= 0x78 /** == 120 */) {
            rgb  = new RGB(0x80, 0x80, 0);      /** olive */
        } else if (value >= 0x64 /** == 100 */) {
            rgb  = new RGB(0xB8, 0x86, 0x0B);   /** darkgoldenrod */
        } else if (value >= 0x50 /** == 80 */) {
            rgb  = new RGB(0xDA, 0xA5, 0x20);   /** goldenrod */
        } else if (value >= 0x3C /** == 60 */) {
            rgb  = new RGB(0xFF, 0xA5, 0);      /** orange */
        } else if (value >= 0x28 /** == 40 */) {
            rgb  = new RGB(0xFF, 0xD7, 0);      /** gold */
        } else if (value >= 0x14 /** == 20 */) {
            rgb  = new RGB(0xF0, 0xE6, 0x8C);   /** khaki */
        } else if (value >= 0x0  /** == 0 */) {
            rgb  = new RGB(0xEE, 0xE8, 0xAA);   /** palegoldenrod */
        } else {                         
            rgb  = new RGB(0xd0, 0xd0, 0xd0);   /** gray */
        }
        return rgb;
        
    }

 

}
