package com.ibm.ts.engine.configure.policy.beans;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for validationPolicyType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="validationPolicyType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.ibm.com/ts/engine/policies}traceabilityServerPolicyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.ibm.com/ts/engine/policies}ValidationRuleRef" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ruleEngine" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
 *       &lt;attribute name="defaultInitialRetryIntervalMillisec" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="defaultMaxNumberOfRetries" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "validationPolicyType", namespace = "http://www.ibm.com/ts/engine/policies", propOrder = {
    "validationRuleRef"
})
public class ValidationPolicyType
    extends TraceabilityServerPolicyType
{

    // The schema requires at least one ValidationRuleRef, but nothing here enforces that; a policy
    // without any gives an empty list.
    @XmlElement(name = "ValidationRuleRef", required = true)
    protected List<ValidationRuleReferenceType> validationRuleRef;
    // With @XmlIDREF, unmarshalling replaces the ID string with the object whose @XmlID matches,
    // and marshalling writes that object's ID back. The field is typed Object so any ID-bearing
    // bean can be referenced.
    @XmlAttribute
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object ruleEngine;
    // xs:integer is unbounded, hence BigInteger. The field is null when the attribute is absent,
    // and intValue or longValue silently truncate larger values.
    @XmlAttribute
    protected BigInteger defaultInitialRetryIntervalMillisec;
    @XmlAttribute
    protected BigInteger defaultMaxNumberOfRetries;

    /**
     * Gets the value of the validationRuleRef property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the validationRuleRef property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getValidationRuleRef().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ValidationRuleReferenceType }
     * 
     * 
     */
    public List<ValidationRuleReferenceType> getValidationRuleRef() {
        // The list is created lazily for the same reason as the other JAXB list getters: an absent
        // or empty element still yields a live list, never null.
        if (validationRuleRef == null) {
            validationRuleRef = new ArrayList<ValidationRuleReferenceType>();
        }
        return this.validationRuleRef;
    }

    /**
     * Gets the value of the ruleEngine property.
     * 
     * @return
     *     possible object is
     *     {@link Object }
     *     
     */
    public Object getRuleEngine() {
        // Returns the resolved referenced object, not its ID string, or null when the attribute is
        // absent.
        return ruleEngine;
    }

    /**
     * Sets the value of the ruleEngine property.
     * 
     * @param value
     *     allowed object is
     *     {@link Object }
     *     
     */
    public void setRuleEngine(Object value) {
        this.ruleEngine = value;
    }

    /**
     * Gets the value of the defaultInitialRetryIntervalMillisec property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getDefaultInitialRetryIntervalMillisec() {
        return defaultInitialRetryIntervalMillisec;
    }

    /**
     * Sets the value of the defaultInitialRetryIntervalMillisec property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setDefaultInitialRetryIntervalMillisec(BigInteger value) {
        this.defaultInitialRetryIntervalMillisec = value;
    }

    /**
     * Gets the value of the defaultMaxNumberOfRetries property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getDefaultMaxNumberOfRetries() {
        return defaultMaxNumberOfRetries;
    }

    /**
     * Sets the value of the defaultMaxNumberOfRetries property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setDefaultMaxNumberOfRetries(BigInteger value) {
        this.defaultMaxNumberOfRetries = value;
    }

}
