package com.ibm.ts.citi.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The program's texts, from com/ibm/ts/citi/i18n/messages*.properties in the default locale.
 */
public class Messages {

	private static final String BUNDLE_NAME = "com.ibm.ts.citi.i18n.messages";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/**
	 * @return the text of the key, or "!key!" when the bundle lacks it
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
