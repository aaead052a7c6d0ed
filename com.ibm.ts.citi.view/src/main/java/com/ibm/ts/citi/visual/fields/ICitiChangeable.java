/*
 * Contract for fields whose content can be read as a vector and replaced from one.
 */
package com.ibm.ts.citi.visual.fields;

import java.util.Vector;

public interface ICitiChangeable {

	Vector<Object> getValues();
	
	void updateContent(Vector<Object> value);
}
