package com.ibm.ts.snm.common.jaxrpc.rule;

/**
 * Deserializer for RulePriorityMapType, a pair of rule name and priority read from child elements.
 */
public class  RulePriorityMapType_Deser extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer  { 
public  RulePriorityMapType_Deser(java.lang.Class javaType, javax.xml.namespace.QName xmlType, com.ibm.ws.webservices.engine.description.TypeDesc typeDesc) {
super(javaType, xmlType, typeDesc);
}


/**
 * Creates the bean that tryElementSetFromString casts and fills, so it must run before any field
 * is applied.
 */
public void createValue() {
       value = new com.ibm.ts.snm.common.jaxrpc.rule.RulePriorityMapType();
       } 

        /**
         * Give value the value from the string
         */
        protected boolean tryElementSetFromString(javax.xml.namespace.QName qName, String strValue)
         {
           {
      
  
             // Identity comparison: this matches only when the incoming QName is the same instance
             // as the constant from QNameTable.createQName.
             if (qName == RULE_NAME_QNAME )
                 {
                 ((com.ibm.ts.snm.common.jaxrpc.rule.RulePriorityMapType)value).setRuleName(strValue);
                 return true;
                 }
                  
           }
           {
      
  
             // Uses parseint rather than the parseInteger used in RuleFilter_Deser, because
             // priority here is a primitive.
             if (qName == PRIORITY_QNAME )
               //this is a primitive in the data-binding , do special processing
               //Constructor is String, must be an integer
               {
                
                ((com.ibm.ts.snm.common.jaxrpc.rule.RulePriorityMapType)value).setPriority(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseint(strValue));
                 return true;
               }
               
           }
    // False signals an element name other than ruleName or priority.
    return false;
           }

        /**
         * Give value the value from the string
         */
        protected boolean tryAttributeSetFromString(javax.xml.namespace.QName qName, String strValue)
         {
        return false;
         }

        /**
         * Give value the value from the object
         */
        protected boolean tryElementSetFromObject(javax.xml.namespace.QName qName, Object objValue)
         {
        return false;
         }

        /**
         * Give value the value from a list
         */
        protected boolean tryElementSetFromList(javax.xml.namespace.QName qName, java.util.List listValue)
         {
        return false;
        }


/**
 * These must match the serializer's names and the schema for both fields to be set.
 */
private static final javax.xml.namespace.QName RULE_NAME_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/epcis/serialid/RuleManagerTypes", "ruleName");
private static final javax.xml.namespace.QName PRIORITY_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/epcis/serialid/RuleManagerTypes", "priority");
}
