/*
 * Audit event for a getTags request. It records the request id and the format asked for in the tag
 * response. Both strings are added to the message after the base class's own values.
 */
package com.ibm.ts.snm.common.audit.tag;

import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.AbstractSNMAuditEvent;

/**
 * Audit Event for getTags
 * 
 *
 */
public class GetTagsEvent extends AbstractSNMAuditEvent {
	private String requestId;
	private String tagResponseFormat;

	public GetTagsEvent(SecurityContext user, String requestId, String tagResponseFormat) {
		super(user);
		this.requestId = requestId;
		this.tagResponseFormat = tagResponseFormat;
	}

	@Override
	protected void transformToMessageImpl(IPublishMessage message) {
		super.transformToMessageImpl(message);
		message.setValue("requestId", requestId);
		message.setValue("tagResponseFormat", tagResponseFormat);
	}

}
