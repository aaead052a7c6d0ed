package com.ibm.ts.citi.xml;

import com.ibm.ts.citi.model.DataBean;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Caches, per key, the element names and their attribute names used to write a bean of that TYPE.
 * A key is loaded from the desc_<key> file on first use.
 */
public class XmlDescriptor
{
    /*
     * KEY constants:
     * KEY_ELEMENT = "ELEMENT"
     * KEY_ATTRIBUTE = "ATTRIBUTE"
     * KEY_VALUE = "VALUE"
     */
    public static final String KEY_ELEMENT = "ELEMENT";
    public static final String KEY_ATTRIBUTE = "ATTRIBUTE";
    public static final String KEY_VALUE = "VALUE";
    
    /** 
     * Is a hashtable that holds all of the XMLelements documents
     * that have been read in
     */
    private static Hashtable htDescriptors = new Hashtable();
    
    /** 
     * Method add used to add a specialized xml document
     * to the XML descriptor. 
     * @param key
     * @param element
     * @param attributes
     */
    public static void add(String key, String element, Vector attributes)
    {
        //  Create a new XmlElement with the element and attributes provided
        XmlElement xmlElement = new XmlElement(element, attributes);
        
        //  Add the XML element to the current vector for the key
        Vector v = (Vector)htDescriptors.get(key);
        // Elements are kept in the order they are added. That order is the write order, and the
        // first element becomes the document root.
        if (v == null)
        {
            v = new Vector();
            htDescriptors.put(key, v);
        }
        
        v.add(xmlElement);
    }
    
	/**
	 * Finds and assembles a Vector of XmlElement objects
	 * @param key
	 */
	public static  Vector getXmlElements(String key)
	{
		//  Set the vector to return using the key
		if (key != null)
		{
			Object o = htDescriptors.get(key);
		    if (o == null) { o = load(key); }
			return (Vector)o;
		}
		
		return null;
	}
	
	/** 
     * Method used by getXmlElements to load a specially
     * configured xml element document from a file.
     * @param key
     */
	private static Vector load(String key)
	{
	    //  Instantiate the XmlCommand to ensure all models use a consistent definition for their configuration
	    XmlCommand command = new XmlCommand();
	    
	    //  A new DataBean that will load the values from the configuration file
	    DataBean content = new DataBean();
	    // E.g. key "CONFIG-VIEW" reads id "desc_CONFIG-VIEW", which is the file
	    // desc/CONFIG-VIEW.xml.
	    content.addValue("DATABEAN_ID", "desc_"+key);
	    command.read(content);
	    
        String elementName = null;
	    Vector attributes = null;
	    // If the file has no ELEMENT entries nothing is cached, so null is returned and every
	    // later call reads the file again.
	    for (int i=0; i<content.size(KEY_ELEMENT); i++)
		{
	        attributes = new Vector();
	        elementName = content.getStringValue(KEY_ELEMENT, i);
	        // ATTRIBUTE and VALUE are parallel lists: the j-th VALUE names the element that owns
	        // the j-th ATTRIBUTE, matched ignoring case.
	        for (int j=0; j<content.size(KEY_ATTRIBUTE); j++)
	        {
	            String attr = content.getStringValue(KEY_ATTRIBUTE, j);
	            if (elementName.equalsIgnoreCase(content.getStringValue(KEY_VALUE, j)))
	            {
	                attributes.add(attr);
	            }
	        }
	        
	        //  Add the values from the temporary DataBean to the XmlDescriptor
	        XmlDescriptor.add(key,elementName, attributes);
		}
	    
	    //  Return the Vector of elements & attributes from the hashtable
	    return (Vector)htDescriptors.get(key);
	}

	// testing purposes
	public static void main(String[] args)
	{
		Vector v = getXmlElements("CONFIG-VIEW");
		
		for(int i=0;i<v.size();i++){
			System.out.println(((XmlElement)v.get(i)).getElement());
			System.out.println(((XmlElement)v.get(i)).getAttributes());
		}
		
	}
}
