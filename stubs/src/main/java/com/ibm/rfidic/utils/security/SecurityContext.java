// Stand-in for the RFIDIC server base's security context (sign-in), which no registry serves.
package com.ibm.rfidic.utils.security;

/** The caller a request runs for. */
public class SecurityContext {

	private final String user;

	public SecurityContext(String user) {
		this.user = user;
	}

	public String getUser() {
		return user;
	}

	/** @return the text that audit records name the caller by */
	public String getAuditString() {
		return user;
	}
}
