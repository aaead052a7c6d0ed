/*
 * Carries a query operation and its output as an audit event, built either from the two strings or
 * from a publish message. transformToMessageImpl writes both values under fixed keys and tags the
 * source component. populateFromMessageImpl reads the same keys back, so both methods must keep
 * using the same key constants for a round trip to work.
 */
package com.ibm.ts.audit.qg;

import com.ibm.rfidic.audit.AuditEvent;
import com.ibm.rfidic.utils.mq.pub.IPublishMessage;

public class QueryOperationEvent extends AuditEvent {

	private static final String OPERATION_KEY = "operation";
	private static final String OUTPUT_KEY = "output";
	
	private String operation;
	private String output;
	
	public QueryOperationEvent(String operation, String output) {
		this.operation = operation;
		this.output = output;
	}

	public QueryOperationEvent(IPublishMessage message) {
		super(message);
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getOutput() {
		return output;
	}

	public void setOutput(String output) {
		this.output = output;
	}

	protected void transformToMessageImpl(IPublishMessage message) {
		message.setValue(OPERATION_KEY, operation);
		message.setValue(OUTPUT_KEY, output);
		message.setSourceComponent("Traceability Server Query");
	}
	
	protected void populateFromMessageImpl(IPublishMessage message) {
		operation = message.getStringValue(OPERATION_KEY);
		output = message.getStringValue(OUTPUT_KEY);
	}


}
