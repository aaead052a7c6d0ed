// Stand-in for the RFIDIC server base's fault injection, which no registry serves.
package com.ibm.rfidic.utils.testexception;

import com.ibm.rfidic.utils.db.DatabaseException;

import java.util.Arrays;

/**
 * Throws at a test point named in the setting rfidic.testexception (comma-separated names);
 * does nothing at any other point.
 */
public final class TestExceptionUtility {

	private TestExceptionUtility() {
	}

	public static void throwDatabaseException(String testPoint) throws DatabaseException {
		String points = System.getProperty("rfidic.testexception", "");
		if (Arrays.asList(points.split("\\s*,\\s*")).contains(testPoint)) {
			throw new DatabaseException("Test exception at " + testPoint);
		}
	}
}
