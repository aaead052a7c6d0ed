package com.ibm.ts.citi.xml;

import com.ibm.ts.citi.logging.LoggerCommand;
import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.util.TypeConverter;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Reads XML files into DataBeans with SAX and writes DataBeans back out through a DOM document and
 * a Transformer.
 */
public class XmlHandler
{
	
	/*
	 * Called from a model in response to action READ.  
	 * Calls the SAX Parser to gather the values in a DataBean.
	 */
	public void read(String fileName, DataBean contentBean)
	{
		//  Set up the SAX parse to read from the file
		saxParse(fileName, contentBean);
	}
	
	/*
	 * Called from a model in response to action WRITE.  
	 * Collate the information from the DataBean into an xml document for saving
	 * to the file system.
	 */
	public boolean write(String fileName, DataBean contentBean)
	{
	    //  A Document object will contain the xml data to be written to file
	    Document xmlDoc;
	    // A DOMException while building nodes, such as from a key that is not a valid element
	    // name, is logged and returned as false.
	    try
	    {
		    //  Transfer the DataBean content as a XML doc
		    xmlDoc = dataBean2xmlDoc(contentBean);
        
		    return writeDoc(fileName, xmlDoc);
        
	    } catch (DOMException e)
	    {
	    	
	    	System.err.println("XmlHandler.write(" + fileName + ") failed");    
	    	LoggerCommand.getInstance().execute(
	                "WARNING",
	                "XmlHandler",
	                "::write(",
	                fileName + ") failed");
	        
	        return false;
	        
	    }

	}
	
	/*
	 * Uses a SAX parser to read in the data from the xml file.
	 */
	private void saxParse(String fileName, DataBean contentBean)
	{
		// Instantiate the FILE object using the name provided
		File xmlFile = new File(fileName);
		LoggerCommand logger = LoggerCommand.getInstance();
		
		//  Null check the File before trying to read it
		if (xmlFile != null && xmlFile.isFile())
		{
		    //  Create a new SAX handler to control the conversion & parsing of the xml
		    CitiSAXHandler saxHandler=new CitiSAXHandler(contentBean);
		    
		    // Start parsing 
		    SAXParserFactory factory = SAXParserFactory.newInstance();
		    SAXParser saxParser = null;

		    try {
		        // Disabling external entities and external DTD loading limits parsing to the
		        // file's own content. A parser that rejects these features keeps its defaults.
		        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		    } catch (ParserConfigurationException | SAXException e) {
		        // parser does not support these features; keep its defaults
		    }
		
		    try {
		        saxParser = factory.newSAXParser();
		    } catch (ParserConfigurationException pce) {
		    	// Ignore for custom-settings.xml conditions
		    	if(!fileName.contains("custom-settings.xml")) {
		    		logger.execute(
		    	    		"SEVERE", 
		    	    		"XmlHandler", "::saxParse", "ParserConfigurationException: filename " +
		    	    		fileName + " " +
		    	    		pce.getMessage());
		    	}
		    } catch (SAXException saxe) {
		    	// Ignore for custom-settings.xml conditions
		    	if(!fileName.contains("custom-settings.xml")) {
			    	logger.execute("SEVERE", 
		    	    		"XmlHandler", "::saxParse", "SAXException: filename: "  +
		    	    		fileName + " " +
		    	    		saxe.getMessage());
		    	}
		    }
		
		    // Parse errors are logged. Values added before the error stay in the bean.
		    try {
		        // use the saxParser
		        saxParser.parse(xmlFile, saxHandler);
		        
		    } catch (IOException ioe) {
		        logger.execute("SEVERE", 
	    	    		"XmlHandler", "::saxParse", "IOException: filename: " +
	    	    		fileName + " " +
	    	    		ioe.getMessage());
		    } catch (SAXException saxe) {
		    	logger.execute("SEVERE", 
            		"XmlHandler", "::saxParse", "SAXException: filename: " +
            		fileName + " " +
            		saxe.getMessage());
		    }
		} else if(!fileName.contains("custom-settings.xml")) {
			logger.execute(
		    		"SEVERE", 
		    		"XmlHandler", "::saxParse", "FileNotFound " +
		    		fileName);
		}
	}
	
	/** 
	 * Generates XML output using the Document Object
	 * @param fileName
	 * @param xmlDoc
	 */
	private boolean writeDoc(String fileName, Document xmlDoc)
	{
	    //  Quit if the node is null
	    if (xmlDoc == null) { return false; }
	    
	    //  Create the output file
	    File outputXML = new File(fileName);
	    
        if (outputXML == null) { return false; }
        
        //  Ensure the directory exists for the filename
        File parent = outputXML.getParentFile();
        // mkdirs creates any missing directories. Its result is not checked, so a failure surfaces
        // as a TransformerException on write.
        if (parent!=null)
        { parent.mkdirs();}
        
        LoggerCommand logger = LoggerCommand.getInstance();
        try {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		// Add necessary output properties
		t.setOutputProperty(OutputKeys.METHOD, "xml");
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, "-//W3C//DTD XHTML 1.0 Transitional//EN");
		try {
			t.transform(new DOMSource(xmlDoc), new StreamResult(
					outputXML));
        } catch (TransformerException te) {
            logger.execute("SEVERE", "XmlHandler", "writeDoc", 
            		"TransformerException: " + te.getMessage() + " filename= " + fileName);
            return false;
        }
        } catch (TransformerConfigurationException tce) {
            logger.execute("SEVERE", "XmlHandler", "writeDoc", 
            		"TransformerConfigurationException: " + tce.getMessage() + " filename= " + fileName);
            return false;
        }
        
