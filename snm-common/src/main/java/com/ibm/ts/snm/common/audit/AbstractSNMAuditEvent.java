/*
 * Base for Serial Number Management audit events: building a message stamps the component name and
 * the acting user's audit string, and subclasses call super first, then add their own fields.
 * Rebuilding an event from a message always throws.
 */
package com.ibm.ts.snm.common.audit;

import com.ibm.rfidic.audit.AuditEvent;
import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.security.SecurityContext;

public abstract class AbstractSNMAuditEvent extends AuditEvent {

	private static final String USERID_KEY = "user";
	private SecurityContext user;

	protected AbstractSNMAuditEvent(SecurityContext user) {
		this.user = user;
	}

	@Override
	protected void transformToMessageImpl(final IPublishMessage message) {
		message.setSourceComponent(SNMAuditHelper.SNM_AUDIT_COMPONENT);
		message.setValue(USERID_KEY, user.getAuditString());
	}

	/**
	 * SNM audit events cannot be rebuilt from a message.
	 * 
	 * @param message
	 */
	@Override
	protected void populateFromMessageImpl(final IPublishMessage message) {
		throw new UnsupportedOperationException("Cannot reconstruct SNM audit messages");
	}
}
