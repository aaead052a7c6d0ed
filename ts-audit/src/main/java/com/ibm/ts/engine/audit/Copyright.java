package com.ibm.ts.engine.audit;

public class Copyright {

	/**
	 * Notice text held as a constant. The class cannot be instantiated.
	 */
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of IBM\n" +
		"5724-O98\n" +
		"(c) Copyright IBM Corp. 2012 All Rights Reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with\n" +
		"IBM Corp.";
	
	private Copyright() {
		// should not be called
	}
}
