/*
 * Audit event for the reply to a tag-creation request. It carries the numeric request id.
 */
package com.ibm.ts.snm.common.audit.tag;

import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.AbstractSNMAuditEvent;

/**
 * Audit Event for a response to create tags.
 * 
 *
 */
public class CreateTagResponseEvent extends AbstractSNMAuditEvent {
	private long requestId;

	public CreateTagResponseEvent(SecurityContext user, long requestId) {
		super(user);
		this.requestId = requestId;
	}

	@Override
	protected void transformToMessageImpl(IPublishMessage message) {
		super.transformToMessageImpl(message);
		// The long id is written as text, so an id of 42 becomes "42" under the key "requestId".
		message.setValue("requestId", Long.toString(requestId));
	}

}
