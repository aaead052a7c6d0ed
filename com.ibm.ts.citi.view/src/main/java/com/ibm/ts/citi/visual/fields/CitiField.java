/*
 * Base for all fields. It owns a list of SWT controls stacked vertically in a FormLayout parent
 * and keeps the geometry, style, alignment, CSS class and matchlist. createField must run first:
 * it stores these settings, creates controls through the subclass's createControl until
 * controlCount is reached, and lays them out. setContent then sets tooltips and passes default
 * values to the subclass's setValues. add and delete grow or shrink the control list and refresh
 * the minimum size of an enclosing ScrolledComposite.
 */
package com.ibm.ts.citi.visual.fields;

import com.ibm.ts.citi.util.Matchlist;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class CitiField {
	/**
	 * Order matters: index i is the i-th control in the stack, and delete removes from the end.
	 */
	protected Vector<Control> controls;
	protected Matchlist matchlist;
	protected Composite parent;
	/**
	 * -1 marks geometry that createField has not yet set.
	 */
	protected int xPos = -1;
	protected int yPos = -1;
	protected int width = -1;
	protected int height = -1;
	protected CitiField parentField;
	protected int style = 0;
	protected int alignment = 0;
	protected String css = ""; //$NON-NLS-1$
	/**
	 * The alignment flags are distinct powers of two, so several can be combined in one int.
	 */
	public static final int ALIGN_MOVE2RIGHT = 1;
	public static final int ALIGN_MOVE2BOTTOM =2;
	public static final int ALIGN_STRETCH2RIGHT =4;
	public static final int ALIGN_STRETCH2BOTTOM =8;
	
	
	protected CitiField() {
		this.controls = new Vector<Control>();
	}

	protected abstract Control createControl();
	
	protected abstract void setValues(Vector values);



	/**
	 * Gives one copy of the default per existing control. For example, three controls and "x" give
	 * [x, x, x]; with no controls the vector is empty.
	 */
	protected Vector getDefaultValues(String defaultValue) {
		Vector values = new Vector();
		
		
		
		int size = this.getControlCount();
	
		for(int i=0;i<size;i++)
			values.add(defaultValue);
		return values;
	}

	protected void setFormData() {

		for(int i=0;i<controls.size();i++){
			FormData data = new FormData();
			data.width = width;
			data.height = height;
			data.left = new FormAttachment(0,xPos);
			// Each control sits height+10 pixels below the previous one. With yPos 20 and height
			// 30, the tops are at 20, 60 and 100.
			data.top = new FormAttachment(0,yPos+i*(height+10));
			controls.get(i).setLayoutData(data);		
		}

	}

	/**
	 * Uses the same stacking as setFormData() but with explicit geometry; the stored geometry
	 * fields are not changed.
	 */
	public void setFormData(int x, int y, int w, int h) {
		
		for(int i=0;i<controls.size();i++){
			FormData data = new FormData();
			data.width = w;
			data.height = h;
			data.left = new FormAttachment(0,x);
			data.top = new FormAttachment(0,y+i*(h+10));
			controls.get(i).setLayoutData(data);		
		}		
	}	
	
	public void createField(Composite parent, int xPos, int yPos,
			int width, int height, int controlCount, int style,
			int alignment, String css, CitiField parentField) {
		this.parent = parent;
		this.xPos = xPos;	
		this.yPos = yPos;
		this.width = width;
		this.height = height;
		this.style = style;
		this.alignment = alignment;
		this.parentField= parentField;
		
		if( css == null)
			this.css = ""; //$NON-NLS-1$
		else
			this.css = css;
		
		// Starting at the current size makes repeated calls create only the missing controls. A
		// count at or below the current size creates none and only redoes the layout.
		for(int i=controls.size(); i<controlCount;i++){
			Control control = createControl();
			if( this.css != null && this.css != "") //$NON-NLS-1$
				control.setData( "org.eclipse.e4.ui.css.CssClassName", this.css ); //$NON-NLS-1$
			
			controls.add(control);
		}
		
		// Runs on every call, so existing controls are repositioned too.
		setFormData();
	}
	
	public int getControlCount(){
		return controls.size();
	}
	
	public Control getControl(int index){
		if(index < controls.size())
			return controls.get(index);
		else
			return null;
	}
	
	public Control getFirstControl(){
		return getControl(0);
	}
	
	public void add(int count){
		
		int size = controls.size();
		// Without a parent composite, no controls are created.
		if(parent!=null)
			createField(parent, this.xPos, this.yPos, width, height, size+count, style, alignment, css, parentField);

		Composite comp = parent!=null ? parent.getParent() : null;
		if(comp instanceof ScrolledComposite){
			ScrolledComposite sc = (ScrolledComposite) comp;
			// Setting the scroll area's minimum to the parent's preferred size (-1 is SWT.DEFAULT)
			// keeps new controls reachable by scrolling.
			sc.setMinSize(parent.computeSize(-1, -1));
		}
	}

	public void add(int count, Vector values){
		add(count);
	}	
	
	
	public void delete(int count){
		// Disposes from the end and stops once the list is empty, so a count larger than the list
		// just empties it.
		for(int i=count; !controls.isEmpty() && i>0 ; i--){
		    Control c = controls.lastElement();
			
			c.dispose();
			controls.remove(c);
		}
		

		Composite comp = parent!=null ? parent.getParent() : null;
		if(comp instanceof ScrolledComposite){
			ScrolledComposite sc = (ScrolledComposite) comp;
			sc.setMinSize(parent.computeSize(-1, -1));
		}
	}
	
	
	public void deletePrimary(Vector deleteValues) {
		// nicht alle implementieren eine Primary Action
		
	}	
	
	public void clear(){
	}

	public void setEnabled(boolean enable)
	{
		if(controls!=null){
			for(int i=0 ;i<controls.size();i++){
				Control c = controls.get(i);
				c.setEnabled(enable);
				
			}
		}
	}

	public void setVisible(boolean visible)
	{
		if(controls!=null){
			for(int i=0 ;i<controls.size();i++){
				Control c = controls.get(i);
				c.setVisible(visible);
				
			}
		}
	}
	
	public void setContent(String defaultValue, String toolTip, Matchlist ml) {
		this.matchlist = ml;
		
		for(int i=0 ;i<controls.size();i++){
			Control c = controls.get(i);
			c.setToolTipText(toolTip);
			
		}
		
		Vector values = getDefaultValues(defaultValue);
		// setValues gets the defaults after the matchlist is stored, so subclasses can convert
		// with it.
		setValues(values);
	}
	
	
	protected int checkStyle(int style){
	
		// Keeps only the bits in this mask. Subclasses OR their own allowed bits, style &
		// theirMask, onto this result.
		int mask = 100665344;
		style &= mask;
		
		return style;
	}
	
	public int getAlignmnet(){
		return this.alignment;
	}
	
	public static boolean isRadio(int style){
		if( (style & SWT.RADIO) == SWT.RADIO)
			return true;
		else
			return false;
	}
	
	
	public static boolean isCheck(int style){
		if( (style & SWT.CHECK) == SWT.CHECK)
			return true;
		else
			return false;
	}
	
	/**
	 * Reports the geometry given at creation, not the controls' current bounds.
	 */
	public Rectangle getInitialBounds(){
		return new Rectangle(xPos,yPos,width,height);
	}

}
