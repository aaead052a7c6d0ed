package com.ibm.ts.engine.configure.policy.beans;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ruleFilterMultiType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ruleFilterMultiType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
 *         &lt;element ref="{http://www.ibm.com/ts/engine/policies}All"/>
 *         &lt;element ref="{http://www.ibm.com/ts/engine/policies}Any"/>
 *         &lt;element ref="{http://www.ibm.com/ts/engine/policies}Eq"/>
 *         &lt;element ref="{http://www.ibm.com/ts/engine/policies}Not"/>
 *         &lt;element ref="{http://www.ibm.com/ts/engine/policies}Present"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ruleFilterMultiType", namespace = "http://www.ibm.com/ts/engine/policies", propOrder = {
    "allOrAnyOrNot"
})
public class RuleFilterMultiType {

    // All, Any and Not arrive as JAXBElement wrappers because they are declared through
    // ObjectFactory, while Eq and Present arrive as bare instances. All and Any both hold
    // RuleFilterMultiType, so readers must check the wrapper's name, not only its value type.
    // Entries keep document order.
    @XmlElementRefs({
        @XmlElementRef(name = "All", namespace = "http://www.ibm.com/ts/engine/policies", type = JAXBElement.class),
        @XmlElementRef(name = "Any", namespace = "http://www.ibm.com/ts/engine/policies", type = JAXBElement.class),
        @XmlElementRef(name = "Eq", namespace = "http://www.ibm.com/ts/engine/policies", type = Eq.class),
        @XmlElementRef(name = "Not", namespace = "http://www.ibm.com/ts/engine/policies", type = JAXBElement.class),
        @XmlElementRef(name = "Present", namespace = "http://www.ibm.com/ts/engine/policies", type = Present.class)
    })
    protected List<Object> allOrAnyOrNot;

    /**
     * Gets the value of the allOrAnyOrNot property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the allOrAnyOrNot property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAllOrAnyOrNot().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JAXBElement }{@code <}{@link RuleFilterMultiType }{@code >}
     * {@link JAXBElement }{@code <}{@link RuleFilterMultiType }{@code >}
     * {@link Eq }
     * {@link JAXBElement }{@code <}{@link RuleFilterType }{@code >}
     * {@link Present }
     * 
     * 
     */
    public List<Object> getAllOrAnyOrNot() {
        // The schema allows zero children, so the list is created on first access. Callers then
        // get an empty, live list instead of null.
        if (allOrAnyOrNot == null) {
            allOrAnyOrNot = new ArrayList<Object>();
        }
        return this.allOrAnyOrNot;
    }

}
