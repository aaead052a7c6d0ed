/*
 * Groups three string settings of a rule, idType, allocationType and allocationStrategy, which
 * RuleType nests as its idClass element. JAXB binds them by field in that order.
 */
package com.ibm.ts.snm.web.rule.manager.types.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * How a rule's serials look and are handed out.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IdClassType", propOrder = { "idType", "allocationType", "allocationStrategy" })
public class IdClassType
{
  // All three fields are free text here, and this class checks no allowed values.
  protected String idType;
  protected String allocationType;
  protected String allocationStrategy;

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
}
