package com.ibm.ts.snm.common.audit.policy;

import com.ibm.rfidic.utils.security.SecurityContext;

import java.util.List;

/**
 * Audit record generated when policies are deleted
 *
 */
public class DeletePolicyEvent extends AbstractPolicyNameListEvent {

	/**
	 * Publishes the deleted policy names under the policyName key.
	 */
	public DeletePolicyEvent(final SecurityContext user, List<String> policyName) {
		super(user, policyName);
	}

}
