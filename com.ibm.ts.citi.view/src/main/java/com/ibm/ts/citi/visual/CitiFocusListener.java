package com.ibm.ts.citi.visual;

import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.visual.fields.CitiFieldContentChangeable;

import java.util.Vector;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

/**
 * When a field loses the focus, its values are written into the view's UI bean under the field's
 * name, so the sequences can read what the user entered.
 */
public class CitiFocusListener implements FocusListener {

	private CitiFieldContentChangeable field;
	private String fieldName;
	private DataBean uiBean;

	public CitiFocusListener(CitiFieldContentChangeable field, String fieldName, DataBean uiBean) {
		this.field = field;
		this.fieldName = fieldName;
		this.uiBean = uiBean;
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
		Vector values = field.getValues();
		if (values != null && uiBean != null)
			uiBean.setAllValues(fieldName, values);
	}
}
