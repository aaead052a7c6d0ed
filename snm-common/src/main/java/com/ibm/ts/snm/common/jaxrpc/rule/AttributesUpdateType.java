// JAX-RPC bean of the serial-number services (generated from their WSDL, which is not in the checkout); shaped by its callers.
package com.ibm.ts.snm.common.jaxrpc.rule;

/**
 * Carries the changes for one rule update. Every field is a reference type, so any field can stay
 * null. Priority is an Integer for that reason, unlike the int in RulePriorityMapType.
 */
public class AttributesUpdateType implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The JavaBeans property name comes from getNew_rule_name and setNew_rule_name exactly as
	 * written, underscore included. Renaming either method changes the property name a serializer
	 * reads and writes.
	 */
	private String new_rule_name;
	private Integer priority;
	private String resourceName;
	private String encodingFormat;
	private String idType;
	private String allocationType;
	private String allocationStrategy;
	/**
	 * The range bounds are Strings rather than numbers, so a bound keeps whatever digits the
	 * caller sends, leading zeros included. The example passes "1" and "1000".
	 */
	private String startRange;
	private String endRange;

	public String getNew_rule_name() {
		return new_rule_name;
	}

	public void setNew_rule_name(String new_rule_name) {
		this.new_rule_name = new_rule_name;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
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

	public String getAllocationType() {
		return allocationType;
	}

	public void setAllocationType(String allocationType) {
		this.allocationType = allocationType;
	}

	public String getAllocationStrategy() {
		return allocationStrategy;
	}

	public void setAllocationStrategy(String allocationStrategy) {
		this.allocationStrategy = allocationStrategy;
	}

	public String getStartRange() {
		return startRange;
	}

	public void setStartRange(String startRange) {
		this.startRange = startRange;
	}

	public String getEndRange() {
		return endRange;
	}

	public void setEndRange(String endRange) {
		this.endRange = endRange;
	}

}
