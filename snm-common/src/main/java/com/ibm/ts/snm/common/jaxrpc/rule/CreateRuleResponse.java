package com.ibm.ts.snm.common.jaxrpc.rule;

/**
 * Response of createRule; it carries no data.
 */
public class CreateRuleResponse implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;
}
