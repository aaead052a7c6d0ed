/*
 * Draws a horizontal axis legend: a blue rule along the top, the description centred near the
 * bottom, and numeric labels for region indices from minVisible up to maxVisible. initialize sets
 * the caption. updateData sets the pixel width per region, the scroll offset and the visible
 * range, then triggers a repaint. All drawing happens in the paint listener, which reads these
 * fields each time it runs.
 */
package com.ibm.ts.citi.plugin.hamlet.visual;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public class XLegend extends Canvas {	
	private double unitLength;
	private double additionalOffset;
	private int maxVisible;
	private int minVisible;
	private String description="";
	
	public XLegend(Composite parent, int style) {
  		super(parent, style);
  		unitLength = 0;
  		maxVisible = 0;
  		minVisible = 0;
  		additionalOffset = 0;

  		addPaintListener(new PaintListener() {
  			public void paintControl(PaintEvent e) {
  				String info = new String();

				e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLUE));
				e.gc.setLineWidth(2);
				e.gc.drawLine(0,2, getClientArea().width, 2);

				// The font is created on every paint and disposed on both exit paths: the early
				// return for an empty range and the end of the method.
				Font font = new Font(e.display, "Courier New", 10, SWT.BOLD);
				e.gc.setFont(font);
	
				info = description;
				Point pt = e.gc.stringExtent(info);
				double xStart = (getClientArea().width/2) - pt.x/2;
				e.gc.drawText(info, (int)xStart, (int)(getClientArea().height - pt.y * 1.25));
				
  				e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLACK));
        int countVisibleRegions = maxVisible - minVisible;
        // With an empty range only the rule and caption are drawn, and the step calculation is
        // never reached.
        if(countVisibleRegions == 0) {
        	font.dispose();
        	return;
        }
        float fTemp = getClientArea().width;
        info="0000";
        pt = e.gc.stringExtent(info);
        // Each label is budgeted twice the width of a four-digit number.
        float entrySize =  pt.x;
        entrySize *= 2.0;
        fTemp /= (float)countVisibleRegions;
        int stepCount;
        // If one region is wider than that budget, every region gets a label. Otherwise the step
        // is the number of regions per budget slot, plus one. For example, with width 800, budget
        // 64 and 300 regions: 300 / (800/64) = 24, so stepCount is 25.
        if(XLegend.this.unitLength > entrySize){
        	stepCount = 1;
        	entrySize = fTemp;
        }else{
        	int elemFullWidth = getClientArea().width;
        	float meritElements = elemFullWidth / entrySize;
        	stepCount = (int)(countVisibleRegions / meritElements) + 1;
        }
        if(stepCount < 1) stepCount = 1;
        int i = minVisible + stepCount / 2;
        //Heuristic function to pick a round number for the stepCount
        if(countVisibleRegions >= 1000){
        	stepCount = ((stepCount+250)/250)*250;
        	i = ((i+250)/250)*250;
        }else if(countVisibleRegions >= 250){
        	stepCount = ((stepCount+25)/25)*25;
        	i = ((i+25)/25)*25;
        }else if(countVisibleRegions >= 100){
        	stepCount = ((stepCount+10)/10)*10;
        	i = ((i+10)/10)*10;
        }
        
        for(; i < maxVisible; i += stepCount){
            info = Integer.toString(i);
            pt = e.gc.stringExtent(info);
            // Each label is centred on its region's midpoint and shifted left by the scroll
            // offset.
            double x1 = ((i + 0.5) * unitLength) - pt.x / 2 - additionalOffset;
            // The loop uses continue rather than break, so every remaining index is still checked.
            if(x1 + pt.x > XLegend.this.getClientArea().width) {
            	continue;
            }
            e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLACK));
            e.gc.drawText(info, (int)(x1), 5);
			}
        font.dispose();
      }
  	});
  }
  
  public void initialize(String string, int maxValue) {
  	description = string;
  }

	void updateData(double unitLength, double additionalOffset, int min, int max) {
		this.unitLength = unitLength;  
		this.additionalOffset = additionalOffset;  
		maxVisible = max;
		minVisible = min;
		redraw();
	}
  
}
