/*
 * Exposes the rule manager as a JAX-WS SOAP endpoint. Each operation converts the web-service
 * request types into the engine's rule types and calls RuleManagerPortDelegate with the caller's
 * security context, which it derives from the injected WebServiceContext. It then returns a
 * response object, which is empty for the write operations. Read operations convert engine results
 * back: stored rules become RulesType entries whose integer codes are turned into URN strings and
 * whose resource ids are resolved to names through ResourceManager. Priority maps are converted in
 * both directions. Checked exceptions from the common.jaxrpc.exception package are rethrown as the
 * same-named fault types of this package, carrying the message and SNMExceptionUtils detail info.
 */
package com.ibm.ts.snm.web.rule.manager.ws;

import com.ibm.ts.snm.common.audit.SNMAuditHelper;
import com.ibm.ts.snm.common.jaxrpc.rule.RangeType;
import com.ibm.ts.snm.common.jaxrpc.rule.RuleType;
import com.ibm.ts.snm.common.managers.IResource;
import com.ibm.ts.snm.common.model.ResourceManager;
import com.ibm.ts.snm.common.port.delegates.RuleManagerPortDelegate;
import com.ibm.ts.snm.common.rulemanager.Rule;
import com.ibm.ts.snm.common.rulemanager.RulePriorityMapType;
import com.ibm.ts.snm.web.rule.manager.types.ws.AttributesUpdateType;
import com.ibm.ts.snm.web.rule.manager.types.ws.CreateRuleRequestType;
import com.ibm.ts.snm.web.rule.manager.types.ws.CreateRuleResponse;
import com.ibm.ts.snm.web.rule.manager.types.ws.DeleteRulesRequest;
import com.ibm.ts.snm.web.rule.manager.types.ws.DeleteRulesResponse;
import com.ibm.ts.snm.web.rule.manager.types.ws.EndRangeUpdateType;
import com.ibm.ts.snm.web.rule.manager.types.ws.ExportRulesRequest;
import com.ibm.ts.snm.web.rule.manager.types.ws.ExportRulesResponse;
import com.ibm.ts.snm.web.rule.manager.types.ws.GetRulePrioritiesRequest;
import com.ibm.ts.snm.web.rule.manager.types.ws.GetRulePrioritiesResponse;
import com.ibm.ts.snm.web.rule.manager.types.ws.GetRulesRequest;
import com.ibm.ts.snm.web.rule.manager.types.ws.GetRulesResponse;
import com.ibm.ts.snm.web.rule.manager.types.ws.IdClassType;
import com.ibm.ts.snm.web.rule.manager.types.ws.ImportRulesRequest;
import com.ibm.ts.snm.web.rule.manager.types.ws.ImportRulesResponse;
import com.ibm.ts.snm.web.rule.manager.types.ws.ImportRulesXMLResponse;
import com.ibm.ts.snm.web.rule.manager.types.ws.RuleFilter;
import com.ibm.ts.snm.web.rule.manager.types.ws.RulesType;
import com.ibm.ts.snm.web.rule.manager.types.ws.SetRulePrioritiesRequest;
import com.ibm.ts.snm.web.rule.manager.types.ws.SetRulePrioritiesResponse;
import com.ibm.ts.snm.web.rule.manager.types.ws.UpdateRuleRequest;
import com.ibm.ts.snm.web.rule.manager.types.ws.UpdateRuleResponse;
import com.ibm.ts.snm.web.utils.SNMExceptionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;

/**
 * The WSDL contract comes from the RuleManager endpoint interface named here, not from this class,
 * which does not implement it in Java. Public method names and signatures therefore have to stay
 * in step with that interface.
 */
@WebService(endpointInterface = "com.ibm.ts.snm.web.rule.manager.ws.RuleManager", targetNamespace = "http://www.ibm.com/epcis/serialid/RuleManager", serviceName = "RuleManagerService", portName = "RuleManagerPort")
public class RuleManagerPortBindingImpl
{
  /**
   * Injected by the JAX-WS container. Every operation passes it to
   * SNMAuditHelper.getSecurityContextForJAXWS so the delegate receives the identity of the current
   * caller.
   */
  @Resource
  private WebServiceContext wsContext;

