/*
 * Wraps the one RuleType that createRule sends; the example's createRequest fills it.
 */
package com.ibm.ts.snm.common.jaxrpc.rule;

/**
 * Request of createRule.
 */
public class CreateRuleRequestType implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;
	private RuleType rule;

	public RuleType getRule()
	{
		return rule;
	}

	public void setRule(RuleType rule)
	{
		this.rule = rule;
	}
}
