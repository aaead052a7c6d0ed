/*
 * Holds the localized strings for the update and rollback info panels. NLS fills each public
 * static field from the messages bundle when the class loads, matching fields to bundle keys by
 * name, so the panels read the fields directly.
 */
package com.ibm.im.ts.panels;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	
	/**
	 * Base name of the properties bundle that NLS loads. Renaming a field here without renaming
	 * its bundle key leaves that field without its text.
	 */
	private static final String BUNDLE_NAME = "com.ibm.im.ts.panels.messages"; //$NON-NLS-1$

	public static String Common_WasUpdate_title;

	public static String Common_WasUpdate_desc;

	public static String Common_WasUpdate_wasUsername;

	public static String Common_WasUpdate_wasPassword;

	public static String Common_WasUpdate_wsUsername;

	public static String Common_WasUpdate_wsPassword;

	public static String Common_WasUpdate_refreshBtn;

	public static String Common_WasUpdate_updateDes;
	
	public static String Common_InfoUpdate_title;
	public static String Common_InfoUpdate_desc;
	
	public static String Common_InfoRollback_title;
	public static String Common_InfoRollback_desc;
	
	public static String Common_WasUpdate_security;

	public static String Common_WasUpdate_ON;

	public static String Common_WasUpdate_OFF;

	public static String Common_WasUpdate_securityDes;
	
	

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private because the class is used only through its static fields.
	 */
	private Messages() {
	}
}
