/*
 * Writes a RuleFilter bean as one XML element whose eight children hold its fields, in the fixed
 * order ruleName, ruleType, resourceName, encodingFormat, idType, allocationType,
 * allocationStrategy, priority. serialize opens the element with the attributes from
 * addAttributes, lets addElements emit the children, then closes it, so the children land between
 * the start and end tags. String fields are written as plain text elements when present, while
 * priority always goes through the typed child path as xsd:int. Nothing is shared between calls
 * beyond the static QName constants and the caller's serialization context.
 */
package com.ibm.ts.snm.common.jaxrpc.rule;

public class  RuleFilter_Ser extends com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer {
   /**
	 * Constructor
	 */
	public  RuleFilter_Ser(
		   java.lang.Class javaType, javax.xml.namespace.QName xmlType, 
		   com.ibm.ws.webservices.engine.description.TypeDesc typeDesc) { 
		super(javaType, xmlType, typeDesc);
	}
    
	/**
	 * Serialize an element. 
	 * @param elemQName - Element qName
	 * @param attributes - Element attributes
	 * @param value - bean
	 * @param context - Serialization context
	 * @exception java.io.IOException 
	 */
	public void serialize(javax.xml.namespace.QName elemQName, org.xml.sax.Attributes attributes, 
			Object value, com.ibm.ws.webservices.engine.encoding.SerializationContext context)
		   throws java.io.IOException {
		// addAttributes runs before startElement opens the tag, so whatever it does to the context
		// happens before the element is written.
		context.startElement(elemQName, addAttributes(attributes, value,  context));
		addElements (value, context);
		context.endElement();
	}
	
	/**
	 * Add element attributes
 	 * @param parentAttrib - Element attributes
	 * @param value - bean
	 * @param context - Serialization context
	 */
	protected org.xml.sax.Attributes addAttributes(org.xml.sax.Attributes parentAttrib, Object value, com.ibm.ws.webservices.engine.encoding.SerializationContext context)
		throws java.io.IOException {
		 javax.xml.namespace.QName elemQName = null;
		 
		// Each qName2String result is discarded; the eight calls are made only for their effect on
		// the context, and no attribute is added.
		elemQName = RULE_NAME_QNAME;
		context.qName2String(elemQName, true);
		
		elemQName = RULE_TYPE_QNAME;
		context.qName2String(elemQName, true);
		
		elemQName = RESOURCE_NAME_QNAME;
		context.qName2String(elemQName, true);
		
		elemQName = ENCODING_FORMAT_QNAME;
		context.qName2String(elemQName, true);
		
		elemQName = ID_TYPE_QNAME;
		context.qName2String(elemQName, true);
		
		elemQName = ALLOCATION_TYPE_QNAME;
		context.qName2String(elemQName, true);
		
		elemQName = ALLOCATION_STRATEGY_QNAME;
		context.qName2String(elemQName, true);
		
		elemQName = PRIORITY_QNAME;
		context.qName2String(elemQName, true);
		
		// The caller's attributes come back unchanged, so the element carries exactly the
		// attributes passed to serialize.
		return parentAttrib;
	}
	
