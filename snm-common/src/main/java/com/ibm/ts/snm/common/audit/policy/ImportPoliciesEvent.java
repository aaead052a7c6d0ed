package com.ibm.ts.snm.common.audit.policy;

import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.AbstractSNMAuditEvent;
import com.ibm.ts.snm.common.model.PolicyBean;

/**
 * Audit record created when SNM policies are imported
 *
 */
public class ImportPoliciesEvent extends AbstractSNMAuditEvent {

	private PolicyBean[] policies;

	/**
	 * Constructor called when generating the import policies event
	 * 
	 * @param user
	 * @param policies
	 */
	public ImportPoliciesEvent(final SecurityContext user, final PolicyBean[] policies) {
		super(user);
		this.policies = policies;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void transformToMessageImpl(final IPublishMessage message) {
		super.transformToMessageImpl(message);
		// Each policy is grouped under its own name. policies must be non-null, and two policies
		// with the same name share one group.
		for (PolicyBean policy : policies) {
			CreatePolicyEvent.transformOnePolicy(message, policy.getPolicyName(), policy);
		}
	}
}
