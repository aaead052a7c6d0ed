/*
 * Base for fields whose control count follows the data: updateContent first lets the subclass
 * prepare for the new size, then hands the values to setValues. It also holds the target class
 * type used when converting text back to values.
 */
package com.ibm.ts.citi.visual.fields;

import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.visual.CitiFocusListener;

import java.util.Vector;

import org.eclipse.swt.widgets.Control;

public abstract class CitiFieldContentChangeable extends CitiField implements ICitiChangeable{
	protected String classType = "String"; //$NON-NLS-1$
			
	public void setInternalClassType(String classType){
		this.classType = classType;
	}
	
	public void addFocusListener(String fieldName, DataBean uiBean){

		// Only the controls that exist now get a listener; controls added later by add() have
		// none.
		for(int i =0; i<controls.size();i++){
			Control control = controls.get(i);
			control.addFocusListener(new CitiFocusListener(this, fieldName, uiBean));
		}
		
	}
	
	
	@Override
	public void updateContent(Vector values) {
		// Runs before setValues so the controls already match the value count when values are
		// written.
		prepareBeforeUpdate(values.size());
		setValues(values);
		
	}
	
	protected abstract void prepareBeforeUpdate(int size);

}
