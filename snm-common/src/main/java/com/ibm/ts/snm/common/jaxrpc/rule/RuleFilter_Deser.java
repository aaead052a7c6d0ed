/*
 * Rebuilds a RuleFilter bean from XML. The inherited bean deserializer first gets an empty bean
 * from createValue, then offers each child element's text to tryElementSetFromString, which picks
 * the setter by element name. Seven fields keep the text as is, while priority is parsed to an
 * integer first. Attribute, object and list values are never taken here, since those hooks return
 * false.
 */
package com.ibm.ts.snm.common.jaxrpc.rule;

public class  RuleFilter_Deser extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer  { 
public  RuleFilter_Deser(java.lang.Class javaType, javax.xml.namespace.QName xmlType, com.ibm.ws.webservices.engine.description.TypeDesc typeDesc) {
super(javaType, xmlType, typeDesc);
}


/**
 * Must run before tryElementSetFromString, because every branch there casts value to RuleFilter
 * and a null value would throw.
 */
public void createValue() {
       value = new com.ibm.ts.snm.common.jaxrpc.rule.RuleFilter();
       } 

        /**
         * Give value the value from the string
         */
        protected boolean tryElementSetFromString(javax.xml.namespace.QName qName, String strValue)
         {
           {
      
  
             // Names are compared with ==, by reference, not equals, so a match needs the incoming
             // QName to be the very instance held in the constant. An equal but separate QName
             // falls through to the final false. Each block returns on a match, so at most one
             // setter runs per call.
             if (qName == RULE_NAME_QNAME )
                 {
                 ((com.ibm.ts.snm.common.jaxrpc.rule.RuleFilter)value).setRuleName(strValue);
                 return true;
                 }
                  
           }
           {
      
  
             if (qName == RULE_TYPE_QNAME )
                 {
                 ((com.ibm.ts.snm.common.jaxrpc.rule.RuleFilter)value).setRuleType(strValue);
                 return true;
                 }
                  
           }
           {
      
  
             if (qName == RESOURCE_NAME_QNAME )
                 {
                 ((com.ibm.ts.snm.common.jaxrpc.rule.RuleFilter)value).setResourceName(strValue);
                 return true;
                 }
                  
           }
           {
      
  
             if (qName == ENCODING_FORMAT_QNAME )
                 {
                 ((com.ibm.ts.snm.common.jaxrpc.rule.RuleFilter)value).setEncodingFormat(strValue);
                 return true;
                 }
                  
           }
           {
      
  
             if (qName == ID_TYPE_QNAME )
                 {
                 ((com.ibm.ts.snm.common.jaxrpc.rule.RuleFilter)value).setIdType(strValue);
                 return true;
                 }
                  
           }
           {
      
  
             if (qName == ALLOCATION_TYPE_QNAME )
                 {
                 ((com.ibm.ts.snm.common.jaxrpc.rule.RuleFilter)value).setAllocationType(strValue);
                 return true;
                 }
                  
           }
           {
      
  
             if (qName == ALLOCATION_STRATEGY_QNAME )
                 {
                 ((com.ibm.ts.snm.common.jaxrpc.rule.RuleFilter)value).setAllocationStrategy(strValue);
                 return true;
                 }
                  
           }
           {
      
  
             // The text 42, for example, becomes an Integer of 42 before setPriority; this is the
             // only field not stored as the raw string.
             if (qName == PRIORITY_QNAME )
               //Constructor is String, must be an integer
               {
                
                ((com.ibm.ts.snm.common.jaxrpc.rule.RuleFilter)value).setPriority(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseInteger(strValue));
                 return true;
               }
               
           }
    // Reached when the name matches none of the eight constants, including any unknown element,
    // telling the caller nothing was set here.
    return false;
           }

        /**
         * Give value the value from the string
         */
        protected boolean tryAttributeSetFromString(javax.xml.namespace.QName qName, String strValue)
         {
        // No RuleFilter field is read from an XML attribute, so each attribute is refused.
        return false;
         }

        /**
         * Give value the value from the object
         */
        protected boolean tryElementSetFromObject(javax.xml.namespace.QName qName, Object objValue)
         {
        // Fields are set only from element text, never from an already deserialized object.
        return false;
         }

        /**
         * Give value the value from a list
         */
        protected boolean tryElementSetFromList(javax.xml.namespace.QName qName, java.util.List listValue)
         {
        // List values are refused in the same way.
        return false;
        }


/**
 * Each constant pairs the shared namespace with one field's element name; these are the same names
 * RuleFilter_Ser writes.
 */
private static final javax.xml.namespace.QName ALLOCATION_TYPE_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/epcis/serialid/RuleManagerTypes", "allocationType");
private static final javax.xml.namespace.QName ENCODING_FORMAT_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/epcis/serialid/RuleManagerTypes", "encodingFormat");
private static final javax.xml.namespace.QName ID_TYPE_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/epcis/serialid/RuleManagerTypes", "idType");
private static final javax.xml.namespace.QName ALLOCATION_STRATEGY_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/epcis/serialid/RuleManagerTypes", "allocationStrategy");
private static final javax.xml.namespace.QName RULE_NAME_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/epcis/serialid/RuleManagerTypes", "ruleName");
private static final javax.xml.namespace.QName PRIORITY_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/epcis/serialid/RuleManagerTypes", "priority");
private static final javax.xml.namespace.QName RESOURCE_NAME_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/epcis/serialid/RuleManagerTypes", "resourceName");
private static final javax.xml.namespace.QName RULE_TYPE_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/epcis/serialid/RuleManagerTypes", "ruleType");
}
