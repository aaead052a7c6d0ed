/*
 * Carries the details of one query request as an audit event and turns them into, and back from, a
 * publish message keyed by fixed strings. transformToMessageImpl writes each field and packs the
 * parameter array into a single string of <param> elements. populateFromMessageImpl reads the same
 * keys and parses that string back with PARAM_PATTERN. Names and values are escaped for &, < and >
 * on the way out and unescaped on the way in, so they cannot break the element markup.
 */
package com.ibm.ts.audit.qg;

import com.ibm.rfidic.audit.AuditEvent;
import com.ibm.rfidic.utils.mq.pub.IPublishMessage;

import epcglobal.epcisquery.v1.QueryParam;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QueryRequestEvent extends AuditEvent {

	private static final String QUERY_TYPE_KEY = "queryType";
	private static final String USER_NAME_KEY = "userName";
	private static final String OPERATION_KEY = "operation";
	private static final String QUERY_NAME_KEY = "queryName";
	private static final String QUERY_PARAMS_KEY = "queryParams";
	/**
	 * Lazy groups stop each match at the first closing tag, and DOTALL lets values span lines.
	 * Escaped content holds no literal "<", so a name or value cannot contain a closing tag.
	 */
	private static final Pattern PARAM_PATTERN = Pattern.compile("<param><name>(.*?)</name><value>(.*?)</value></param>", Pattern.DOTALL);
	
	private String queryType;
	private String userName;
	private String operation;
	private String queryName;
	private QueryParam[] queryParams;
	
	/**
	 * Keeps the caller's array itself, so changes made to it before publishing reach the message.
	 */
	public QueryRequestEvent(String queryType, String userName, String operation, String queryName, QueryParam[] queryParams) {
		this.queryType = queryType;
		this.userName = userName;
		this.operation = operation;
		this.queryName = queryName;
		this.queryParams = queryParams;
	}

	public QueryRequestEvent(IPublishMessage message) {
		super(message);
	}

	protected void populateFromMessageImpl(IPublishMessage message) {
		queryType = message.getStringValue(QUERY_TYPE_KEY);
		userName = message.getStringValue(USER_NAME_KEY);
		operation = message.getStringValue(OPERATION_KEY);
		queryName = message.getStringValue(QUERY_NAME_KEY);
		String params = message.getStringValue(QUERY_PARAMS_KEY);
		// A missing key leaves queryParams as it stands, which is null for a fresh event, rather
		// than setting an empty array.
		if (params != null) queryParams = parsedParams(params);
	}

	/**
	 * Reads back what serializedParams wrote. Each value comes back as its string form.
	 */
	private static QueryParam[] parsedParams(String params) {
		List<QueryParam> list = new ArrayList<QueryParam>();
		Matcher m = PARAM_PATTERN.matcher(params);
		// Text outside complete <param> elements is skipped, and a string with none gives an empty
		// array.
		while (m.find()) {
			list.add(new QueryParam(unescaped(m.group(1)), unescaped(m.group(2))));
		}
		return list.toArray(new QueryParam[list.size()]);
	}

	private static String escaped(Object o) {
		// Ampersands go first so the ones added by the later replacements are not escaped twice.
		// String.valueOf writes a null name or value as the text "null", which reads back as that
		// string.
		return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String unescaped(String s) {
		// Ampersands go last, so an escaped "&amp;lt;" comes back as the text "&lt;" that was
		// written, not as "<".
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}

	protected void transformToMessageImpl(IPublishMessage message) {
		message.setSourceComponent("Traceability Server Query");
		message.setValue(QUERY_TYPE_KEY, queryType);
		message.setValue(USER_NAME_KEY, userName);
		message.setValue(OPERATION_KEY, operation);
		// Optional fields are left out of the message when null rather than written as null.
		if (queryName != null) message.setValue(QUERY_NAME_KEY, queryName);
		if (queryParams != null) message.setValue(QUERY_PARAMS_KEY, serializedParams(queryParams));
	}
	
	/**
	 * Builds one <param> element per entry, in array order. For example, name "a" with value 1
	 * followed by name "b" with value 2 gives
	 * "<param><name>a</name><value>1</value></param><param><name>b</name><value>2</value></param>".
	 * An empty array gives an empty string, and a null entry throws.
	 */
	private static String serializedParams(QueryParam[] params) {
		StringBuilder builder = new StringBuilder();
		for(QueryParam param : params) {
			builder.append("<param><name>");
			builder.append(escaped(param.getName()));
			builder.append("</name><value>");
			// A null value is written as "null" and any other value through its toString.
			builder.append(escaped(param.getValue()));
			builder.append("</value></param>");
		}
		return builder.toString();
	}

	public QueryParam[] getQueryParams() {
		return queryParams;
	}

	public void setQueryParams(QueryParam[] queryParams) {
		this.queryParams = queryParams;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getQueryName() {
		return queryName;
	}

	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}

	public String getQueryType() {
		return queryType;
	}

	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
