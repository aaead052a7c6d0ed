/*
 * Pairs one rule name with its priority, as one entry of the getRulePriorities response.
 */
package com.ibm.ts.snm.web.rule.manager.types.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A rule name with its priority.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RulePriorityMapType", propOrder = { "ruleName", "priority" })
public class RulePriorityMapType
{
  protected String ruleName;
  // A primitive int, unlike the boxed priority of RuleType and RuleFilter, so it is always present
  // in the XML and reads 0 until set.
  protected int priority;

  public String getRuleName()
  {
    return ruleName;
  }

  public void setRuleName(String value)
  {
    this.ruleName = value;
  }

  public int getPriority()
  {
    return priority;
  }

  public void setPriority(int value)
  {
    this.priority = value;
  }
}
