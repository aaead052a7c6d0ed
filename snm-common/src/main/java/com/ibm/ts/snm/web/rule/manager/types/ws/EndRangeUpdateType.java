/*
 * Holds the two values of an end-range update beyond its UpdateParametersType base, written as
 * priority and then endRange; JAXB accesses the fields directly.
 */
package com.ibm.ts.snm.web.rule.manager.types.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Update parameters that move a rule's end range (and its priority).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EndRangeUpdateType", propOrder = { "priority", "endRange" })
public class EndRangeUpdateType extends UpdateParametersType
{
  // Boxed, so null marks a priority that was not sent, as distinct from 0.
  protected Integer priority;
  // The new end bound, kept as the text received.
  protected String endRange;

  public Integer getPriority()
  {
    return priority;
  }

  public void setPriority(Integer value)
  {
    this.priority = value;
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
