/*
 * Audit event for a getTagRange request. It records the request id as a string and adds it to the
 * message after the base class's values.
 */
package com.ibm.ts.snm.common.audit.tag;

import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.AbstractSNMAuditEvent;

/**
 * Audit Event for getTagRange
 * 
 *
 */
public class GetTagRangeEvent extends AbstractSNMAuditEvent {
	private String requestId;

	public GetTagRangeEvent(SecurityContext user, String requestId) {
		super(user);
		this.requestId = requestId;
	}

	@Override
	protected void transformToMessageImpl(IPublishMessage message) {
		super.transformToMessageImpl(message);
		message.setValue("requestId", requestId);
	}

}
