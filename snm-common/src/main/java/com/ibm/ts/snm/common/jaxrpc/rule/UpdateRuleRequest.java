package com.ibm.ts.snm.common.jaxrpc.rule;

/**
 * Request of updateRule: the rule's name and either an EndRangeUpdateType or an AttributesUpdateType.
 */
public class UpdateRuleRequest implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;
	private String ruleName;
	private Object updateParameters;

	public String getRuleName()
	{
		return ruleName;
	}

	public void setRuleName(String ruleName)
	{
		this.ruleName = ruleName;
	}

	public Object getUpdateParameters()
	{
		return updateParameters;
	}

	public void setUpdateParameters(Object updateParameters)
	{
		this.updateParameters = updateParameters;
	}
}