  /**
   * Converts the submitted rule with createEngineRule and hands it to the delegate, returning an
   * empty response on success. Each engine exception is caught by its fully qualified name and
   * mapped to the fault class of the same simple name declared in this package.
   */
  public CreateRuleResponse createRule(CreateRuleRequestType parameters) throws DuplicateRuleNameException,
      EncodingTypeNotSupportedException,
      ImplementationException,
      RequestValidationException,
      ResourceNotFoundException,
      RuleValidationException
  {
    try
    {
      // Conversion runs before the delegate call, so a rule whose space definition is not a
      // RangeType fails here and never reaches the engine.
      RuleType rule = createEngineRule(parameters.getRule());
      RuleManagerPortDelegate.createRule(SNMAuditHelper.getSecurityContextForJAXWS(wsContext), rule);
      CreateRuleResponse resp = new CreateRuleResponse();
      return resp;
    }
    catch (com.ibm.ts.snm.common.jaxrpc.exception.EncodingTypeNotSupportedException e)
    {
      throw new EncodingTypeNotSupportedException(e.getMessage(), SNMExceptionUtils.getExceptionInfo(e));
    }
    catch (com.ibm.ts.snm.common.jaxrpc.exception.RuleValidationException e)
    {
      throw new RuleValidationException(e.getMessage(), SNMExceptionUtils.getExceptionInfo(e));
    }
    catch (com.ibm.ts.snm.common.jaxrpc.exception.ResourceNotFoundException e)
    {
      throw new ResourceNotFoundException(e.getMessage(), SNMExceptionUtils.getExceptionInfo(e));
    }
    catch (com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException e)
    {
      throw new RequestValidationException(e.getMessage(), SNMExceptionUtils.getExceptionInfo(e));
    }
    catch (com.ibm.ts.snm.common.jaxrpc.exception.DuplicateRuleNameException e)
    {
      throw new DuplicateRuleNameException(e.getMessage(), SNMExceptionUtils.getExceptionInfo(e));
    }
    catch (com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException e)
    {
      // ImplementationException takes its detail from getImplementationExceptionInfo rather than
      // getExceptionInfo, which every other mapping in this class uses.
      throw new ImplementationException(e.getMessage(), SNMExceptionUtils.getImplementationExceptionInfo(e));
    }
  }

  /**
   * Chooses the engine update call from the runtime class of the update parameters. An end-range
   * update goes to updateRuleEndRange and an attribute update goes to updateRuleAttributes.
   */
  public UpdateRuleResponse updateRule(UpdateRuleRequest parameters) throws ImplementationException,
      RuleNotFoundException,
      RuleValidationException,
      EncodingTypeNotSupportedException
  {
    try
    {
      // When no update parameters are sent, no delegate call is made and the caller still gets an
      // empty success response.
      if (parameters.getUpdateParameters() != null)
      {
        // A parameter object of any subtype other than these two falls through both branches, and
        // no update is performed.
        if (parameters.getUpdateParameters() instanceof EndRangeUpdateType)
        {
          RuleManagerPortDelegate.updateRuleEndRange(SNMAuditHelper.getSecurityContextForJAXWS(wsContext),
              parameters.getRuleName(),
              createEngineEndRangeUpdateType((EndRangeUpdateType) parameters.getUpdateParameters()));
        }
        else if (parameters.getUpdateParameters() instanceof AttributesUpdateType)
        {
          RuleManagerPortDelegate.updateRuleAttributes(SNMAuditHelper.getSecurityContextForJAXWS(wsContext),
              parameters.getRuleName(),
              createEngineAttributesUpdateType((AttributesUpdateType) parameters.getUpdateParameters()));
        }
      }

      UpdateRuleResponse updateRuleResponse = new UpdateRuleResponse();

      return updateRuleResponse;
    }
    catch (com.ibm.ts.snm.common.jaxrpc.exception.RuleValidationException e)
    {
      throw new RuleValidationException(e.getMessage(), SNMExceptionUtils.getExceptionInfo(e));
    }
    catch (com.ibm.ts.snm.common.jaxrpc.exception.RuleNotFoundException e)
    {
      throw new RuleNotFoundException(e.getMessage(), SNMExceptionUtils.getExceptionInfo(e));
    }
    catch (com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException e)
    {
      throw new ImplementationException(e.getMessage(), SNMExceptionUtils.getImplementationExceptionInfo(e));
    }
  }

