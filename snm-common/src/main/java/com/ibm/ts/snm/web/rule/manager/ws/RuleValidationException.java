package com.ibm.ts.snm.web.rule.manager.ws;

import com.ibm.ts.snm.web.rule.manager.types.ws.ExceptionInfo;

import javax.xml.ws.WebFault;

/**
 * The rule manager web service's RuleValidationException fault; its detail is the engine exception's info.
 */
@WebFault(name = "RuleValidationFault", targetNamespace = "http://www.ibm.com/epcis/serialid/RuleManagerTypes")
public class RuleValidationException extends Exception
{
  private static final long serialVersionUID = 1L;

  private final ExceptionInfo faultInfo;

  public RuleValidationException(String message, ExceptionInfo faultInfo)
  {
    super(message);
    this.faultInfo = faultInfo;
  }

  public ExceptionInfo getFaultInfo()
  {
    return faultInfo;
  }
}
