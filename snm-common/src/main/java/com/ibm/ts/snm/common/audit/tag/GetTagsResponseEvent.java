/*
 * Audit event for a getTags reply. It holds the ITagResponse and copies the quantity, encoding
 * format, tag prefix and tags into the message.
 */
package com.ibm.ts.snm.common.audit.tag;

import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.AbstractSNMAuditEvent;
import com.ibm.ts.snm.common.managers.ITagResponse;

/**
 * Audit Event for the response to getTags
 * 
 *
 */
public class GetTagsResponseEvent extends AbstractSNMAuditEvent {
	/**
	 * This field is read only when the message is built. The values that get published are
	 * therefore the ones the response returns at that moment, not at construction.
	 */
	final ITagResponse tagResponse;

	public GetTagsResponseEvent(SecurityContext user, ITagResponse tagResponse) {
		super(user);
		this.tagResponse = tagResponse;
	}

	@Override
	protected void transformToMessageImpl(IPublishMessage message) {
		super.transformToMessageImpl(message);
		message.setValue("quantity", Long.toString(tagResponse.getQuantity()));
		message.setValue("encodingFormat", tagResponse.getEncodingFormat());
		message.setValue("tagPrefix", tagResponse.getTagPrefix());
		message.setValue("tags", tagResponse.getTags());
	}

}
