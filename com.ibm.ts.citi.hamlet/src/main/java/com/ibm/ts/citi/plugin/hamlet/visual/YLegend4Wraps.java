/*
 * Vertical legend that labels tracks with wrap numbers. initialize stores the caption and
 * registers the paint listener, so nothing is drawn before it is called. Each paint draws a blue
 * rule at the right edge and the caption down the left side, one character per row. It then draws
 * right-aligned labels for indices from minVisible up to maxVisible. Each index is translated to a
 * wrap number by the tape directory or tape map formatter for the stored generation.
 */
package com.ibm.ts.citi.plugin.hamlet.visual;

import com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter.TapeDirectoryFormatter;
import com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter.TapeMapFormatter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

public class YLegend4Wraps extends YLegend {
	
	private int generation;
	private boolean isTapeDirectory;

    public YLegend4Wraps(Composite parent, int style, int _generation, boolean isTapeDir) {
    	super(parent, style);
    	generation = _generation;
    	isTapeDirectory = isTapeDir;
    }

      @Override
      public void initialize(String string) {
        description = string;

        addPaintListener(new PaintListener() {
          public void paintControl(PaintEvent e) {
            String info = new String();

  			e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLUE));
  			e.gc.setLineWidth(2);
  			e.gc.drawLine(getClientArea().width - 2, 0, getClientArea().width - 2, getClientArea().height);

  			Font font = new Font(e.display, "Courier New", 10, SWT.BOLD);
  			e.gc.setFont(font);
      
  			int j = 0;;
  			info = description;
  			Point pt = e.gc.stringExtent(info);
            // A label needs 1.5 times the text height of vertical space.
            float entrySize =  pt.y;
            entrySize *= 1.5;
  			int k = info.length();
  			// This centres the column of k characters. For example, height 400, 10 characters and
  			// a 14 px line give a start of 200 - 70 = 130.
  			double yStart = (getClientArea().height/2) - (k*pt.y/2);
  			for(; j < k; j++){
  				e.gc.drawText(info.substring(j, j+1), 10, (int)(yStart + (j*pt.y)));
  			}
      
            e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLACK));
            int countVisibleTracks = maxVisible - minVisible;
            if(countVisibleTracks == 0) {
            	font.dispose();
            	return;
            }
            float fTemp = getClientArea().height;
            fTemp /= (float)countVisibleTracks;
            int stepCount;
            // If one track is taller than a label needs, every track is labelled. Otherwise tracks
            // per label slot plus one are skipped each step. For example, height 600, entrySize 21
            // and 300 tracks give 300 / 28.57 = 10.5, so the step is 11.
            if(unitLength > entrySize){
            	stepCount = 1;
            	entrySize = fTemp;
            }else{
            	int elemFullWidth = getClientArea().height;
            	float meritElements = elemFullWidth / entrySize;
            	stepCount = (int)(countVisibleTracks / meritElements) + 1;
            }
            if(stepCount < 1) stepCount = 1;
            e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLACK));
            // Starting half a step in keeps the labels away from the first visible track.
            for(int i = minVisible + stepCount / 2; i < maxVisible; i += stepCount){
            	int wrap;
            	if(isTapeDirectory)
            		wrap = TapeDirectoryFormatter.xlateWrap(i, generation);
            	else
            		wrap = TapeMapFormatter.xlateWrap(i, generation);
            	
                info = String.format("%3d", wrap);
                pt = e.gc.stringExtent(info);
                // The three-wide padded labels end 10 px short of the right edge, so they line up
                // as a column.
                double x1 = getClientArea().width - pt.x - 10;
                // Each label is centred vertically on track i's midpoint, shifted by the scroll
                // offset and raised 2 px.
                yStart = unitLength * (i + 0.5f);
              	yStart = yStart - additionalOffset;
                e.gc.drawText(info, (int)(x1), (int)(yStart - pt.y/2 - 2));
			}
            font.dispose();
          }
      });
     }
}
