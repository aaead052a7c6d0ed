package com.ibm.ts.snm.common.audit;

import com.ibm.rfidic.audit.ErrorEvent;
import com.ibm.rfidic.utils.mq.pub.IPublishMessage;

/**
 * Serial Number Management error event. Generated for logging application errors
 *
 */
public class SNMErrorEvent extends ErrorEvent {

	/**
	 * Rebuilds an error event from a received message.
	 */
	public SNMErrorEvent(final IPublishMessage message) {
		super(message);
	}

	/**
	 * Constructor for logging errors.
	 * @param errorDescription
	 */
	public SNMErrorEvent(final String errorDescription) {
		// No error code is set. The event carries only the description and the SNM component.
		super(null, errorDescription, SNMAuditHelper.SNM_AUDIT_COMPONENT);
	}

	public SNMErrorEvent(String errorCode, String errorDescription) {
		super(errorCode, errorDescription, SNMAuditHelper.SNM_AUDIT_COMPONENT);
	}

}
