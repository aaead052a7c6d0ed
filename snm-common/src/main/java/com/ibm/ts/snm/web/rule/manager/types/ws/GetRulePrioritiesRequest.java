/*
 * Carries the rule filters for getRulePriorities. There is no setter, so JAXB fills the field
 * directly and callers add entries to the list the getter returns.
 */
package com.ibm.ts.snm.web.rule.manager.types.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Request of getRulePriorities.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetRulePrioritiesRequest", propOrder = { "ruleFilter" })
public class GetRulePrioritiesRequest
{
  protected List<RuleFilter> ruleFilter;

  /** The live list: add to it to send entries. */
  public List<RuleFilter> getRuleFilter()
  {
    // Created on the first call, so the getter never returns null; an empty list means no filters
    // were given.
    if (ruleFilter == null)
      ruleFilter = new ArrayList<RuleFilter>();
    return ruleFilter;
  }
}
