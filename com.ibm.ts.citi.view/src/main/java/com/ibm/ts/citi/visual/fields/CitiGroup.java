/*
 * A titled group box that acts as a container: each Group holds a ScrolledComposite whose content
 * composite, returned by getComposite, receives child fields. Values only set the group captions,
 * so getValues returns nothing and updateContent just relabels the existing groups. setFormData
 * places the groups in a vertical stack and sizes the inner composite and scroll area to fit them.
 */
package com.ibm.ts.citi.visual.fields;

import com.ibm.ts.citi.util.TypeConverter;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

public class CitiGroup extends CitiScrollable implements ICitiChangeable{

	/**
	 * comp and sc are overwritten by each createControl call, so with several groups they refer to
	 * the last one created.
	 */
	private Composite comp;
	private ScrolledComposite sc;
	
	
	@Override
	protected Control createControl() {
		Group group = new Group(parent, checkStyle(style));
		
		group.setLayout(new FormLayout());
		
		sc = new ScrolledComposite(group, super.checkStyle(style));
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);
		
		comp = new Composite(sc,SWT.NONE);
		comp.setLayout(new FormLayout());
		
		sc.setContent(comp);
		
		
		// Das ScrolledComposite muss das komplette im Group
		FormData data = new FormData();
		// Two pixels smaller than the group in each direction; for example, a 200x100 field gives
		// a 198x98 scroll area.
		data.width = width-2;
		data.height = height-2;
		data.left = new FormAttachment(0,0);
		data.top = new FormAttachment(0,0);
		sc.setLayoutData(data);		
		
		return group;
	}
	
	
	@Override
	protected void setValues(Vector values) {
		for(int i=0;i < getControlCount() && i< values.size() ;i++){
			Group group= (Group) getControl(i);
			group.setText(TypeConverter.toString(values.get(i),this.matchlist));
		}
	}

	@Override
	protected Composite getComposite() {
		return this.comp;
	}
	
	@Override
	protected int checkStyle(int style) {
		
		int mask =  124;
		int tmpStyle = style & mask;
		style = super.checkStyle(style)|tmpStyle;
		
		//!!! Groups haben kein H oder V Scrollbar
		if( (style & SWT.V_SCROLL) != 0)
			style &= ~SWT.V_SCROLL;
		if( (style & SWT.H_SCROLL) != 0)
			style &= ~SWT.H_SCROLL;
		
		return style;
	}



	@Override
	public Vector getValues() {
		// Achtung es gibt hier keinen Wert !!!
		return null;
	}


	@Override
	public void updateContent(Vector values) {
		// There is no prepare step, so the number of groups never changes on update.
		setValues(values);
	}
	
	@Override
	 public void setFormData(int x, int y, int w, int h) {
	     
	     FormData compData = new FormData();
	     for(int i=0;i<controls.size();i++){
	         FormData data = new FormData();
	         data.width = w;
	         data.height = h;
	         data.left = new FormAttachment(0,x);
	         data.top = new FormAttachment(0,y+i*(h+10));
	         controls.get(i).setLayoutData(data);      
	     }

	     // The inner composite and the scroll area each get the group size less two pixels,
	     // anchored at the top-left corner.
	     compData.width = w-2;
	     compData.height = h-2;
	     compData.left = new FormAttachment(0,0);
	     compData.top = new FormAttachment(0,0);
	     comp.setLayoutData(compData);
	     compData.left = new FormAttachment(0,0);
	     compData.top = new FormAttachment(0,0);
	     compData.width = w-2;
	     compData.height = h-2;
	     sc.setLayoutData(compData);

	     // Packing afterwards resizes both to their computed preferred sizes.
	     comp.pack();
	     sc.pack();
	     

	     
	 }
	
	
	
	
}
