/*
 * A checked exception that JAX-WS maps to the ImplementationFault SOAP fault: the message becomes
 * the fault string and the ImplementationExceptionInfo becomes the fault detail.
 */
package com.ibm.ts.snm.web.rule.manager.ws;

import com.ibm.ts.snm.web.rule.manager.types.ws.ImplementationExceptionInfo;

import javax.xml.ws.WebFault;

/**
 * The rule manager web service's ImplementationException fault; its detail is the engine exception's info.
 */
@WebFault(name = "ImplementationFault", targetNamespace = "http://www.ibm.com/epcis/serialid/RuleManagerTypes")
public class ImplementationException extends Exception
{
  private static final long serialVersionUID = 1L;

  /**
   * The JAX-WS runtime reads this through getFaultInfo to build the detail; it is stored as given,
   * null included.
   */
  private final ImplementationExceptionInfo faultInfo;

  public ImplementationException(String message, ImplementationExceptionInfo faultInfo)
  {
    super(message);
    this.faultInfo = faultInfo;
  }

  public ImplementationExceptionInfo getFaultInfo()
  {
    return faultInfo;
  }
}
