package com.ibm.ts.snm.common.jaxrpc.rule;

/**
 * Response of deleteRules; it carries no data.
 */
public class DeleteRulesResponse implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;
}
