/*
 * Checks that each audit event type survives a publish and rebuild. An event is published through
 * the shared Publisher, and the single message a temporary subscriber of the audit topic collects
 * is passed to that event class's message constructor. Each getter of the rebuilt event is then
 * compared with what went in, and the capture and query-request tests also check the source
 * component the message names.
 */
package com.ibm.ts.audit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ibm.rfidic.audit.AuditEvent;
import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.mq.pub.Publisher;
import com.ibm.ts.audit.capture.CaptureAuditEvent;
import com.ibm.ts.audit.qg.QueryOperationEvent;
import com.ibm.ts.audit.qg.QueryRequestEvent;
import com.ibm.ts.audit.qg.QueryResultEvent;

import epcglobal.epcisquery.v1.QueryParam;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Consumer;

import org.junit.Test;

/** Each event is published, received by a subscriber of the audit topic and rebuilt from the message. */
public class AuditEventsTest {

	/**
	 * The subscriber is added before publish and removed in finally, so it never stays on the
	 * topic past this call, even when publish throws. The size check expects exactly one delivery
	 * by the time publish returns.
	 */
	private static IPublishMessage publishAndReceive(AuditEvent event) {
		List<IPublishMessage> received = new ArrayList<IPublishMessage>();
		Consumer<IPublishMessage> subscriber = received::add;
		Publisher.subscribe(AuditEvent.AUDIT_TOPIC, subscriber);
		try {
			event.publish();
		} finally {
			Publisher.unsubscribe(AuditEvent.AUDIT_TOPIC, subscriber);
		}
		assertEquals(1, received.size());
		return received.get(0);
	}

	@Test
	public void captureEventRebuildsAllFields() {
		GregorianCalendar time = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		// The instant has a nonzero millisecond part, and the check below compares
		// getTimeInMillis, so the rebuilt timestamp must match to the millisecond.
		time.setTimeInMillis(1354791600123L);
		IPublishMessage m = publishAndReceive(new CaptureAuditEvent("r1", "src", "ann", time, "ts9", "3 events"));
		assertEquals("Traceability Server Capture", m.getSourceComponent());
		CaptureAuditEvent e = new CaptureAuditEvent(m);
		assertEquals("r1", e.getRequestID());
		assertEquals("src", e.getSourceSystemID());
		assertEquals("ann", e.getUserName());
		assertEquals(time.getTimeInMillis(), e.getTimeStamp().getTimeInMillis());
		assertEquals("ts9", e.getTraceabilityServerID());
		assertEquals("3 events", e.getDetails());
	}

	@Test
	public void queryRequestCarriesBothParameters() {
		QueryParam[] params = { new QueryParam("eventType", "ObjectEvent"), new QueryParam("GE_eventTime", 5) };
		IPublishMessage m = publishAndReceive(new QueryRequestEvent("poll", "bob", "SimpleEventQuery", "q1", params));
		assertEquals("Traceability Server Query", m.getSourceComponent());
		QueryRequestEvent e = new QueryRequestEvent(m);
		assertEquals("poll", e.getQueryType());
		assertEquals("bob", e.getUserName());
		assertEquals("SimpleEventQuery", e.getOperation());
		assertEquals("q1", e.getQueryName());
		assertEquals(2, e.getQueryParams().length);
		assertEquals("eventType", e.getQueryParams()[0].getName());
		assertEquals("ObjectEvent", e.getQueryParams()[0].getValue());
		assertEquals("GE_eventTime", e.getQueryParams()[1].getName());
		// The Integer 5 given above comes back as the String "5", so the rebuilt parameters carry
		// their values as text.
		assertEquals("5", e.getQueryParams()[1].getValue());
	}

	@Test
	public void queryResultRebuildsCountAndResultSet() {
		QueryResultEvent e = new QueryResultEvent(publishAndReceive(new QueryResultEvent(2, new String[] { "a", "b" })));
		assertEquals(2, e.getResultCount());
		// The cast shows getResultSet is not declared as String[]; assertArrayEquals also checks
		// that the order a, b is kept.
		assertArrayEquals(new String[] { "a", "b" }, (String[]) e.getResultSet());
	}

	@Test
	public void queryOperationRebuildsOperationAndOutput() {
		QueryOperationEvent e = new QueryOperationEvent(publishAndReceive(new QueryOperationEvent("subscribe", "ok")));
		assertEquals("subscribe", e.getOperation());
		assertEquals("ok", e.getOutput());
	}
}
