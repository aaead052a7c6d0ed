package com.ibm.ts.citi.xml;

import com.ibm.ts.citi.model.DataBean;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fills a DataBean from SAX events. Each element or attribute name is a key, and each occurrence
 * appends one value under it.
 */
public class CitiSAXHandler extends DefaultHandler
{
	private DataBean bean;
	private String element = null;
	private StringBuffer buffer = null;
	
	public CitiSAXHandler(DataBean bean)
	{
		this.bean = bean;
		this.buffer = new StringBuffer();
	}

	/*
	 * String qName - Element name (with namespace prefix if any, e.g. "<repository:repositoryName>")
	 * String localName - Element name (without prefix or namespace qualifier), or the empty string
	 * Attributes attributes - the attributes attached to the element
	 */
    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        // The buffer collects the text of the most recently started element only.
        this.buffer.setLength(0);
		this.element = qName;
		
		//  Add any attributes associated with the element to DataBean
		for (int i=0;i<attributes.getLength();i++)
		{
			// Attribute values are added under the attribute name before the element's own entry.
			this.bean.addValue(attributes.getQName(i), attributes.getValue(i));
		}
		
		//  Add the element to the DataBean to ensure right size (could contain no value)
		this.bean.addValue(this.element, "");    	
    }
 
    
    /*
     * Parameters: 
     * char[] ch - the characters from the XML document
     * int start - the start position in the array
     * int length - the number of characters to read from the array
     */
    public void characters(char[] ch, int start, int length)
    {
        this.buffer.append(ch, start, length);
        
    	String value = buffer.toString();
    	
    	/*
    	 * SAX parser may break string data into multiple chunks, so the
    	 * buffer collects them. Be sure to trim off trailing whitespace.
    	 * (Whitespace may mean the chunk was actually delimited by a line feed since
    	 * SAX parser converts cr lf to just lf.)
    	 */
    	
    	int i = value.length();
    	// Characters up to ' ' cover space, tab, CR, LF and other control characters. Only
    	// trailing ones are removed.
    	while (i > 0 && value.charAt(i-1) <= ' ') 
    	{
    	    i--;
    	}
    	
		if(i!=value.length()){
    	    value = value.substring(0, i);
    	}
		
    	if (!value.equalsIgnoreCase("") && this.element != null)
    	{
    	    // The text replaces the last entry for this element, which is the placeholder added in
    	    // startElement. Whitespace-only text leaves the "" in place.
    	    int size = this.bean.size(element);
    	    if (size > 0)
    	    { this.bean.setValue(element, size-1, value); }
    	}
    }
}
