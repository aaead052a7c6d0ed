package com.ibm.ts.snm.common.jaxrpc.rule;

/**
 * Response of setRulePriorities; it carries no data.
 */
public class SetRulePrioritiesResponse implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;
}
