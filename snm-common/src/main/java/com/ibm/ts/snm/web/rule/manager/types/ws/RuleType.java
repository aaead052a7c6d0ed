/*
 * Represents one full rule as the rule manager's messages carry it, in createRule, in RulesType
 * results and in imports. Scalar attributes are strings, the id settings sit in a nested
 * IdClassType, and the space definition comes from the space definition package. Access is by
 * field, elements follow propOrder with priority last, and any null field is left out of the XML.
 */
package com.ibm.ts.snm.web.rule.manager.types.ws;

import com.ibm.ts.snm.web.rule.space.definition.ws.SpaceDefinitionType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A rule as the rule manager web service sends and receives it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RuleType", propOrder = { "ruleName", "ruleType", "resourceName", "encodingFormat", "idClass", "spaceDefinition", "priority" })
public class RuleType
{
  // Stays null if the message has no ruleName element; this class makes no check that a name is
  // present.
  protected String ruleName;
  protected String ruleType;
  protected String resourceName;
  protected String encodingFormat;
  // Nested element holding idType, allocationType and allocationStrategy; AttributesUpdateType and
  // RuleFilter carry the same three values flat.
  protected IdClassType idClass;
  // The only field here whose type lives outside this package; it is marshalled as a nested
  // element.
  protected SpaceDefinitionType spaceDefinition;
  // Boxed, so a rule sent without a priority keeps null rather than 0.
  protected Integer priority;

  public String getRuleName()
  {
    return ruleName;
  }

  public void setRuleName(String value)
  {
    this.ruleName = value;
  }

  public String getRuleType()
  {
    return ruleType;
  }

  public void setRuleType(String value)
  {
    this.ruleType = value;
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

  public IdClassType getIdClass()
  {
    return idClass;
  }

  public void setIdClass(IdClassType value)
  {
    this.idClass = value;
  }

  public SpaceDefinitionType getSpaceDefinition()
  {
    return spaceDefinition;
  }

  public void setSpaceDefinition(SpaceDefinitionType value)
  {
    this.spaceDefinition = value;
  }

  public Integer getPriority()
  {
    return priority;
  }

  public void setPriority(Integer value)
  {
    this.priority = value;
  }
}
