/*
 * Lists the rule attributes a query can match on, used in the filter lists of getRules,
 * getRulePriorities and exportRules. It mirrors RuleType's fields, with idType, allocationType and
 * allocationStrategy flat instead of nested in an IdClassType, and with no space definition. All
 * fields are object types bound by field, so an unset criterion stays null and is omitted from the
 * XML.
 */
package com.ibm.ts.snm.web.rule.manager.types.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Selects rules; every field that is set must match.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RuleFilter", propOrder = { "ruleName", "ruleType", "resourceName", "encodingFormat", "idType", "allocationType", "allocationStrategy", "priority" })
public class RuleFilter
{
  // Compared against a rule's name; there is no wildcard handling in this class.
  protected String ruleName;
  // A plain string, matching the ruleType text of RuleType.
  protected String ruleType;
  protected String resourceName;
  protected String encodingFormat;
  // These three appear flat here, where RuleType holds them inside its idClass.
  protected String idType;
  protected String allocationType;
  protected String allocationStrategy;
  // Boxed so that a filter with no priority criterion stays null instead of asking for priority 0.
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

  public Integer getPriority()
  {
    return priority;
  }

  public void setPriority(Integer value)
  {
    this.priority = value;
  }
}
