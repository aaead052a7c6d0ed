package com.ibm.ts.engine.configure.policy.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of the policy types (complex type traceabilityServerPolicyType): a policy is known by its
 * id, e.g. {@code com.ibm.ts.policies.validation}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "traceabilityServerPolicyType", namespace = "http://www.ibm.com/ts/engine/policies")
public abstract class TraceabilityServerPolicyType {

    @XmlAttribute(required = true)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }
}