        return true;
	}
	
	/** 
     * 
     * @param bean
     * @throws DOMException
     */
    private Document dataBean2xmlDoc(DataBean bean) throws DOMException
    {
        Document xmlDoc = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = null;
        try
        {
            builder = factory.newDocumentBuilder();
            xmlDoc = builder.newDocument();
        } catch (ParserConfigurationException pce)
        {
            LoggerCommand.getInstance().execute("SEVERE", 
    	    		"XmlHandler", "dataBean2xmlDoc", "ParserConfigurationException " + pce.getMessage());
            
            return null;
        }
        
        LoggerCommand.getInstance().execute("INFO", 
	    		"XmlHandler", "dataBean2xmlDoc", "TYPE: " + bean.getStringValue("TYPE", 0));
        
        // The bean's TYPE selects the descriptor. Without one, the generic layout below is used.
        Vector v = XmlDescriptor.getXmlElements(bean.getStringValue("TYPE", 0));
        if (v != null)
        {
            XmlElement xmlElement = null;
            Element rootElem = null;
            // Output is one level deep. The first element instance written becomes the root, and
            // every later one, including further occurrences of the same name, becomes its child.
            for (int i=0; i<v.size(); i++)
            {
                //  Get the element to operate on
                xmlElement = (XmlElement)v.get(i);
                
                //  Get the element name and attributes
                String name = xmlElement.getElement();
                Vector attributes = xmlElement.getAttributes();
                
        		// The j-th occurrence of an element takes the j-th value of each of its attribute
        		// keys, so attribute values must line up by index with the element's values.
        		for(int j=0; j<bean.size(name); j++) {
        			
    		        Object elemValue = bean.getValue(name, j);
    		        
                    Element elem = null;
                 
                    elem = xmlDoc.createElement(name);
                    
                    if (elemValue != null)
                    {
                        // No matchlist is passed, so stored values are written as they are, e.g. a
                        // byte array {0, 1} becomes "0 1 ".
                        elem.appendChild(xmlDoc.createTextNode(
                                        TypeConverter.toString(elemValue, null)));
                    }
                    
                    for (int k=0; k<attributes.size(); k++)
                    {
                        String attr = (String)attributes.get(k);
                        Object attrValue = bean.getValue(attr, j);
                        // A null attribute value leaves the attribute out.
                        if (attrValue != null)
                        {
                            elem.setAttribute(attr, TypeConverter.toString(attrValue, null));
                        }
                    }
                    
                    if (rootElem != null)
                    {
                        rootElem.appendChild(elem);
                    } else
                    {
                        rootElem = elem;
                        xmlDoc.appendChild(rootElem);
                    }
        		}

    	}
        } else
        {
            //  Didn't find a xml descriptor - use generic model
            Element rootElem = xmlDoc.createElement("TYPE");
            // The generic layout uses a root named TYPE that holds the type text. Every other key
            // becomes one child per value, in the order returned by getAllKeys.
            Object elemValue = bean.getValue("TYPE", 0);
            
            if (elemValue != null)
            {
                rootElem.appendChild(xmlDoc.createTextNode(TypeConverter.toString(elemValue, null)));
            }
        	//  just add all the values in the bean to the root element
            xmlDoc.appendChild(rootElem);
            Enumeration enumKeys = bean.getAllKeys();
            while(enumKeys.hasMoreElements()){
            	String key = (String)enumKeys.nextElement();
            	// TYPE is already the root, and DATABEAN_ID only determines the file name, so
            	// neither is written as a child.
            	if(key.equalsIgnoreCase("TYPE") || 
            			key.equalsIgnoreCase(
            					"DATABEAN_ID")){
            		continue;
            	}
            	else {
	            	for(int i=0; i<bean.size(key); i++){
	                    Element e = xmlDoc.createElement(key);
	                    elemValue = bean.getValue(key, i);
	                    if (elemValue != null)
	                    {
	                        e.appendChild(xmlDoc.createTextNode(TypeConverter.toString(elemValue, null)));
	                    }
	            		rootElem.appendChild(e);
	            	}
            	}
            }
        }
        
    	return xmlDoc;
    }
    
    public static void main(String[] args) {  
    	 // set environment variables for running locally
    	 String userHome = System.getProperty("user.home");
    	 // Sets the directories getCitiConfigDirectory and logging rely on, so main runs outside
    	 // the application.
    	 System.setProperty(
    	    		"citi.config.dir", 
    	    		userHome + "/.citi/configs");
    	 System.setProperty(
    	    		"citi.log.dir", 
    	    		userHome + "/.citi/log");

    	 
    	XmlCommand command = new XmlCommand();

    // do a read
    DataBean configBean = new DataBean();
    DataBean contentBean = new DataBean();
	    configBean.addValue("TYPE", XmlCommand.VALUE_CONFIG_XML);
	    configBean.addValue("DATABEAN_ID", "xml_READ");
	    configBean.addValue(XmlCommand.KEY_ACTION, XmlCommand.VALUE_READ);
	    contentBean.addValue("DATABEAN_ID", "view_CLI-DEFAULT");
	    command.execute(configBean, contentBean);

    // do a write
    configBean.setValue(XmlCommand.KEY_ACTION, 0, XmlCommand.VALUE_WRITE);
    contentBean.setValue("DATABEAN_ID", 0, "SAMPLE");
    contentBean.setValue("TYPE", 0, "CONTENT-SAMPLE");
    contentBean.addValue("_K00", new Integer(5));
    contentBean.addValue("_K01", new Short((short)5));
    contentBean.addValue("_K02", new Long(5L));
    contentBean.addValue("_K03", new Byte((byte)15));
    byte b[] = new byte[5];
    b[1] = 1;
    b[2] = 2;
    b[3] = 3;
    b[4] = 15;
    contentBean.addValue("DIAG_CODE", b);
    System.out.println(contentBean);

    command.execute(configBean, contentBean);
    }
}
