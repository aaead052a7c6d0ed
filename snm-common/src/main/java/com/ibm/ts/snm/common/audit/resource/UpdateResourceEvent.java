/*
 * Audits an update of one resource: the current name is always written, while the new name and
 * encoding format are written only when non-null.
 */
package com.ibm.ts.snm.common.audit.resource;

import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.AbstractSNMAuditEvent;

/**
 * Updating an existing resource.  The new resource name and encoding format are optional.
 */
public class UpdateResourceEvent extends AbstractSNMAuditEvent {
	
	private static final String NEW_RESOURCE_NAME_KEY = "newResourceName";
	
	private final String resourceName;
	private final String newResourceName;
	private final String encodingFormat;

	public UpdateResourceEvent(SecurityContext user,
			                   String resourceName,
			                   String newResourceName,
			                   String encodingFormat) {
		super(user);
		this.resourceName = resourceName;
		this.newResourceName = newResourceName;
		this.encodingFormat = encodingFormat;
	}

	@Override
	protected void transformToMessageImpl(IPublishMessage message) {
		super.transformToMessageImpl(message);
		// Unlike the two optional values, resourceName is passed to setValue with no null check.
		message.setValue("resourceName", resourceName);
		if (newResourceName != null) {
			message.setValue(NEW_RESOURCE_NAME_KEY, newResourceName);
		}
		if (encodingFormat != null) {
			message.setValue("encodingFormat", encodingFormat);
		}
	}

}
