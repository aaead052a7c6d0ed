/*
 * Carries the matched rules as an array that can be null; the example's names() checks for null
 * before iterating.
 */
package com.ibm.ts.snm.common.jaxrpc.rule;

/**
 * Response of getRules.
 */
public class GetRulesResponse implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;
	private RuleType[] rules;

	public RuleType[] getRules()
	{
		return rules;
	}

	public void setRules(RuleType[] rules)
	{
		this.rules = rules;
	}
}
