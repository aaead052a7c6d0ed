package com.ibm.ts.engine.configure.policy.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Rule filter element {http://www.ibm.com/ts/engine/policies}Eq, a choice of
 * {@link RuleFilterMultiType}. Its content is not used by the code here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Eq", namespace = "http://www.ibm.com/ts/engine/policies")
public class Eq {
}