  /**
   * A null request yields a response whose content was never set. Otherwise the filtered rules are
   * exported by the delegate as one XML string.
   */
  public ExportRulesResponse exportRules(ExportRulesRequest parameters) throws ImplementationException
  {
    try
    {
      ExportRulesResponse resp = new ExportRulesResponse();
      if (parameters != null)
      {
        // createEngineRuleFilters iterates the filter list directly, so the request must carry a
        // list, which may be empty.
        String xml = RuleManagerPortDelegate.exportRules(SNMAuditHelper.getSecurityContextForJAXWS(wsContext),
            createEngineRuleFilters(parameters.getRuleFilter()));
        resp.setContent(xml);
      }

      return resp;
    }
    catch (com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException e)
    {
      throw new ImplementationException(e.getMessage(), SNMExceptionUtils.getImplementationExceptionInfo(e));
    }
  }

  /**
   * Imports a batch of rules. A null request or a null rules element skips the delegate call but
   * still returns an empty success response.
   */
  public ImportRulesResponse importRules(ImportRulesRequest parameters) throws ImplementationException,
      ImportRuleFailureException,
      EncodingTypeNotSupportedException,
      ResourceNotFoundException
  {
    try
    {
      if (parameters != null)
      {
        if (parameters.getRules() != null)
        {
          // The whole list is converted before the delegate is called, so a conversion failure on
          // any rule stops the import before anything reaches the engine.
          RuleManagerPortDelegate.importRules(SNMAuditHelper.getSecurityContextForJAXWS(wsContext),
              createEngineRules(parameters.getRules().getRule()));
        }
      }
      ImportRulesResponse resp = new ImportRulesResponse();
      return resp;
    }
    catch (com.ibm.ts.snm.common.jaxrpc.exception.ImportRuleFailureException e)
    {
      throw new ImportRuleFailureException(e.getMessage(), SNMExceptionUtils.getExceptionInfo(e));
    }
    catch (com.ibm.ts.snm.common.jaxrpc.exception.EncodingTypeNotSupportedException e)
    {
      throw new EncodingTypeNotSupportedException(e.getMessage(), SNMExceptionUtils.getExceptionInfo(e));
    }
    catch (com.ibm.ts.snm.common.jaxrpc.exception.ResourceNotFoundException e)
    {
      throw new ResourceNotFoundException(e.getMessage(), SNMExceptionUtils.getExceptionInfo(e));
    }
    catch (com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException e)
    {
      throw new ImplementationException(e.getMessage(), SNMExceptionUtils.getImplementationExceptionInfo(e));
    }
  }

  /**
   * Reads rule-to-priority pairs matching the filters. The engine returns an array, which is
   * converted to web-service objects and added to the response through its list getter, because
   * the response exposes no setter for that list.
   */
  public GetRulePrioritiesResponse getRulePriorities(GetRulePrioritiesRequest parameters) throws ImplementationException,
      RequestValidationException
  {
    try
    {
      RulePriorityMapType[] engineMapArray = RuleManagerPortDelegate.getRulePriorities(SNMAuditHelper.getSecurityContextForJAXWS(wsContext),
          createEngineRuleFilters(parameters.getRuleFilter()));

      List<com.ibm.ts.snm.web.rule.manager.types.ws.RulePriorityMapType> wsRulePriorityMapList = createWSRulePriorityMap(engineMapArray);
      GetRulePrioritiesResponse resp = new GetRulePrioritiesResponse();
      resp.getRulePriorityMap().addAll(wsRulePriorityMapList);
      return resp;
    }
    catch (com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException e)
    {
      throw new RequestValidationException(e.getMessage(), SNMExceptionUtils.getExceptionInfo(e));
    }
    catch (com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException e)
    {
      throw new ImplementationException(e.getMessage(), SNMExceptionUtils.getImplementationExceptionInfo(e));
    }
  }

