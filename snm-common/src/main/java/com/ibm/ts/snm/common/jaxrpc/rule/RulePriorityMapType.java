/*
 * Pairs a rule name with an int priority for getRulePriorities and setRulePriorities. Because
 * priority is a primitive, a map whose priority is never set carries 0.
 */
package com.ibm.ts.snm.common.jaxrpc.rule;

/**
 * A rule name with its priority.
 */
public class RulePriorityMapType implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;
	private String ruleName;
	private int priority;

	public String getRuleName()
	{
		return ruleName;
	}

	public void setRuleName(String ruleName)
	{
		this.ruleName = ruleName;
	}

	public int getPriority()
	{
		return priority;
	}

	public void setPriority(int priority)
	{
		this.priority = priority;
	}
}
