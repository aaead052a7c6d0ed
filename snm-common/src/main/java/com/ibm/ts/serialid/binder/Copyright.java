package com.ibm.ts.serialid.binder;

/**
 * Holds the product copyright notice as a String constant.
 */
public class Copyright {

  /**
   * The private constructor blocks instances, so the class is used only through its static field.
   */
  private Copyright()
  {
  }  

  /**
   * The parts are joined with newlines, so the text prints as six lines.
   */
  public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n" +
		  								 "5724-O98\n" +
		  								 "(c) Copyright Examplesoft 2006, 2011 All Rights Reserved.\n" +
		  								 "US Government Users Restricted Rights - Use, duplication or\n" +
		  								 "disclosure restricted by GSA ADP Schedule Contract with\n" +
		  								 "Examplesoft.";
}
