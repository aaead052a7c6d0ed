/*
 * Declares the nine rule manager operations as one JAX-WS port in the RuleManager namespace. Their
 * request and response elements live in the separate RuleManagerTypes namespace. Because the
 * binding is bare, the request bean itself is the SOAP body element, named by WebParam, and the
 * returned bean is the response element, named by WebResult. The checked exceptions of each method
 * become that operation's declared faults, so an implementation can report only the faults listed
 * for it. Any other exception reaches the client as an undeclared fault.
 */
package com.ibm.ts.snm.web.rule.manager.ws;

import com.ibm.ts.snm.web.rule.manager.types.ws.CreateRuleRequestType;
import com.ibm.ts.snm.web.rule.manager.types.ws.CreateRuleResponse;
import com.ibm.ts.snm.web.rule.manager.types.ws.DeleteRulesRequest;
import com.ibm.ts.snm.web.rule.manager.types.ws.DeleteRulesResponse;
import com.ibm.ts.snm.web.rule.manager.types.ws.ExportRulesRequest;
import com.ibm.ts.snm.web.rule.manager.types.ws.ExportRulesResponse;
import com.ibm.ts.snm.web.rule.manager.types.ws.GetRulePrioritiesRequest;
import com.ibm.ts.snm.web.rule.manager.types.ws.GetRulePrioritiesResponse;
import com.ibm.ts.snm.web.rule.manager.types.ws.GetRulesRequest;
import com.ibm.ts.snm.web.rule.manager.types.ws.GetRulesResponse;
import com.ibm.ts.snm.web.rule.manager.types.ws.ImportRulesRequest;
import com.ibm.ts.snm.web.rule.manager.types.ws.ImportRulesResponse;
import com.ibm.ts.snm.web.rule.manager.types.ws.ImportRulesXMLResponse;
import com.ibm.ts.snm.web.rule.manager.types.ws.SetRulePrioritiesRequest;
import com.ibm.ts.snm.web.rule.manager.types.ws.SetRulePrioritiesResponse;
import com.ibm.ts.snm.web.rule.manager.types.ws.UpdateRuleRequest;
import com.ibm.ts.snm.web.rule.manager.types.ws.UpdateRuleResponse;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

/**
 * Endpoint interface of the rule manager web service, named by RuleManagerPortBindingImpl. Each
 * operation takes one request element and answers one response element of the RuleManagerTypes
 * schema (document/literal, bare).
 */
@WebService(name = "RuleManager", targetNamespace = "http://www.ibm.com/epcis/serialid/RuleManager")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface RuleManager
{
  /**
   * Interface fields are implicitly static and final, so this compile-time constant can be used in
   * the annotations below. It must equal the namespace in the types package's XmlSchema and the
   * faults' targetNamespace, or the element names will not match.
   */
  String TYPES_NS = "http://www.ibm.com/epcis/serialid/RuleManagerTypes";

  /**
   * The element is named createRuleRequest, but its Java type is CreateRuleRequestType. This
   * operation declares the most faults of any, including duplicate name, unknown resource and
   * unsupported encoding.
   */
  @WebMethod
  @WebResult(name = "createRuleResponse", targetNamespace = TYPES_NS, partName = "parameters")
  CreateRuleResponse createRule(@WebParam(name = "createRuleRequest", targetNamespace = TYPES_NS, partName = "parameters") CreateRuleRequestType parameters)
      throws DuplicateRuleNameException, EncodingTypeNotSupportedException, ImplementationException, RequestValidationException, ResourceNotFoundException, RuleValidationException;

  /**
   * The request's updateParameters subtype decides which kind of change is made. A missing rule is
   * reported as RuleNotFoundException.
   */
  @WebMethod
  @WebResult(name = "updateRuleResponse", targetNamespace = TYPES_NS, partName = "parameters")
  UpdateRuleResponse updateRule(@WebParam(name = "updateRuleRequest", targetNamespace = TYPES_NS, partName = "parameters") UpdateRuleRequest parameters)
      throws ImplementationException, RuleNotFoundException, RuleValidationException, EncodingTypeNotSupportedException;

  /**
   * Declares only ImplementationException, so export problems of any kind reach the client as that
   * fault.
   */
  @WebMethod
  @WebResult(name = "exportRulesResponse", targetNamespace = TYPES_NS, partName = "parameters")
  ExportRulesResponse exportRules(@WebParam(name = "exportRulesRequest", targetNamespace = TYPES_NS, partName = "parameters") ExportRulesRequest parameters)
      throws ImplementationException;

  /**
   * Unlike importRulesXML, this operation can also report an unsupported encoding or an unknown
   * resource.
   */
  @WebMethod
  @WebResult(name = "importRulesResponse", targetNamespace = TYPES_NS, partName = "parameters")
  ImportRulesResponse importRules(@WebParam(name = "importRulesRequest", targetNamespace = TYPES_NS, partName = "parameters") ImportRulesRequest parameters)
      throws ImplementationException, ImportRuleFailureException, EncodingTypeNotSupportedException, ResourceNotFoundException;

  /**
   * getRulePriorities and setRulePriorities declare the same two faults.
   */
  @WebMethod
  @WebResult(name = "getRulePrioritiesResponse", targetNamespace = TYPES_NS, partName = "parameters")
  GetRulePrioritiesResponse getRulePriorities(@WebParam(name = "getRulePrioritiesRequest", targetNamespace = TYPES_NS, partName = "parameters") GetRulePrioritiesRequest parameters)
      throws ImplementationException, RequestValidationException;

  @WebMethod
  @WebResult(name = "setRulePrioritiesResponse", targetNamespace = TYPES_NS, partName = "parameters")
  SetRulePrioritiesResponse setRulePriorities(@WebParam(name = "setRulePrioritiesRequest", targetNamespace = TYPES_NS, partName = "parameters") SetRulePrioritiesRequest parameters)
      throws ImplementationException, RequestValidationException;

  /**
   * The String is the text content of the request element, so any XML sent in it arrives as
   * escaped text, not as child elements, and the implementation must parse it.
   */
  @WebMethod
  @WebResult(name = "importRulesXMLResponse", targetNamespace = TYPES_NS, partName = "parameters")
  ImportRulesXMLResponse importRulesXML(@WebParam(name = "importRulesXMLRequest", targetNamespace = TYPES_NS, partName = "parameters") String xmlString)
      throws ImplementationException, ImportRuleFailureException;

  /**
   * Besides ImplementationException, only a request validation error can be reported.
   */
  @WebMethod
  @WebResult(name = "getRulesResponse", targetNamespace = TYPES_NS, partName = "parameters")
  GetRulesResponse getRules(@WebParam(name = "getRulesRequest", targetNamespace = TYPES_NS, partName = "parameters") GetRulesRequest parameters)
      throws ImplementationException, RequestValidationException;

  /**
   * Deletion failures have their own fault, separate from validation of the request.
   */
  @WebMethod
  @WebResult(name = "deleteRulesResponse", targetNamespace = TYPES_NS, partName = "parameters")
  DeleteRulesResponse deleteRules(@WebParam(name = "deleteRulesRequest", targetNamespace = TYPES_NS, partName = "parameters") DeleteRulesRequest parameters)
      throws DeleteFailureException, ImplementationException, RequestValidationException;
}
