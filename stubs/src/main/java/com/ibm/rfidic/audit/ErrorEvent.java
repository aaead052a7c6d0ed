// Stand-in for the RFIDIC server base's error event, which no registry serves.
package com.ibm.rfidic.audit;

import com.ibm.rfidic.utils.mq.pub.IPublishMessage;

/**
 * An application error published on the audit topic: error code, description and source component.
 */
public class ErrorEvent extends AuditEvent {

	public static final String ERROR_CODE_KEY = "errorCode";
	public static final String ERROR_DESCRIPTION_KEY = "errorDescription";

	private String errorCode;
	private String description;
	private String sourceComponent;

	public ErrorEvent(IPublishMessage message) {
		super(message);
	}

	public ErrorEvent(String errorCode, String description, String sourceComponent) {
		this.errorCode = errorCode;
		this.description = description;
		this.sourceComponent = sourceComponent;
	}

	protected void transformToMessageImpl(IPublishMessage message) {
		message.setSourceComponent(sourceComponent);
		if (errorCode != null) {
			message.setValue(ERROR_CODE_KEY, errorCode);
		}
		message.setValue(ERROR_DESCRIPTION_KEY, description);
	}

	protected void populateFromMessageImpl(IPublishMessage message) {
		sourceComponent = message.getSourceComponent();
		errorCode = message.getStringValue(ERROR_CODE_KEY);
		description = message.getStringValue(ERROR_DESCRIPTION_KEY);
	}
}
