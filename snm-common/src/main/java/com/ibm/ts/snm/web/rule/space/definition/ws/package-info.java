/**
 * Rule space definitions of the rule manager web service (schema RuleSpaceDefinition).
 */
@XmlSchema(namespace = "http://www.ibm.com/epcis/serialid/RuleSpaceDefinition", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ibm.ts.snm.web.rule.space.definition.ws;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
