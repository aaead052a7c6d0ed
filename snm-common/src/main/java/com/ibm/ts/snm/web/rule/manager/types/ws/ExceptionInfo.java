/*
 * Holds a fault's description and suggestion text so they can travel as XML; JAXB binds the two
 * fields directly in that order.
 */
package com.ibm.ts.snm.web.rule.manager.types.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Fault detail of the rule manager's faults.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExceptionInfo", propOrder = { "description", "suggestion" })
public class ExceptionInfo
{
  // Either field may be null, and a null field is omitted from the XML.
  protected String description;
  protected String suggestion;

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String value)
  {
    this.description = value;
  }

  public String getSuggestion()
  {
    return suggestion;
  }

  public void setSuggestion(String value)
  {
    this.suggestion = value;
  }
}
