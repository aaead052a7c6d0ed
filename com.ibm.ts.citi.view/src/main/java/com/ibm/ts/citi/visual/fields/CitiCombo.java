/*
 * Wraps one CCombo whose items come from a matchlist. setContent fills the drop-down with the
 * display values and keeps the matching application values in appValues at the same indexes.
 * setValues and getValues translate between the two lists by index: a value is selected by finding
 * its application value, and the selected index is read back as one.
 */
package com.ibm.ts.citi.visual.fields;

import com.ibm.ts.citi.util.Matchlist;
import com.ibm.ts.citi.util.TypeConverter;

import java.util.Vector;

import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Control;

public class CitiCombo extends CitiFieldContentChangeable{

	/**
	 * Runs parallel to the combo's items, so entry i is the application value for item i. It only
	 * grows, once per setContent call that has a matchlist.
	 */
	private Vector appValues = new Vector();
	
	
	@Override
	protected Control createControl() {
		
		CCombo control = new CCombo(parent,checkStyle(style));
		return control;
	}

	
	@Override
	public void clear() {
		for(int i=0; i<controls.size();i++){
			Object c= controls.get(i);
			// Only combos that have a selection are reset.
			if(c instanceof CCombo && ((CCombo) c).getSelectionIndex() >=0 ){
				((CCombo) c).deselectAll();
				((CCombo) c).clearSelection();
				((CCombo) c).setText("");
			}
		}
	}

	@Override
	public void setContent(String defaultValue, String toolTip, Matchlist ml) {

		// Only the first combo is filled. Filling happens before super.setContent because that
		// call passes the default value to setValues, which needs the items to exist.
		if (ml != null && !controls.isEmpty()) {
			CCombo combo = (CCombo) controls.get(0);
			
			for (int i = 0; i < ml.size(); i++) {
				String gui = ml.getGuiValue(i);
				String value = ml.getValue(i);
				combo.add(gui);
				appValues.add(value);
			}
		}
		super.setContent(defaultValue, toolTip, ml);
	}
	
	@Override
	protected void setValues(Vector values) {
		for(int i=0;i < getControlCount() && i < values.size()  ;i++){
			CCombo combo= (CCombo) getControl(i);
			// Matching is on the string form of the value; a value not found in appValues gives
			// index -1.
			int index = appValues.indexOf(TypeConverter.toString(values.get(i),null));
			combo.select(index);
		}
		
	}

	@Override
	public Vector getValues() {
		Vector values = new Vector();
		Control c = getControl(0);
		Object value = "";
		if(c!= null && c instanceof CCombo)
		{
			int sel = ((CCombo)c).getSelectionIndex();
			// A selection index beyond the end of appValues, or no selection, gives the empty
			// string.
			if(sel >=0 && sel<appValues.size()){
				value = (String) appValues.get(sel);
				value = TypeConverter.convert((String) value, classType, matchlist);
			}
		}
		values.add(value);
		return values;	
	}

	@Override
	protected int checkStyle(int style) {
		
		int mask =  8388616;
		int tmpStyle = style & mask;
		style = super.checkStyle(style)|tmpStyle;
		
		return style;
	}

	@Override
	protected void prepareBeforeUpdate(int size) {
		// Unlike the label field, the number of combos stays fixed; only the selection is reset.
		clear();
		
	}


}