  /**
   * Converts the submitted name/priority pairs into an engine array of the same length and order,
   * then stores them through the delegate.
   */
  public SetRulePrioritiesResponse setRulePriorities(SetRulePrioritiesRequest parameters) throws ImplementationException,
      RequestValidationException
  {
    try
    {
      RuleManagerPortDelegate.setRulePriorities(SNMAuditHelper.getSecurityContextForJAXWS(wsContext),
          createEngineRulePriorityMap(parameters.getRulePriorityMap()));
      SetRulePrioritiesResponse resp = new SetRulePrioritiesResponse();
      return resp;
    }
    catch (com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException e)
    {
      throw new RequestValidationException(e.getMessage(), SNMExceptionUtils.getExceptionInfo(e));
    }
    catch (com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException e)
    {
      throw new ImplementationException(e.getMessage(), SNMExceptionUtils.getImplementationExceptionInfo(e));
    }
  }

  /**
   * Passes the raw XML text to the delegate unparsed. Any parse or validation problem surfaces as
   * ImportRuleFailureException or ImplementationException from the engine.
   */
  public ImportRulesXMLResponse importRulesXML(String xmlString) throws ImplementationException,
      ImportRuleFailureException
  {
    try
    {
      RuleManagerPortDelegate.importRulesXML(SNMAuditHelper.getSecurityContextForJAXWS(wsContext), xmlString);
      ImportRulesXMLResponse response = new ImportRulesXMLResponse();
      return response;
    }
    catch (com.ibm.ts.snm.common.jaxrpc.exception.ImportRuleFailureException e)
    {
      throw new ImportRuleFailureException(e.getMessage(), SNMExceptionUtils.getExceptionInfo(e));
    }
    catch (com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException e)
    {
      throw new ImplementationException(e.getMessage(), SNMExceptionUtils.getImplementationExceptionInfo(e));
    }
  }

  /**
   * Queries rules through the filters together with the sort attribute, count, sort order and
   * start position from the request, so the delegate can sort and page the result.
   */
  public GetRulesResponse getRules(GetRulesRequest parameters) throws ImplementationException, RequestValidationException
  {
    try
    {
      List<Rule> rules = RuleManagerPortDelegate.getRules(SNMAuditHelper.getSecurityContextForJAXWS(wsContext),
          createEngineRuleFilters(parameters.getRuleFilter()), parameters.getSortAttrib(), parameters.getCount(),
          parameters.getSortOrder(), parameters.getStart());

      GetRulesResponse response = new GetRulesResponse();
      // For a null or empty result the rules element is left unset rather than set to an empty
      // RulesType.
      if (rules != null && !rules.isEmpty())
      {
        // Converting each rule also looks up its resource name, so one failed lookup turns the
        // whole query into an ImplementationException.
        response.setRules(createWSRuleTypes(rules));
      }
      return response;
    }
    catch (com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException e)
    {
      throw new RequestValidationException(e.getMessage(), SNMExceptionUtils.getExceptionInfo(e));
    }
    catch (com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException e)
    {
      throw new ImplementationException(e.getMessage(), SNMExceptionUtils.getImplementationExceptionInfo(e));
    }
  }

  /**
   * Deletes the rule or rules named in the request in one delegate call, returning an empty
   * response on success.
   */
  public DeleteRulesResponse deleteRules(DeleteRulesRequest parameters) throws DeleteFailureException,
      ImplementationException,
      RequestValidationException
  {
    try
    {
      RuleManagerPortDelegate.deleteRules(SNMAuditHelper.getSecurityContextForJAXWS(wsContext), parameters.getRuleName());
      DeleteRulesResponse resp = new DeleteRulesResponse();
      return resp;
    }
    catch (com.ibm.ts.snm.common.jaxrpc.exception.DeleteFailureException e)
    {
      throw new DeleteFailureException(e.getMessage(), SNMExceptionUtils.getExceptionInfo(e));
    }
    catch (com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException e)
    {
      throw new RequestValidationException(e.getMessage(), SNMExceptionUtils.getExceptionInfo(e));
    }
    catch (com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException e)
    {
      throw new ImplementationException(e.getMessage(), SNMExceptionUtils.getImplementationExceptionInfo(e));
    }
  }

