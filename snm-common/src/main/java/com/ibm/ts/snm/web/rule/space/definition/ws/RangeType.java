/*
 * A JAXB subtype of SpaceDefinitionType that names a rule space by two serial strings, written as
 * startRange then endRange in the RuleSpaceDefinition namespace.
 */
package com.ibm.ts.snm.web.rule.space.definition.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A rule space given by its first and last serial.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RangeType", propOrder = { "startRange", "endRange" })
public class RangeType extends SpaceDefinitionType
{
  // Both bounds are strings, so this bean does not check their order or whether they are numeric.
  protected String startRange;
  protected String endRange;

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
