// Stand-in for the RFIDIC server base's audit manager, which no registry serves.
package com.ibm.rfidic.audit;

/**
 * Auditing is on unless the setting rfidic.audit.enabled is "false".
 */
public final class AuditManager {

	private AuditManager() {
	}

	public static boolean isAuditingEnabled() {
		return Boolean.parseBoolean(System.getProperty("rfidic.audit.enabled", "true"));
	}
}
