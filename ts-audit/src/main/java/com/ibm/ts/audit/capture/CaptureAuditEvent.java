package com.ibm.ts.audit.capture;

import com.ibm.rfidic.audit.AuditEvent;
import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.mq.pub.PublishException;

import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

/**
 * Class for auditing capture operations.
 */
public class CaptureAuditEvent extends AuditEvent {

	/**
	 * These key strings are the field names in the published message. Reading and writing share
	 * them, so renaming one stops older messages from being read.
	 */
	private static final String REQUEST_ID_KEY = "requestID";
	private static final String SOURCE_SYSTEM_ID_KEY = "sourceSystemID";
	private static final String USER_NAME_KEY = "userName";
	private static final String TIME_STAMP_KEY = "timeStamp";
	private static final String DETAILS_KEY = "details";
	private static final String TRACEABILITY_SERVER_ID_KEY = "traceabilityServerID";

	private String requestID;
	private String sourceSystemID;
	private String userName;
	private GregorianCalendar timeStamp;
	private String traceabilityServerID;
	private String details;

	/**
	 * One factory serves both directions of the timestamp conversion, so the text written and the
	 * text parsed keep the same form.
	 */
	private static DatatypeFactory typeFactory;

	static {
		// The factory is created once when the class loads. PublishException is thrown from a
		// static initializer, so it is unchecked. A failure therefore makes class initialization
		// fail and no instance can be built.
		try {
			typeFactory = DatatypeFactory.newInstance();
		} catch (DatatypeConfigurationException e) {
			throw new PublishException(e);
		}
	}

	/**
	 * Creates an instance of this class with parameter values given
	 * 
	 * @param requestID
	 * @param sourceSystemID
	 * @param userName
	 * @param timeStamp
	 * @param traceabilityServerID
	 * @param details
	 */
	public CaptureAuditEvent(String requestID, String sourceSystemID, String userName, GregorianCalendar timeStamp,
			String traceabilityServerID, String details) {
		this.requestID = requestID;
		this.sourceSystemID = sourceSystemID;
		this.userName = userName;
		this.timeStamp = timeStamp;
		this.traceabilityServerID = traceabilityServerID;
		this.details = details;
	}

	/**
	 * Creates an instance of this class by populating all fields from the information contained in the given
	 * publish message
	 * 
	 * @param message
	 *            Publish message containing information to populate fields in this class
	 */
	public CaptureAuditEvent(IPublishMessage message) {
		super(message);
	}

	/**
	 * @return the request ID
	 */
	public String getRequestID() {
		return requestID;
	}

	/**
	 * @return the source system ID
	 */
	public String getSourceSystemID() {
		return sourceSystemID;
	}

	/**
	 * @return the user name
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @return the timestamp
	 */
	public GregorianCalendar getTimeStamp() {
		return timeStamp;
	}

	/**
	 * @return the traceability server ID
	 */
	public String getTraceabilityServerID() {
		return traceabilityServerID;
	}

	/**
	 * @return the details
	 */
	public String getDetails() {
		return details;
	}

	/**
	 * {@inheritDoc}
	 */
	protected void populateFromMessageImpl(IPublishMessage message) {
		requestID = message.getStringValue(REQUEST_ID_KEY);
		sourceSystemID = message.getStringValue(SOURCE_SYSTEM_ID_KEY);
		userName = message.getStringValue(USER_NAME_KEY);
		// The value is parsed as an XML Schema dateTime string. A missing or malformed value
		// throws here, and fields below this line are not set.
		timeStamp = typeFactory.newXMLGregorianCalendar(message.getStringValue(TIME_STAMP_KEY)).toGregorianCalendar();
		details = message.getStringValue(DETAILS_KEY);
		traceabilityServerID = message.getStringValue(TRACEABILITY_SERVER_ID_KEY);
	}

	/**
	 * {@inheritDoc}
	 */
	protected void transformToMessageImpl(IPublishMessage message) {
		// This label marks every capture audit message, whichever constructor built the event.
		message.setSourceComponent("Traceability Server Capture");
		message.setValue(REQUEST_ID_KEY, requestID);
		message.setValue(SOURCE_SYSTEM_ID_KEY, sourceSystemID);
		message.setValue(USER_NAME_KEY, userName);
		// The calendar is written in XML Schema dateTime form, which line 122 reads back.
		message.setValue(TIME_STAMP_KEY, typeFactory.newXMLGregorianCalendar(timeStamp).toXMLFormat());
		message.setValue(DETAILS_KEY, details);
		message.setValue(TRACEABILITY_SERVER_ID_KEY, traceabilityServerID);
	}
}
