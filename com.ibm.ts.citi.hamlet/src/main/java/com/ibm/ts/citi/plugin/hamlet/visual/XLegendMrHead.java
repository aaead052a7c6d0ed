/*
 * Draws the head-number axis for an MR head resistance view. Heads 0 to headCount-1 fall into four
 * sections: forward read/write, backward read/write, forward servo and backward servo. Each label
 * shows the 1-based number within its section, and the first head of each section also gets a blue
 * caption. Painting reads data, so initialize must be called before the control is painted.
 * updateData supplies the pixel width per head.
 */
package com.ibm.ts.citi.plugin.hamlet.visual;

import com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter.MrHeadResistanceFormatter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public class XLegendMrHead extends Canvas {	
	private String description;
	MrHeadResistanceFormatter data;
	private double unitLength = 0;
	
  public XLegendMrHead(Composite parent, int style) {
	super(parent, style);
	
	addPaintListener(new PaintListener() {
	  public void paintControl(PaintEvent e) {
	    String info = new String();
	
				e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLUE));
				e.gc.setLineWidth(2);
				e.gc.drawLine(0,2, getClientArea().width, 2);

				Font font = new Font(e.display, "Courier New", 10, SWT.BOLD);
				e.gc.setFont(font);
	
				info = "00";
				Point pt = e.gc.stringExtent(info);
				
				int stepCount = 1;
				// If every head would need 1.25 times the width of "00" and the heads don't fit,
				// only every other head is labelled. For example, 16 px × 1.25 × 40 heads = 800,
				// which is more than a width of 700.
				if(pt.x * 1.25F * XLegendMrHead.this.data.getHeadCount() > getClientArea().width){
					stepCount = 2;
				}
				int rwHeads = XLegendMrHead.this.data.getHeadCount() - XLegendMrHead.this.data.getServoHeadCount();
				int servoHeads = XLegendMrHead.this.data.getServoHeadCount();
				
				// Example with 32 read/write heads and 4 servo heads: i=20 maps to 4 and is
				// labelled 5. i=33 maps to 1 in the forward servo section and is labelled 2. i=35
				// maps to 1 in the backward servo section and is labelled 2.
				for(int i = 0; i < data.getHeadCount(); i += stepCount){
					int head = i;
					if(head < rwHeads){
						if(head < rwHeads / 2){
							head = i;
						}else{
							head = head - rwHeads/ 2;
						}
					}else if(head < rwHeads + servoHeads / 2){
						head = head - rwHeads;
					}else {
						head = head - rwHeads - servoHeads / 2;
					}
					info = Integer.toString(head + 1);
					pt = e.gc.stringExtent(info);
					// The label is centred on the middle of column i. No scroll offset is applied
					// here.
					double x1 = ((i + 0.5) * unitLength) - pt.x / 2;
					
					// Skip labels that would run past the right edge
		            if(x1 + pt.x > XLegendMrHead.this.getClientArea().width) {
						continue;
					}
		            e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLACK));
		            e.gc.drawText(info, (int)(x1), 5);
		            
					// Denote the new section at its first head (head counts from 0 here)
		            if (head == 0) {
				    	e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLUE));
		            	// The caption is chosen from the unmapped index i, using the same section
		            	// bounds as the mapping above.
		            	if (i == 0) {
		            		e.gc.drawText("Forward Heads", (int)x1, (int)(getClientArea().height - pt.y * 1.5));
		            	} else if (i < rwHeads) {
		            		e.gc.drawText("Backward Heads", (int)x1, (int)(getClientArea().height - pt.y * 1.5));
		            	} else if (i < rwHeads + servoHeads / 2){
		            		e.gc.drawText("Fw Srv", (int)x1, (int)(getClientArea().height - pt.y * 1.5));
		                } else {
		            		e.gc.drawText("Bw Srv", (int)x1, (int)(getClientArea().height - pt.y * 1.5));
		                }
		            }
				}
        
        font.dispose();
      }
  	});
  }
  
  public void initialize(MrHeadResistanceFormatter data) {
	  	this.data = data;
  }

	void updateData(double unitLength) {
		this.unitLength = unitLength;  
		redraw();
	}
  
}