	/**
	 * Add element contents
	 * @param value - bean
	 * @param context - Serialization context
	 */
	 protected void addElements(Object value, com.ibm.ws.webservices.engine.encoding.SerializationContext context)
		throws java.io.IOException {
	   	// A value that is not a RuleFilter throws ClassCastException here before any child is
	   	// written, though serialize has already emitted the start tag.
	   	com.ibm.ts.snm.common.jaxrpc.rule.RuleFilter bean = (com.ibm.ts.snm.common.jaxrpc.rule.RuleFilter) value;
	   	javax.xml.namespace.QName propQName = null;
	   	Object propValue = null;
		 
		 
		propQName = RULE_NAME_QNAME;
		propValue =  bean.getRuleName();
		// A non-null value, when the context asks for no xsi:type, is written as bare text via
		// simpleElement. Any other case goes through serializeChild typed as xsd:string. That
		// includes a null value, which never reaches toString here.
		if (propValue != null && ! context.shouldSendXSIType()) {
		    // Simple Text Element
		    context.simpleElement(propQName, null, propValue.toString());
		} else {
		    // Text and Attributes or XSI types
		    serializeChild(
		            propQName, null,
		            propValue, STRING_QNAME, 
		            false, null, context);
		}
		 
		 
		// Same two-path rule as ruleName; the order of these blocks sets the order of child
		// elements in the output.
		propQName = RULE_TYPE_QNAME;
		propValue =  bean.getRuleType();
		if (propValue != null && ! context.shouldSendXSIType()) {
		    // Simple Text Element
		    context.simpleElement(propQName, null, propValue.toString());
		} else {
		    // Text and Attributes or XSI types
		    serializeChild(
		            propQName, null,
		            propValue, STRING_QNAME, 
		            false, null, context);
		}
		 
		 
		propQName = RESOURCE_NAME_QNAME;
		propValue =  bean.getResourceName();
		if (propValue != null && ! context.shouldSendXSIType()) {
		    // Simple Text Element
		    context.simpleElement(propQName, null, propValue.toString());
		} else {
		    // Text and Attributes or XSI types
		    serializeChild(
		            propQName, null,
		            propValue, STRING_QNAME, 
		            false, null, context);
		}
		 
		 
		propQName = ENCODING_FORMAT_QNAME;
		propValue =  bean.getEncodingFormat();
		if (propValue != null && ! context.shouldSendXSIType()) {
		    // Simple Text Element
		    context.simpleElement(propQName, null, propValue.toString());
		} else {
		    // Text and Attributes or XSI types
		    serializeChild(
		            propQName, null,
		            propValue, STRING_QNAME, 
		            false, null, context);
		}
		 
		 
		propQName = ID_TYPE_QNAME;
		propValue =  bean.getIdType();
		if (propValue != null && ! context.shouldSendXSIType()) {
		    // Simple Text Element
		    context.simpleElement(propQName, null, propValue.toString());
		} else {
		    // Text and Attributes or XSI types
		    serializeChild(
		            propQName, null,
		            propValue, STRING_QNAME, 
		            false, null, context);
		}
		 
		 
		propQName = ALLOCATION_TYPE_QNAME;
		propValue =  bean.getAllocationType();
		if (propValue != null && ! context.shouldSendXSIType()) {
		    // Simple Text Element
		    context.simpleElement(propQName, null, propValue.toString());
		} else {
		    // Text and Attributes or XSI types
		    serializeChild(
		            propQName, null,
		            propValue, STRING_QNAME, 
		            false, null, context);
		}
		 
		 
		propQName = ALLOCATION_STRATEGY_QNAME;
		propValue =  bean.getAllocationStrategy();
		if (propValue != null && ! context.shouldSendXSIType()) {
		    // Simple Text Element
		    context.simpleElement(propQName, null, propValue.toString());
		} else {
		    // Text and Attributes or XSI types
		    serializeChild(
		            propQName, null,
		            propValue, STRING_QNAME, 
		            false, null, context);
		}
		 
		 
		// Unlike the string fields there is no simple-text shortcut here. The priority is held as
		// an Object, and any value, null or not, is written by serializeChild typed as xsd:int
		// through INT_QNAME.
		propQName = PRIORITY_QNAME;
		propValue =  bean.getPriority();
		serializeChild(
		          propQName, null,
		              		                    propValue, INT_QNAME, 
		          false, null, context); 
		       		    
		
	}

	// Private holders for qnames
   
     private static final javax.xml.namespace.QName ALLOCATION_TYPE_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/epcis/serialid/RuleManagerTypes", "allocationType");
   /**
    * These element names match the namespace and local names RuleFilter_Deser reads, so a renamed
    * constant here must change there too.
    */
   private static final javax.xml.namespace.QName RULE_NAME_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/epcis/serialid/RuleManagerTypes", "ruleName");
   private static final javax.xml.namespace.QName ALLOCATION_STRATEGY_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/epcis/serialid/RuleManagerTypes", "allocationStrategy");
   private static final javax.xml.namespace.QName RULE_TYPE_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/epcis/serialid/RuleManagerTypes", "ruleType");
   private static final javax.xml.namespace.QName PRIORITY_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/epcis/serialid/RuleManagerTypes", "priority");
   private static final javax.xml.namespace.QName RESOURCE_NAME_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/epcis/serialid/RuleManagerTypes", "resourceName");
   /**
    * INT_QNAME and STRING_QNAME are XML Schema type names passed to serializeChild, not element
    * names.
    */
   private static final javax.xml.namespace.QName INT_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int");
   private static final javax.xml.namespace.QName ID_TYPE_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/epcis/serialid/RuleManagerTypes", "idType");
   private static final javax.xml.namespace.QName STRING_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
   private static final javax.xml.namespace.QName ENCODING_FORMAT_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/epcis/serialid/RuleManagerTypes", "encodingFormat");
}
