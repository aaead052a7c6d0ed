package com.ibm.ts.snm.web.rule.manager.types.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of rules.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RulesType", propOrder = { "rule" })
public class RulesType
{
  protected List<RuleType> rule;

  /** The live list: add to it to send entries. */
  public List<RuleType> getRule()
  {
    if (rule == null)
      rule = new ArrayList<RuleType>();
    return rule;
  }
}
