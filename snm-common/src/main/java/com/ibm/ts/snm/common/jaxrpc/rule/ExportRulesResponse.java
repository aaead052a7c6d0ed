package com.ibm.ts.snm.common.jaxrpc.rule;

/**
 * Response of exportRules: the rules XML wrapped in a content element.
 */
public class ExportRulesResponse implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;
	private org.w3c.dom.Element content;

	public org.w3c.dom.Element getContent()
	{
		return content;
	}

	public void setContent(org.w3c.dom.Element content)
	{
		this.content = content;
	}
}
