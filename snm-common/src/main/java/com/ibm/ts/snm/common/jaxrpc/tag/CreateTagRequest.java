// JAX-RPC bean of the serial-number services (generated from their WSDL, which is not in the checkout); shaped by its callers.
package com.ibm.ts.snm.common.jaxrpc.tag;

/**
 * Has a setter for each value that ITagRequest can set, plus getters to read the values back.
 */
public class CreateTagRequest implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String encodingFormat;
	private String ruleName;
	private String resourceName;
	/**
	 * idType and allocationType carry the same names as the fields of a rule's IdClassType.
	 */
	private String idType;
	private String allocationType;
	/**
	 * A primitive long, unlike the other fields, so it reads 0 rather than null when never set.
	 */
	private long quantity;
	private String filterValue;
	private String requestSource;

	public String getEncodingFormat() {
		return encodingFormat;
	}

	public void setEncodingFormat(String encodingFormat) {
		this.encodingFormat = encodingFormat;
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

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public String getAllocationType() {
		return allocationType;
	}

	public void setAllocationType(String allocationType) {
		this.allocationType = allocationType;
	}

	public long getQuantity() {
		return quantity;
	}

	public void setQuantity(long quantity) {
		this.quantity = quantity;
	}

	public String getFilterValue() {
		return filterValue;
	}

	public void setFilterValue(String filterValue) {
		this.filterValue = filterValue;
	}

	public String getRequestSource() {
		return requestSource;
	}

	public void setRequestSource(String requestSource) {
		this.requestSource = requestSource;
	}

}
