/*
 * Carries the criteria that getRules, getRulePriorities and exportRules use to pick rules. The
 * example builds one filter on resourceName alone and another on ruleName alone. Every other field
 * of those filters stays null.
 */
package com.ibm.ts.snm.common.jaxrpc.rule;

/**
 * Selects rules; every field that is set must match.
 */
public class RuleFilter implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;
	private String ruleName;
	private String ruleType;
	private String resourceName;
	private String encodingFormat;
	private String idType;
	private String allocationType;
	private String allocationStrategy;
	/**
	 * priority is an Integer rather than an int so that a filter can leave it null. A primitive
	 * would default to 0 and could not be told apart from asking for priority 0.
	 */
	private Integer priority;

	public String getRuleName()
	{
		return ruleName;
	}

	public void setRuleName(String ruleName)
	{
		this.ruleName = ruleName;
	}

	public String getRuleType()
	{
		return ruleType;
	}

	public void setRuleType(String ruleType)
	{
		this.ruleType = ruleType;
	}

	public String getResourceName()
	{
		return resourceName;
	}

	public void setResourceName(String resourceName)
	{
		this.resourceName = resourceName;
	}

	public String getEncodingFormat()
	{
		return encodingFormat;
	}

	public void setEncodingFormat(String encodingFormat)
	{
		this.encodingFormat = encodingFormat;
	}

	public String getIdType()
	{
		return idType;
	}

	public void setIdType(String idType)
	{
		this.idType = idType;
	}

	public String getAllocationType()
	{
		return allocationType;
	}

	public void setAllocationType(String allocationType)
	{
		this.allocationType = allocationType;
	}

	public String getAllocationStrategy()
	{
		return allocationStrategy;
	}

	public void setAllocationStrategy(String allocationStrategy)
	{
		this.allocationStrategy = allocationStrategy;
	}

	public Integer getPriority()
	{
		return priority;
	}

	public void setPriority(Integer priority)
	{
		this.priority = priority;
	}
}
