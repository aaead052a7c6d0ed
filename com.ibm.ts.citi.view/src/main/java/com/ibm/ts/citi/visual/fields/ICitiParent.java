package com.ibm.ts.citi.visual.fields;

/**
 * Fields that can create child fields under themselves from a type name.
 */
public interface ICitiParent {

	/**
	 * Add a child to this element
	 * @param type
	 */
	CitiField addChild(String type, int xPos, int yPos, int width, int height, 
			int count, int style, int alignment, String css);
}
