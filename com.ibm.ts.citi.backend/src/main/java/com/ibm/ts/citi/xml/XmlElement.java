/*
 * Pairs an element name with the Vector of attribute names that XmlDescriptor builds and
 * XmlHandler reads when writing XML.
 */
package com.ibm.ts.citi.xml;

import java.util.Vector;

public class XmlElement
{
	private String element;
	private Vector attributes;

	/**
	 * @param element
	 * @param attributes
	 */
	public XmlElement(String element, Vector attributes)
	{
		this.element = element;
		// The Vector is kept by reference, not copied.
		this.attributes = attributes;
	}

	public String getElement()
	{
		return this.element;
	}
	
	public Vector getAttributes()
	{
		return this.attributes;
	}
}
