// Stand-in for the RFIDIC server base's container security lookup (sign-in), which no registry serves.
package com.ibm.rfidic.utils.security;

import com.ibm.rfidic.common.exceptions.TSSecurityException;

import java.security.Principal;

import javax.xml.ws.WebServiceContext;

/**
 * Takes the caller from the web service context (the authenticated principal). JAX-RPC callers
 * are {@value #UNAUTHENTICATED}.
 */
public final class ContextHelper {

	public static final String UNAUTHENTICATED = "UNAUTHENTICATED";

	private ContextHelper() {
	}

	public static SecurityContext getSecurityContextForJAXWS(WebServiceContext context) throws TSSecurityException {
		if (context == null) {
			throw new TSSecurityException("No web service context");
		}
		Principal principal;
		try {
			principal = context.getUserPrincipal();
		} catch (IllegalStateException e) {
			throw new TSSecurityException("Not called within a web service request: " + e.getMessage());
		}
		if (principal == null) {
			throw new TSSecurityException("No authenticated caller");
		}
		return new SecurityContext(principal.getName());
	}

	/** JAX-RPC hosts carry no caller here. */
	public static SecurityContext getSecurityContextForJAXRPC() throws TSSecurityException {
		return new SecurityContext(UNAUTHENTICATED);
	}
}
