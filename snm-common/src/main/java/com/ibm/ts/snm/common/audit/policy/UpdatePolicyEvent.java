package com.ibm.ts.snm.common.audit.policy;

import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.AbstractSNMAuditEvent;
import com.ibm.ts.snm.common.model.PolicyBean;

/**
 * Audit record created when a policy is modified via updatePolicy.
 *
 */
public class UpdatePolicyEvent extends AbstractSNMAuditEvent {

	/**
	 * The fields are grouped under this name, while the policyName entry inside the group takes
	 * the bean's name. Both appear when the two differ.
	 */
	private String policyName;
	private PolicyBean policy;

	/**
	 * Constructor called when generating the update policy event.
	 * 
	 * @param user
	 * @param policyName
	 * @param policy
	 */
	public UpdatePolicyEvent(final SecurityContext user, final String policyName, final PolicyBean policy) {
		super(user);
		this.policyName = policyName;
		this.policy = policy;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void transformToMessageImpl(final IPublishMessage message) {
		super.transformToMessageImpl(message);
		CreatePolicyEvent.transformOnePolicy(message, policyName, policy);
	}
}
