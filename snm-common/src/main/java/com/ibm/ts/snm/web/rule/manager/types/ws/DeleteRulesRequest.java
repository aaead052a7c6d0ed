package com.ibm.ts.snm.web.rule.manager.types.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Request of deleteRules.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeleteRulesRequest", propOrder = { "ruleName" })
public class DeleteRulesRequest
{
  protected List<String> ruleName;

  /** The live list: add to it to send entries. */
  public List<String> getRuleName()
  {
    if (ruleName == null)
      ruleName = new ArrayList<String>();
    return ruleName;
  }
}
