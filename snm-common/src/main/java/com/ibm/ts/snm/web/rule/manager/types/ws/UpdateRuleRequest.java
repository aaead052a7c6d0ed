/*
 * Request body of updateRule: a JAXB bean naming the rule to change and the change itself,
 * marshalled as ruleName first, then updateParameters.
 */
package com.ibm.ts.snm.web.rule.manager.types.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Request of updateRule.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateRuleRequest", propOrder = { "ruleName", "updateParameters" })
public class UpdateRuleRequest
{
  protected String ruleName;
  // Typed as the abstract base, so it must hold an instance of a subclass listed in the base's
  // XmlSeeAlso for JAXB to marshal it.
  protected UpdateParametersType updateParameters;

  public String getRuleName()
  {
    return ruleName;
  }

  public void setRuleName(String value)
  {
    this.ruleName = value;
  }

  public UpdateParametersType getUpdateParameters()
  {
    return updateParameters;
  }

  public void setUpdateParameters(UpdateParametersType value)
  {
    this.updateParameters = value;
  }
}
