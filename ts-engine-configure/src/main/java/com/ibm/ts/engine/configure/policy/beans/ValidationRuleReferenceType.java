package com.ibm.ts.engine.configure.policy.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A validation policy's reference to one validation rule (complex type
 * validationRuleReferenceType), by the rule's id, e.g. {@code com.ibm.ts.rules.eventTime}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "validationRuleReferenceType", namespace = "http://www.ibm.com/ts/engine/policies")
public class ValidationRuleReferenceType {

    @XmlAttribute(required = true)
    protected String ruleId;

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String value) {
        this.ruleId = value;
    }
}
