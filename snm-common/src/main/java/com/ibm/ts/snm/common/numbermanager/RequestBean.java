package com.ibm.ts.snm.common.numbermanager;

/**
 * A stored tag request: the rule and resource its serial numbers came from, the tag encoding and
 * filter value they are given out in, and whether it was confirmed.
 */
public class RequestBean {

	private long requestId;
	private int ruleId;
	private int resourceId;
	private String encodingType;
	private int filterValue;
	private boolean confirmed;

	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	public int getRuleId() {
		return ruleId;
	}

	public void setRuleId(int ruleId) {
		this.ruleId = ruleId;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public String getEncodingType() {
		return encodingType;
	}

	public void setEncodingType(String encodingType) {
		this.encodingType = encodingType;
	}

	public int getFilterValue() {
		return filterValue;
	}

	public void setFilterValue(int filterValue) {
		this.filterValue = filterValue;
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
	}
}
