/*
 * Wraps the single rule sent to createRule; JAXB fills the field directly, and the field stays
 * null when the request has no rule element.
 */
package com.ibm.ts.snm.web.rule.manager.types.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Request of createRule.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreateRuleRequestType", propOrder = { "rule" })
public class CreateRuleRequestType
{
  protected RuleType rule;

  public RuleType getRule()
  {
    return rule;
  }

  public void setRule(RuleType value)
  {
    this.rule = value;
  }
}
