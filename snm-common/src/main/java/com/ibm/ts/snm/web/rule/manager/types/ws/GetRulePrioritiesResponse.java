/*
 * Returns rule name and priority pairs as repeated rulePriorityMap elements, reached only through
 * the getter that creates the list on demand.
 */
package com.ibm.ts.snm.web.rule.manager.types.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of getRulePriorities.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetRulePrioritiesResponse", propOrder = { "rulePriorityMap" })
public class GetRulePrioritiesResponse
{
  protected List<RulePriorityMapType> rulePriorityMap;

  /** The live list: add to it to send entries. */
  public List<RulePriorityMapType> getRulePriorityMap()
  {
    // Created on first use so code building a response can add entries without a null check; a
    // response with no entries yields an empty list.
    if (rulePriorityMap == null)
      rulePriorityMap = new ArrayList<RulePriorityMapType>();
    return rulePriorityMap;
  }
}
