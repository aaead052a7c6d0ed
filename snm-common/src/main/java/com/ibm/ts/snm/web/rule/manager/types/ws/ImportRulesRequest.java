/*
 * Wraps the rules to import in one rules element of RulesType, the same type that GetRulesResponse
 * returns; binding is by field.
 */
package com.ibm.ts.snm.web.rule.manager.types.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Request of importRules.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ImportRulesRequest", propOrder = { "rules" })
public class ImportRulesRequest
{
  // Null when the request has no rules element.
  protected RulesType rules;

  public RulesType getRules()
  {
    return rules;
  }

  public void setRules(RulesType value)
  {
    this.rules = value;
  }
}
