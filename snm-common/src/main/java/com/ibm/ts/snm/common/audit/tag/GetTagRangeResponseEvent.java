/*
 * Audit event for a getTagRange reply. It keeps the TagRange result. When the message is built, it
 * reads the encoding format, quantity, start tag and end tag from that result.
 */
package com.ibm.ts.snm.common.audit.tag;

import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.AbstractSNMAuditEvent;
import com.ibm.ts.snm.common.jaxrpc.tag.TagRange;

/**
 * Audit Event for the response to getTagRange
 * 
 *
 */
public class GetTagRangeResponseEvent extends AbstractSNMAuditEvent {
	private TagRange response;

	public GetTagRangeResponseEvent(SecurityContext user, TagRange response) {
		super(user);
		this.response = response;
	}

	@Override
	protected void transformToMessageImpl(IPublishMessage message) {
		// The response is read here without a null check, so this event needs a non-null TagRange
		// from its constructor.
		super.transformToMessageImpl(message);
		message.setValue("encodingFormat", response.getEncodingFormat());
		// The quantity is turned into decimal text before it is written.
		message.setValue("quantity", Long.toString(response.getQuantity()));
		message.setValue("startTag", response.getStartTag());
		message.setValue("endTag", response.getEndTag());
	}

}
