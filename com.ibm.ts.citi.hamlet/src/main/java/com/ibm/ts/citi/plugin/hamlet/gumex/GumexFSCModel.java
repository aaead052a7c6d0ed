package com.ibm.ts.citi.plugin.hamlet.gumex;

/**
 * A node of the fault symptom code (FSC) model that GumexPanel reads from the FSC database: a
 * drive family (GumexFSCModelCategory) or one code of it (GumexFSCModelFSCEntry).
 */
public abstract class GumexFSCModel {

	/**
	 * Puts the node's children in order; a node without children leaves it as it is.
	 */
	public void sort() {
	}
}
