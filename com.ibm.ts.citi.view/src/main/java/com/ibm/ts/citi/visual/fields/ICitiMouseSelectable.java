package com.ibm.ts.citi.visual.fields;

/**
 * Fields whose rows can be picked with the mouse; a double click runs the given sequence.
 */
public interface ICitiMouseSelectable {

	void addMouseListener(String seqConfigName, String secondaryId, String replaceParameter);

	int[] getSelectionIndices();
}
