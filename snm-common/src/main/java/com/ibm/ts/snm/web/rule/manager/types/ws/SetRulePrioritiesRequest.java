/*
 * Request body of setRulePriorities: a JAXB bean that holds the rule-to-priority entries and binds
 * them field by field to the RuleManagerTypes schema.
 */
package com.ibm.ts.snm.web.rule.manager.types.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Request of setRulePriorities.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SetRulePrioritiesRequest", propOrder = { "rulePriorityMap" })
public class SetRulePrioritiesRequest
{
  // Null until the getter or JAXB fills it; the getter turns null into an empty list, so a request
  // without entries reads as empty.
  protected List<RulePriorityMapType> rulePriorityMap;

  /** The live list: add to it to send entries. */
  public List<RulePriorityMapType> getRulePriorityMap()
  {
    if (rulePriorityMap == null)
      rulePriorityMap = new ArrayList<RulePriorityMapType>();
    return rulePriorityMap;
  }
}
