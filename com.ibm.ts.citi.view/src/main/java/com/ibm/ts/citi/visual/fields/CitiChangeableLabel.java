/*
 * Shows a list of values as a column of SWT labels, one label per value. An update goes through
 * the inherited updateContent: prepareBeforeUpdate blanks the labels and grows or shrinks them to
 * the value count, then setValues writes each value as text. getValues reads the texts back and
 * converts them to the configured class type.
 */
package com.ibm.ts.citi.visual.fields;

import com.ibm.ts.citi.util.TypeConverter;

import java.util.Vector;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class CitiChangeableLabel extends CitiFieldContentChangeable{

	@Override
	protected Control createControl() {
		Label control = new Label(parent, checkStyle(style));
		return control;
	}

	@Override
	public void clear() {
		
		for(int i=0; i<controls.size();i++){
			Object c= controls.get(i);
			if(c instanceof Label){
				((Label) c).setText("");
			}
		}
	}
	
	@Override
	protected void setValues(Vector values) {
		// The loop stops at the shorter of labels and values, so extra values are dropped.
		for(int i=0;i < getControlCount() && i < values.size()  ;i++){
			Label lab = (Label) getControl(i);
			lab.setText(TypeConverter.toString(values.get(i),matchlist) );
		}
		
	}

	@Override
	public Vector getValues() {
		Vector values = new Vector();
		for(int i=0;i < getControlCount() ; i++){
			Label lab = (Label) getControl(i);
			Object value = lab.getText();
			value = TypeConverter.convert((String) value , this.classType, matchlist);
			values.add(value);
		}
		return values;		
		
	}

	@Override
	protected void prepareBeforeUpdate(int size) {
		// Clearing first means labels kept across an update never show old text. When the size
		// already matches, delete(0) is called and removes nothing.
		clear();
		if(size > getControlCount() )
			add(size-getControlCount());
		else
			delete(getControlCount()-size);
	}

	@Override
	protected int checkStyle(int style) {
		int mask = 16925550;
		int tmpStyle = style & mask;
		style = super.checkStyle(style) | tmpStyle;
		return style;
	}
	
	

	
}
