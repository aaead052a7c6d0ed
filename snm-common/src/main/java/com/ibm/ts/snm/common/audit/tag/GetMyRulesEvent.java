package com.ibm.ts.snm.common.audit.tag;

import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.AbstractSNMAuditEvent;

/**
 * Audit event for a request to get the list of rules that a user may access.
 * 
 */
public class GetMyRulesEvent extends AbstractSNMAuditEvent {
	/**
	 * Carries only the user. The message holds just the fields the base class writes.
	 */
	public GetMyRulesEvent(SecurityContext user) {
		super(user);
	}
}
