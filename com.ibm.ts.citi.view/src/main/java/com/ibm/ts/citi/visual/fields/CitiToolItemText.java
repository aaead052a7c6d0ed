/*
 * Writes each value, converted through the matchlist, as the text of the tool item at the same
 * index; surplus values or items are ignored; then packs the parent.
 */
package com.ibm.ts.citi.visual.fields;

import com.ibm.ts.citi.util.TypeConverter;

import java.util.Vector;

/**
 * Tool bar button showing its value as text.
 */
public class CitiToolItemText extends CitiToolItem {

	@Override
	protected void setValues(Vector values) {
		for (int i = 0; i < toolItems.size() && i < values.size(); i++) {
			toolItems.get(i).setText(TypeConverter.toString(values.get(i), matchlist));
		}
		if (parent != null)
			parent.pack();
	}
}
