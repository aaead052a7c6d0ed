/**
 * Request, response and fault types of the rule manager web service (schema RuleManagerTypes).
 */
@XmlSchema(namespace = "http://www.ibm.com/epcis/serialid/RuleManagerTypes", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ibm.ts.snm.web.rule.manager.types.ws;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
