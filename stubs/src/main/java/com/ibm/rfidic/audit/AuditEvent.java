// Stand-in for the RFIDIC server base's audit event, which no registry serves.
package com.ibm.rfidic.audit;

import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.mq.pub.PublishMessage;
import com.ibm.rfidic.utils.mq.pub.Publisher;

/**
 * An audit event is written to a message and published on the audit topic; a subscriber rebuilds
 * it from the message it receives through the (IPublishMessage) constructor.
 */
public abstract class AuditEvent {

	/** The topic all audit and error events are published on. */
	public static final String AUDIT_TOPIC = "rfidic/audit";

	protected AuditEvent() {
	}

	protected AuditEvent(IPublishMessage message) {
		populateFromMessageImpl(message);
	}

	protected abstract void transformToMessageImpl(IPublishMessage message);

	protected abstract void populateFromMessageImpl(IPublishMessage message);

	public void publish() {
		PublishMessage message = new PublishMessage();
		transformToMessageImpl(message);
		Publisher.publish(AUDIT_TOPIC, message);
	}
}
