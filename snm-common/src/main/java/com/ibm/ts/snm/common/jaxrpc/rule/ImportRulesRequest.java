/*
 * Wraps the RuleType array that importRules sends in one call; importRulesXML takes rules as an
 * XML string instead.
 */
package com.ibm.ts.snm.common.jaxrpc.rule;

/**
 * Request of importRules.
 */
public class ImportRulesRequest implements java.io.Serializable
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
