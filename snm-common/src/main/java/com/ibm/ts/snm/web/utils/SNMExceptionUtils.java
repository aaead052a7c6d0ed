package com.ibm.ts.snm.web.utils;

import com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException;
import com.ibm.ts.snm.common.jaxrpc.exception.SerialIDException;
import com.ibm.ts.snm.web.rule.manager.types.ws.ExceptionInfo;
import com.ibm.ts.snm.web.rule.manager.types.ws.ImplementationExceptionInfo;

/**
 * Builds the web service fault details from the engine's exceptions: the fault's message is the
 * engine message, its detail the description and suggestion.
 */
public class SNMExceptionUtils
{
  private SNMExceptionUtils()
  {
  }

  public static ExceptionInfo getExceptionInfo(SerialIDException e)
  {
    ExceptionInfo info = new ExceptionInfo();
    info.setDescription(e.getDescription());
    info.setSuggestion(e.getSuggestion());
    return info;
  }

  public static ImplementationExceptionInfo getImplementationExceptionInfo(ImplementationException e)
  {
    ImplementationExceptionInfo info = new ImplementationExceptionInfo();
    info.setDescription(e.getDescription());
    info.setSuggestion(e.getSuggestion());
    return info;
  }
}
