/*
 * Carries a caller's request to NumberManager.createTags, which reads it through this class after
 * a cast. A rule name, when not empty, chooses the rule directly; otherwise the resource name, the
 * encoding format and the optional id and allocation types filter rules by priority.
 */
package com.ibm.ts.snm.common.numbermanager;

/**
 * A request for serial numbers, as createTag received it.
 */
public class TagRequest implements com.ibm.ts.snm.common.managers.ITagRequest {

	private String allocationType;
	private String encodingFormat;
	private String idType;
	/**
	 * Must be above 0; it is also the least number of free serials a rule needs in order to be
	 * chosen.
	 */
	private long quantity;
	private String requestSource;
	private String ruleName;
	private String resourceName;
	/**
	 * Kept as text: null or empty means filter 0, otherwise it must be a single digit from 0 to 7.
	 */
	private String filterValue;

	public String getAllocationType() {
		return allocationType;
	}

	public void setAllocationType(String allocationType) {
		this.allocationType = allocationType;
	}

	public String getEncodingFormat() {
		return encodingFormat;
	}

	public void setEncodingFormat(String encodingFormat) {
		this.encodingFormat = encodingFormat;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public long getQuantity() {
		return quantity;
	}

	public void setQuantity(long quantity) {
		this.quantity = quantity;
	}

	public String getRequestSource() {
		return requestSource;
	}

	public void setRequestSource(String requestSource) {
		this.requestSource = requestSource;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getFilterValue() {
		return filterValue;
	}

	public void setFilterValue(String filterValue) {
		this.filterValue = filterValue;
	}

}