  /**
   * Copies the scalar rule fields unchanged. The id class is copied only when present, so a rule
   * without one reaches the engine with its id class unset.
   */
  private static RuleType createEngineRule(com.ibm.ts.snm.web.rule.manager.types.ws.RuleType wsRuleType)
  {
    RuleType engRule = new RuleType();
    engRule.setRuleName(wsRuleType.getRuleName());
    engRule.setEncodingFormat(wsRuleType.getEncodingFormat());
    engRule.setPriority(wsRuleType.getPriority());
    engRule.setResourceName(wsRuleType.getResourceName());
    engRule.setRuleType(wsRuleType.getRuleType());
    IdClassType wsIdClass = wsRuleType.getIdClass();
    if (wsIdClass != null)
    {
      com.ibm.ts.snm.common.jaxrpc.rule.IdClassType idClass = new com.ibm.ts.snm.common.jaxrpc.rule.IdClassType();
      idClass.setIdType(wsIdClass.getIdType());
      idClass.setAllocationType(wsIdClass.getAllocationType());
      idClass.setAllocationStrategy(wsIdClass.getAllocationStrategy());
      engRule.setIdClass(idClass);
    }

    // A range is always built, which requires a non-null space definition that is a RangeType.
    // Only its start and end values are copied.
    RangeType range = new RangeType();
    com.ibm.ts.snm.web.rule.space.definition.ws.RangeType wsRange = (com.ibm.ts.snm.web.rule.space.definition.ws.RangeType) wsRuleType.getSpaceDefinition();
    range.setStartRange(wsRange.getStartRange());
    range.setEndRange(wsRange.getEndRange());
    engRule.setSpaceDefinition(range);

    return engRule;
  }

  /**
   * Only priority and end range are carried over; an end-range update cannot change any other
   * attribute.
   */
  private static com.ibm.ts.snm.common.jaxrpc.rule.EndRangeUpdateType createEngineEndRangeUpdateType(EndRangeUpdateType wsUpdateType)
  {
    com.ibm.ts.snm.common.jaxrpc.rule.EndRangeUpdateType engUpdateType = new com.ibm.ts.snm.common.jaxrpc.rule.EndRangeUpdateType();
    engUpdateType.setPriority(wsUpdateType.getPriority());
    engUpdateType.setEndRange(wsUpdateType.getEndRange());
    return engUpdateType;
  }

  /**
   * Copies every attribute the web-service type offers, including the new rule name, into the
   * engine's attribute update. Fields the caller left unset are copied as they are.
   */
  private static com.ibm.ts.snm.common.jaxrpc.rule.AttributesUpdateType createEngineAttributesUpdateType(AttributesUpdateType wsUpdateType)
  {
    com.ibm.ts.snm.common.jaxrpc.rule.AttributesUpdateType engUpdateType = new com.ibm.ts.snm.common.jaxrpc.rule.AttributesUpdateType();
    engUpdateType.setNew_rule_name(wsUpdateType.getNewRuleName());
    engUpdateType.setPriority(wsUpdateType.getPriority());
    engUpdateType.setResourceName(wsUpdateType.getResourceName());
    engUpdateType.setEncodingFormat(wsUpdateType.getEncodingFormat());
    engUpdateType.setIdType(wsUpdateType.getIdType());
    engUpdateType.setAllocationType(wsUpdateType.getAllocationType());
    engUpdateType.setAllocationStrategy(wsUpdateType.getAllocationStrategy());
    engUpdateType.setStartRange(wsUpdateType.getStartRange());
    engUpdateType.setEndRange(wsUpdateType.getEndRange());
    return engUpdateType;
  }

  /**
   * Builds a new list that keeps the input order, one converted rule per web-service rule. A null
   * list is not accepted because it is iterated directly.
   */
  private List<RuleType> createEngineRules(List<com.ibm.ts.snm.web.rule.manager.types.ws.RuleType> wsRules)
  {
    List<RuleType> engRules = new ArrayList<RuleType>();
    for (com.ibm.ts.snm.web.rule.manager.types.ws.RuleType wsRule : wsRules)
    {
      engRules.add(createEngineRule(wsRule));
    }
    return engRules;
  }

