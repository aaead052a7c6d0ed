/*
 * Audit event for a tag-creation request. The constructor captures the request's parameters. The
 * message step writes each parameter under a key that matches its field name, after the base class
 * has filled in its own values.
 */
package com.ibm.ts.snm.common.audit.tag;

import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.AbstractSNMAuditEvent;

/**
 * Audit event for a request to create tags.
 * 
 */
public class CreateTagEvent extends AbstractSNMAuditEvent {
	private String encodingFormat;
	private String allocationType;
	private String idType;
	/**
	 * Held as a primitive, so it cannot be null. It is written as decimal text, so a quantity of
	 * 500 becomes "500" in the message.
	 */
	private long quantity;
	private String requestSource;
	private String ruleName;
	private String resourceName;
	private String filterValue;

	public CreateTagEvent(SecurityContext user, String encodingFormat, String allocationType, String idType,
			long quantity, String requestSource, String ruleName, String resourceName, String filterValue) {
		super(user);
		this.encodingFormat = encodingFormat;
		this.allocationType = allocationType;
		this.idType = idType;
		this.quantity = quantity;
		this.requestSource = requestSource;
		this.ruleName = ruleName;
		this.resourceName = resourceName;
		this.filterValue = filterValue;
	}

	@Override
	protected void transformToMessageImpl(IPublishMessage message) {
		// The base class's values are written first. The string fields are then passed on
		// unchanged, so a null field reaches setValue as null.
		super.transformToMessageImpl(message);
		message.setValue("encodingFormat", encodingFormat);
		message.setValue("allocationType", allocationType);
		message.setValue("idType", idType);
		message.setValue("quantity", Long.toString(quantity));
		message.setValue("requestSource", requestSource);
		message.setValue("ruleName", ruleName);
		message.setValue("resourceName", resourceName);
		message.setValue("filterValue", filterValue);
	}

}
