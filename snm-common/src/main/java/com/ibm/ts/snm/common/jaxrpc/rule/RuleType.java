// JAX-RPC bean of the serial-number services (generated from their WSDL, which is not in the checkout); shaped by its callers.
package com.ibm.ts.snm.common.jaxrpc.rule;

/**
 * Web-service form of a rule. RuleXMLToBeanMapper fills one from each rule element and passes it
 * to RuleManagerPortDelegate.createEngineRule.
 */
public class RuleType implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String ruleName;
	private String ruleType;
	private String resourceName;
	private String encodingFormat;
	/**
	 * Stays null when the rule's priority element is missing or empty.
	 */
	private Integer priority;
	/**
	 * When a rule element holds several idClass elements, RuleXMLToBeanMapper keeps only the last
	 * one.
	 */
	private IdClassType idClass;
	/**
	 * RuleXMLToBeanMapper always fills this with a RangeType, keeping the last spaceDefinition
	 * element.
	 */
	private SpaceDefinitionType spaceDefinition;

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public String getRuleType() {
		return ruleType;
	}

	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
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

	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public IdClassType getIdClass() {
		return idClass;
	}

	public void setIdClass(IdClassType idClass) {
		this.idClass = idClass;
	}

	public SpaceDefinitionType getSpaceDefinition() {
		return spaceDefinition;
	}

	public void setSpaceDefinition(SpaceDefinitionType spaceDefinition) {
		this.spaceDefinition = spaceDefinition;
	}

}
