package com.ibm.ts.snm.common.jaxrpc.rule;

/**
 * Response of importRules; it carries no data.
 */
public class ImportRulesResponse implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;
}
