package com.ibm.ts.snm.common.jaxrpc.rule;

/**
 * Response of updateRule; it carries no data.
 */
public class UpdateRuleResponse implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;
}
