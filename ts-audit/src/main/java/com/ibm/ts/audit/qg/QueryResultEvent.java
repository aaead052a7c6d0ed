/*
 * Records a query's result count and result set as an audit event, built either directly or from a
 * publish message. transformToMessageImpl writes the count as a decimal string, and
 * populateFromMessageImpl parses it back into an int and returns the stored set as a plain Object.
 */
package com.ibm.ts.audit.qg;

import com.ibm.rfidic.audit.AuditEvent;
import com.ibm.rfidic.utils.logger.Logger;
import com.ibm.rfidic.utils.mq.pub.IPublishMessage;

public class QueryResultEvent extends AuditEvent {

	private static final String RESULT_COUNT_KEY = "resultCount";
	private static final String RESULT_SET_KEY = "resultSet";
	
	private static final Logger log = Logger.getLogger(QueryResultEvent.class);

	private int resultCount;
	private Object resultSet;
	
	public QueryResultEvent(int resultCount, Object resultSet) {
		this.resultCount = resultCount;
		this.resultSet = resultSet;
	}

	public QueryResultEvent(IPublishMessage message) {
		super(message);
	}

	protected void populateFromMessageImpl(IPublishMessage message) {
		// parseInt throws NumberFormatException if the count key is missing (null) or its text is
		// not a decimal integer.
		resultCount = Integer.parseInt(message.getStringValue(RESULT_COUNT_KEY));
		// The result set comes back as the String or String[] that was published, or null.
		resultSet = message.getValue(RESULT_SET_KEY);
	}

	protected void transformToMessageImpl(IPublishMessage message) {
		message.setSourceComponent("Traceability Server Query");
		message.setValue(RESULT_COUNT_KEY, Integer.toString(resultCount));
		// Any other type, null included, leaves the result set key unwritten, and only a debug log
		// line records that.
		if (resultSet instanceof String) {
			message.setValue(RESULT_SET_KEY, (String) resultSet);
		} else if (resultSet instanceof String[]) {
			message.setValue(RESULT_SET_KEY, (String[]) resultSet);
		} else {
			if (log.isDebugEnabled()) log.debug("Unsupported result type: " + (resultSet == null ? null : resultSet.getClass().getName()));
		}
	}

	public int getResultCount() {
		return resultCount;
	}

	public Object getResultSet() {
		return resultSet;
	}
}
