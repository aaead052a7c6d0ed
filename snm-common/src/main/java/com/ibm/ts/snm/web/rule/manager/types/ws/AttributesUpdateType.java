/*
 * Carries the rule attributes an update can change, in addition to whatever UpdateParametersType
 * holds. Access is by field, so JAXB reads and writes these fields directly, and propOrder fixes
 * the XML element order from newRuleName through endRange. Every field is an object type, so any
 * field left null is simply left out when the object is marshalled.
 */
package com.ibm.ts.snm.web.rule.manager.types.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Update parameters that change a rule's attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributesUpdateType", propOrder = { "newRuleName", "priority", "resourceName", "encodingFormat", "idType", "allocationType", "allocationStrategy", "startRange", "endRange" })
public class AttributesUpdateType extends UpdateParametersType
{
  // Sent as the newRuleName element; a null value leaves that element out of the message.
  protected String newRuleName;
  // Boxed rather than int, so an unset priority stays null instead of reading 0, which would look
  // like an ordinary priority.
  protected Integer priority;
  protected String resourceName;
  protected String encodingFormat;
  // idType, allocationType and allocationStrategy appear here flat, while RuleType nests the same
  // three strings inside an IdClassType.
  protected String idType;
  protected String allocationType;
  protected String allocationStrategy;
  // Both range bounds travel as strings, and this class makes no numeric or ordering check between
  // startRange and endRange.
  protected String startRange;
  protected String endRange;

  public String getNewRuleName()
  {
    return newRuleName;
  }

  public void setNewRuleName(String value)
  {
    this.newRuleName = value;
  }

  public Integer getPriority()
  {
    return priority;
  }

  public void setPriority(Integer value)
  {
    this.priority = value;
  }

  public String getResourceName()
  {
    return resourceName;
  }

  public void setResourceName(String value)
  {
    this.resourceName = value;
  }

  public String getEncodingFormat()
  {
    return encodingFormat;
  }

  public void setEncodingFormat(String value)
  {
    this.encodingFormat = value;
  }

  public String getIdType()
  {
    return idType;
  }

  public void setIdType(String value)
  {
    this.idType = value;
  }

  public String getAllocationType()
  {
    return allocationType;
  }

  public void setAllocationType(String value)
  {
    this.allocationType = value;
  }

  public String getAllocationStrategy()
  {
    return allocationStrategy;
  }

  public void setAllocationStrategy(String value)
  {
    this.allocationStrategy = value;
  }

  public String getStartRange()
  {
    return startRange;
  }

  public void setStartRange(String value)
  {
    this.startRange = value;
  }

  public String getEndRange()
  {
    return endRange;
  }

  public void setEndRange(String value)
  {
    this.endRange = value;
  }
}
