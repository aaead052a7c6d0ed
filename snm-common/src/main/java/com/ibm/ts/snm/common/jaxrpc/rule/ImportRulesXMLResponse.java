package com.ibm.ts.snm.common.jaxrpc.rule;

/**
 * Response of importRulesXML; it carries no data.
 */
public class ImportRulesXMLResponse implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;
}
