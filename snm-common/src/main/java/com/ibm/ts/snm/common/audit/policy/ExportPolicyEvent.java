package com.ibm.ts.snm.common.audit.policy;

import com.ibm.rfidic.utils.security.SecurityContext;

import java.util.List;

/**
 * Audit record generated when policies are exported
 *
 */
public class ExportPolicyEvent extends AbstractPolicyNameListEvent {

	/**
	 * Publishes the exported policy names under the policyName key.
	 */
	public ExportPolicyEvent(final SecurityContext user, List<String> policyName) {
		super(user, policyName);
	}
}
