/*
 * Audit event for a returnTags request. It records the resource name, the encoding format and the
 * list of tags being returned.
 */
package com.ibm.ts.snm.common.audit.tag;

import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.AbstractSNMAuditEvent;

/**
 * Audit Event for returnTags
 * 
 *
 */
public class ReturnTagsEvent extends AbstractSNMAuditEvent {
	private String resourceName;
	private String encodingFormat;
	/**
	 * The caller's array is kept by reference, not copied. Any change made to it before the
	 * message is built appears in the audit message.
	 */
	private String[] tagList;

	public ReturnTagsEvent(SecurityContext user, String resourceName, String encodingFormat, String[] tagList) {
		super(user);
		this.resourceName = resourceName;
		this.encodingFormat = encodingFormat;
		this.tagList = tagList;
	}

	@Override
	protected void transformToMessageImpl(IPublishMessage message) {
		super.transformToMessageImpl(message);
		message.setValue("resourceName", resourceName);
		message.setValue("encodingFormat", encodingFormat);
		message.setValue("tags", tagList);
	}

}