  /**
   * Turns stored engine rules back into web-service rules. Integer codes in the stored rule are
   * mapped to URN strings, and any code outside the listed values leaves that field unset. For
   * example, allocation strategy 1 gives BestFitAllocation, 0 gives BasicAllocation, and 2 leaves
   * the strategy empty.
   */
  private RulesType createWSRuleTypes(List<Rule> rules) throws ImplementationException
  {
    com.ibm.ts.snm.web.rule.manager.types.ws.RuleType[] ruleTypes = new com.ibm.ts.snm.web.rule.manager.types.ws.RuleType[rules.size()];
    int i = 0;
    for (Rule rule : rules)
    {
      com.ibm.ts.snm.web.rule.manager.types.ws.RuleType ruleType = new com.ibm.ts.snm.web.rule.manager.types.ws.RuleType();
      ruleType.setRuleName(rule.getRule_name());
      ruleType.setEncodingFormat(rule.getEncoding_type());
      IdClassType idClass = new IdClassType();

      // The allocation strategy and allocation type are each chosen from two codes, 0 or 1. The
      // resulting id class is always attached to the rule, even if neither field was set.
      if (1 == rule.getAllocation_strategy())
      {
        idClass.setAllocationStrategy("urn:ibm:ts:SerialNumberManagement:BestFitAllocation");
      }
      else if (rule.getAllocation_strategy() == 0)
      {
        idClass.setAllocationStrategy("urn:ibm:ts:SerialNumberManagement:BasicAllocation");
      }

      if (1 == rule.getAllocation_type())
      {
        idClass.setAllocationType("urn:ibm:ts:SerialNumberManagement:Sequential");
      }
      else if (rule.getAllocation_type() == 0)
      {
        idClass.setAllocationType("urn:ibm:ts:SerialNumberManagement:Random");
      }
      ruleType.setIdClass(idClass);

      // The rule type has three known codes: 0 for allocation, 1 for restricted and 2 for import
      // rules.
      if (rule.getRule_type() == 0)
      {
        ruleType.setRuleType("urn:ibm:ts:SerialNumberManagement:AllocationRule");
      }
      else if (1 == rule.getRule_type())
      {
        ruleType.setRuleType("urn:ibm:ts:SerialNumberManagement:RestrictedRule");
      }
      else if (2 == rule.getRule_type())
      {
        ruleType.setRuleType("urn:ibm:ts:SerialNumberManagement:ImportRule");
      }

      // The id type has four known codes, 0 through 3. An unknown code leaves the id type null
      // inside an otherwise populated id class.
      if (rule.getIdtype() == 0)
        idClass.setIdType("urn:ibm:ts:SerialNumberManagement:NumericOnly");
      else if (1 == rule.getIdtype())
        idClass.setIdType("urn:ibm:ts:SerialNumberManagement:AlphaOnly");
      else if (2 == rule.getIdtype())
        idClass.setIdType("urn:ibm:ts:SerialNumberManagement:AlphaNumeric");
      else if (3 == rule.getIdtype())
        idClass.setIdType("urn:ibm:ts:SerialNumberManagement:ISOIEC");

      // The engine's int priority is boxed because the web-service rule type takes an Integer.
      ruleType.setPriority(new Integer(rule.getPriority()));

      // The stored start and end ids become the rule's range space definition, mirroring how
      // createEngineRule reads the range on the way in.
      com.ibm.ts.snm.web.rule.space.definition.ws.RangeType range = new com.ibm.ts.snm.web.rule.space.definition.ws.RangeType();
      range.setStartRange(rule.getStart_id());
      range.setEndRange(rule.getEnd_id());
      ruleType.setSpaceDefinition(range);
      // Performs one resource lookup per rule, so a query returning n rules makes n
      // ResourceManager calls.
      ruleType.setResourceName(getResourceName(rule));
      // The index advances with the list iteration, so the array keeps the engine's sort order.
      // That order is kept when the array is appended to the RulesType list.
      ruleTypes[i] = ruleType;
      i++;
    }
    RulesType rulesType = new RulesType();
    rulesType.getRule().addAll(Arrays.asList(ruleTypes));
    return rulesType;
  }

