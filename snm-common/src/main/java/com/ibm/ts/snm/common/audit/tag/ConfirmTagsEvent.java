/*
 * Audit event for a confirmTags request. It keeps the caller's request id and writes it to the
 * published message.
 */
package com.ibm.ts.snm.common.audit.tag;

import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.AbstractSNMAuditEvent;

/**
 * Audit Event for confirmTags
 * 
 *
 */
public class ConfirmTagsEvent extends AbstractSNMAuditEvent {
	private String requestId;

	public ConfirmTagsEvent(SecurityContext user, String requestId) {
		super(user);
		this.requestId = requestId;
	}

	@Override
	protected void transformToMessageImpl(IPublishMessage message) {
		// The base class fills in the message first. Only after that is the request id added under
		// the key "requestId".
		super.transformToMessageImpl(message);
		message.setValue("requestId", requestId);
	}

}
