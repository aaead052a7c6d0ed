/**
 * JAXB beans of the engine policy documents, namespace http://www.ibm.com/ts/engine/policies.
 * Elements are qualified, so the global element ValidationRuleRef binds in that namespace.
 */
@XmlSchema(namespace = "http://www.ibm.com/ts/engine/policies", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ibm.ts.engine.configure.policy.beans;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
