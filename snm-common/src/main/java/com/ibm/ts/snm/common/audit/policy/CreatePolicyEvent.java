/*
 * Audit event for creating a policy, whose message carries the policy's name, group and rule
 * names; the static transformOnePolicy is shared with the import and update policy events.
 */
package com.ibm.ts.snm.common.audit.policy;

import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.AbstractSNMAuditEvent;
import com.ibm.ts.snm.common.audit.SNMAuditHelper;
import com.ibm.ts.snm.common.model.PolicyBean;

/**
 * Audit record generated when a new policy is created
 *
 */
public class CreatePolicyEvent extends AbstractSNMAuditEvent {

	private PolicyBean policy;

	/**
	 * Constructor called when generating the create policy event.
	 * 
	 * @param user
	 * @param policy
	 */
	public CreatePolicyEvent(final SecurityContext user, final PolicyBean policy) {
		super(user);
		this.policy = policy;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void transformToMessageImpl(final IPublishMessage message) {
		super.transformToMessageImpl(message);
		transformOnePolicy(message, policy.getPolicyName(), policy);
	}

	/**
	 * Writes each field under policyName as the first key, so several policies can share one
	 * message; a null field or an empty rule-name array is left out, e.g. a policy with group null
	 * and rules {} adds only its name.
	 */
	public static void transformOnePolicy(IPublishMessage message, String policyName, PolicyBean policy) {
		if (policy.getPolicyName() != null) {
			message.setValue(policyName, SNMAuditHelper.POLICY_NAME_KEY, policy.getPolicyName());
		}
		if (policy.getGroupName() != null) {
			message.setValue(policyName, SNMAuditHelper.GROUP_NAME_KEY, policy.getGroupName());
		}
		if (policy.getRuleNames() != null && policy.getRuleNames().length != 0) {
			message.setValue(policyName, SNMAuditHelper.RULE_NAMES_KEY, policy.getRuleNames());
		}
	}
}