  /**
   * Resolves the rule's resource id to its name with a fresh ResourceManager on each call. A
   * lookup failure is audited and logged here before it is rethrown as a web-service fault, so
   * callers do not log it again.
   */
  private String getResourceName(Rule rule) throws ImplementationException
  {
    try
    {
      ResourceManager resMgr = new ResourceManager();
      IResource resBean = resMgr.getResource(rule.getResource_id());

      return resBean.getResourceName();
    }
    catch (com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException e)
    {
      SNMAuditHelper.auditAndLogSerialIDException(e);
      throw new ImplementationException(e.getMessage(), SNMExceptionUtils.getImplementationExceptionInfo(e));
    }
  }

  /**
   * Copies all eight filter fields into engine filters, one per web-service filter and in the same
   * order. An empty input list gives an empty filter list.
   */
  private List<com.ibm.ts.snm.common.rulemanager.RuleFilter> createEngineRuleFilters(List<RuleFilter> wsRuleFilters)
  {
    List<com.ibm.ts.snm.common.rulemanager.RuleFilter> engRuleFilters = new ArrayList<com.ibm.ts.snm.common.rulemanager.RuleFilter>();
    for (RuleFilter wsRuleFilter : wsRuleFilters)
    {
      com.ibm.ts.snm.common.rulemanager.RuleFilter engRuleFilter = new com.ibm.ts.snm.common.rulemanager.RuleFilter();
      engRuleFilter.setAllocationStrategy(wsRuleFilter.getAllocationStrategy());
      engRuleFilter.setAllocationType(wsRuleFilter.getAllocationType());
      engRuleFilter.setEncodingFormat(wsRuleFilter.getEncodingFormat());
      engRuleFilter.setIdType(wsRuleFilter.getIdType());
      engRuleFilter.setPriority(wsRuleFilter.getPriority());
      engRuleFilter.setResourceName(wsRuleFilter.getResourceName());
      engRuleFilter.setRuleName(wsRuleFilter.getRuleName());
      engRuleFilter.setRuleType(wsRuleFilter.getRuleType());
      engRuleFilters.add(engRuleFilter);
    }
    return engRuleFilters;
  }

  /**
   * Converts the engine's priority array into a new list of web-service pairs with the same order
   * and size, copying only the priority and rule name.
   */
  private List<com.ibm.ts.snm.web.rule.manager.types.ws.RulePriorityMapType> createWSRulePriorityMap(RulePriorityMapType[] engRulePriorityMapTypeArray)
  {
    List<com.ibm.ts.snm.web.rule.manager.types.ws.RulePriorityMapType> wsRulePriorityMapList = new ArrayList<com.ibm.ts.snm.web.rule.manager.types.ws.RulePriorityMapType>();
    for (RulePriorityMapType engRulePriorityMapType : engRulePriorityMapTypeArray)
    {
      com.ibm.ts.snm.web.rule.manager.types.ws.RulePriorityMapType wsRulePriorityMap = new com.ibm.ts.snm.web.rule.manager.types.ws.RulePriorityMapType();
      wsRulePriorityMap.setPriority(engRulePriorityMapType.getPriority());
      wsRulePriorityMap.setRuleName(engRulePriorityMapType.getRuleName());
      wsRulePriorityMapList.add(wsRulePriorityMap);
    }
    return wsRulePriorityMapList;
  }

  /**
   * Sizes the array from the list first and fills it by a running index, so the positions match
   * the list order exactly.
   */
  private RulePriorityMapType[] createEngineRulePriorityMap(List<com.ibm.ts.snm.web.rule.manager.types.ws.RulePriorityMapType> wsRulePriorityMapTypeList)
  {
    RulePriorityMapType[] engRulePriorityMapArray = new RulePriorityMapType[wsRulePriorityMapTypeList.size()];

    int i = 0;
    for (com.ibm.ts.snm.web.rule.manager.types.ws.RulePriorityMapType wsRulePriorityMapType : wsRulePriorityMapTypeList)
    {
      engRulePriorityMapArray[i] = new RulePriorityMapType();
      engRulePriorityMapArray[i].setPriority(wsRulePriorityMapType.getPriority());
      engRulePriorityMapArray[i].setRuleName(wsRulePriorityMapType.getRuleName());
      i++;
    }
    return engRulePriorityMapArray;
  }
}
