/*
 * Returns the export output as one string in a content element; JAXB fills the field directly.
 */
package com.ibm.ts.snm.web.rule.manager.types.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Response of exportRules: the rules XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExportRulesResponse", propOrder = { "content" })
public class ExportRulesResponse
{
  // Null until set, and then the content element is left out.
  protected String content;

  public String getContent()
  {
    return content;
  }

  public void setContent(String value)
  {
    this.content = value;
  }
}
