package com.ibm.ts.snm.common.audit.policy;

import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.AbstractSNMAuditEvent;
import com.ibm.ts.snm.common.audit.SNMAuditHelper;

import java.util.List;

/**
 * Base class for policy events that carry a list of policy names, such as Delete Policy or Export Policy
 *
 */
public abstract class AbstractPolicyNameListEvent extends AbstractSNMAuditEvent {

	/**
	 * Names of all policies affected by one operation. They are published together as a single
	 * array value.
	 */
	private List<String> policyName;

	/**
	 * Constructor called when generating the event.
	 * 
	 * @param user
	 * @param policyName
	 */
	protected AbstractPolicyNameListEvent(final SecurityContext user, List<String> policyName) {
		super(user);
		this.policyName = policyName;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void transformToMessageImpl(final IPublishMessage message) {
		super.transformToMessageImpl(message);
		// The list is converted when the message is built, so it must be non-null. An empty list
		// gives an empty array.
		message.setValue(SNMAuditHelper.POLICY_NAME_KEY, policyName.toArray(new String[policyName.size()]));
	}

}
