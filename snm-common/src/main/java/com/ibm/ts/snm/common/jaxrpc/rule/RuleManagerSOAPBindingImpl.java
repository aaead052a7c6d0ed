package com.ibm.ts.snm.common.jaxrpc.rule;

import com.ibm.rfidic.messages.RFIDICMessages;
import com.ibm.rfidic.utils.XMLUtils;
import com.ibm.rfidic.utils.logger.Logger;
import com.ibm.rfidic.utils.messages.IMessage;
import com.ibm.ts.snm.common.audit.SNMAuditHelper;
import com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException;
import com.ibm.ts.snm.common.jaxrpc.exception.ResourceNotFoundException;
import com.ibm.ts.snm.common.managers.IResource;
import com.ibm.ts.snm.common.model.ResourceManager;
import com.ibm.ts.snm.common.port.delegates.RuleManagerPortDelegate;
import com.ibm.ts.snm.common.rulemanager.Rule;
import com.ibm.ts.snm.common.utils.RuleManagerUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Implements the rule manager web service operations.
 */
public class RuleManagerSOAPBindingImpl implements com.ibm.ts.snm.common.jaxrpc.rule.RuleManagerPortType 
{
	/**
	 * Used only for debug output of the exceptions in exportRules.
	 */
	private static final Logger logger = Logger.getLogger(RuleManagerSOAPBindingImpl.class);


	/**
	 * Success is signalled only by returning; the response has no content. Validation, duplicate
	 * and not-found failures surface as exceptions from the delegate.
	 */
	public com.ibm.ts.snm.common.jaxrpc.rule.CreateRuleResponse createRule(com.ibm.ts.snm.common.jaxrpc.rule.CreateRuleRequestType parameters) throws java.rmi.RemoteException, com.ibm.ts.snm.common.jaxrpc.exception.EncodingTypeNotSupportedException, com.ibm.ts.snm.common.jaxrpc.exception.RuleValidationException, com.ibm.ts.snm.common.jaxrpc.exception.ResourceNotFoundException, com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException, com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException, com.ibm.ts.snm.common.jaxrpc.exception.DuplicateRuleNameException
	{
		// pass the rule contained in the soap message to the createRule operation
		RuleManagerPortDelegate.createRule(SNMAuditHelper.getSecurityContextForJAXRPC() , parameters.getRule());
		// create the response
		CreateRuleResponse resp = new CreateRuleResponse();
		// return the response
		return resp;
	}

	/**
	 * A request with null update parameters, or with a type other than the two below, calls no
	 * delegate and still returns a normal response.
	 */
	public com.ibm.ts.snm.common.jaxrpc.rule.UpdateRuleResponse updateRule(com.ibm.ts.snm.common.jaxrpc.rule.UpdateRuleRequest parameters) throws java.rmi.RemoteException, com.ibm.ts.snm.common.jaxrpc.exception.RuleValidationException, com.ibm.ts.snm.common.jaxrpc.exception.RuleNotFoundException, com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException
	{
		// get the update parameter within the soap message
		if (parameters.getUpdateParameters() != null)
		{
			// check to see what type of update parameter this is
			if ((Object) parameters.getUpdateParameters() instanceof EndRangeUpdateType)
			{
				// this is an update rule request for the end range, call the appropriate method
				RuleManagerPortDelegate.updateRuleEndRange(SNMAuditHelper.getSecurityContextForJAXRPC() , parameters.getRuleName(), (EndRangeUpdateType)(Object)parameters.getUpdateParameters());
			}
			else if ((Object) parameters.getUpdateParameters() instanceof AttributesUpdateType)
			{
				// this is an update rule request for one of the rule ids attributes
				RuleManagerPortDelegate.updateRuleAttributes(SNMAuditHelper.getSecurityContextForJAXRPC() , parameters.getRuleName(), (AttributesUpdateType)(Object)parameters.getUpdateParameters());
			}
			
		}
		// if this is an updateRuleRequest and we don't know what type of update parameters are included
		// then we simply ignore the request.
		
		// build the response object
		UpdateRuleResponse updateRuleResponse = new UpdateRuleResponse();
		// return the web service response object to be sent back to the caller
		return updateRuleResponse;
	}

	/**
	 * Wraps the rules XML text from the delegate inside a q0:content element in the
	 * RuleManagerTypes namespace.
	 */
	public com.ibm.ts.snm.common.jaxrpc.rule.ExportRulesResponse exportRules(com.ibm.ts.snm.common.jaxrpc.rule.RuleFilter[] parameters) throws java.rmi.RemoteException, com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException
	{
		// This call sits outside the try, so its exceptions reach the caller unwrapped.
		String xmlResp = RuleManagerPortDelegate.exportRules(SNMAuditHelper.getSecurityContextForJAXRPC() , createEngineRuleFilters(parameters));
		// create the response object to be returned
		ExportRulesResponse resp = new ExportRulesResponse();
		try
		{
			// create the content of the response
			Document doc = XMLUtils.getDocumentBuilder().newDocument();
			doc.createAttribute("xmlns:q0");
			Element content = doc.createElementNS("http://www.ibm.com/epcis/serialid/RuleManagerTypes", "q0:content");
			// createElementNS sets the element's namespace but adds no declaration attribute.
			// Declaring xmlns:q0 explicitly keeps the prefix bound when the DOM is written out.
			content.setAttribute("xmlns:q0", "http://www.ibm.com/epcis/serialid/RuleManagerTypes");
			// The export is parsed into its own document. DOM does not allow appending a node
			// owned by another document, so importNode with deep=true copies the whole subtree
			// into doc first.
			Document xmldoc = XMLUtils.getDocumentBuilder().parse(new InputSource(new StringReader(xmlResp)));
			Element elt = xmldoc.getDocumentElement();
			content.appendChild(doc.importNode(elt, true));
			// add the content back to the response
			resp.setContent(content);
			// return the response
			return resp;
		}
		catch(DOMException e)
		{
			// Every failure maps to message 46038, with the cause's text as its argument. The
			// stack trace is logged only at debug level.
			IMessage message = RFIDICMessages.getMessage(
					46038, e.getLocalizedMessage());
			if (logger.isDebugEnabled())
				logger.debug(e);
			throw new ImplementationException(message.getIdAndMessage(),
					message.getDescription(), message.getSuggestion());
		}
		catch (SAXException e)
		{
			IMessage message = RFIDICMessages.getMessage(
					46038, e.getLocalizedMessage());
			if (logger.isDebugEnabled())
				logger.debug(e);
			throw new ImplementationException(message.getIdAndMessage(),
					message.getDescription(), message.getSuggestion());
		}
		catch (IOException e)
		{
			IMessage message = RFIDICMessages.getMessage(
					46038, e.getLocalizedMessage());
			if (logger.isDebugEnabled())
				logger.debug(e);
			throw new ImplementationException(message.getIdAndMessage(),
					message.getDescription(), message.getSuggestion());
		}
		catch (Exception e)
		{
			// Catches anything the three specific handlers miss and converts it the same way, so
			// only ImplementationException leaves the try.
			IMessage message = RFIDICMessages.getMessage(
					46038, e.getLocalizedMessage());
			if (logger.isDebugEnabled())
				logger.debug(e);
			throw new ImplementationException(message.getIdAndMessage(),
					message.getDescription(), message.getSuggestion());
		}
	}

	/**
	 * Arrays.asList passes a fixed-size list view of the request array, not a copy.
	 */
	public com.ibm.ts.snm.common.jaxrpc.rule.ImportRulesResponse importRules(com.ibm.ts.snm.common.jaxrpc.rule.ImportRulesRequest parameters) throws java.rmi.RemoteException, com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException, com.ibm.ts.snm.common.jaxrpc.exception.ImportRuleFailureException, com.ibm.ts.snm.common.jaxrpc.exception.EncodingTypeNotSupportedException, com.ibm.ts.snm.common.jaxrpc.exception.ResourceNotFoundException
	{
		// pass the rules as a list into the importRules operation
		RuleManagerPortDelegate.importRules(SNMAuditHelper.getSecurityContextForJAXRPC() , Arrays.asList(parameters.getRules()));

		// no response data required
		ImportRulesResponse resp = new ImportRulesResponse();
		return resp;
	}

	public com.ibm.ts.snm.common.jaxrpc.rule.RulePriorityMapType[] getRulePriorities(com.ibm.ts.snm.common.jaxrpc.rule.RuleFilter[] parameters) throws java.rmi.RemoteException, com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException, com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException
	{
		// for each parameter convert into an equivalent engine representation (each parameter set represents a filter object)
		com.ibm.ts.snm.common.rulemanager.RulePriorityMapType[] engineRulePriorityMap = RuleManagerPortDelegate.getRulePriorities(SNMAuditHelper.getSecurityContextForJAXRPC() , createEngineRuleFilters(parameters));

		// convert back into a WS Rule Priority map type
		RulePriorityMapType[] wsRulePriorityMap = new RulePriorityMapType[engineRulePriorityMap.length];
		// The result keeps the engine's order and length, one WS entry per engine entry. An empty
		// engine result gives an empty array.
		for (int ruleIndex = 0; ruleIndex < engineRulePriorityMap.length; ruleIndex++)
		{
			//For each map object, convert from the engine representation
			com.ibm.ts.snm.common.rulemanager.RulePriorityMapType engineMapType = engineRulePriorityMap[ruleIndex];
			// create the JAX-RPC object
			RulePriorityMapType wsMapType = new RulePriorityMapType();
			// set the rule name
			wsMapType.setRuleName(engineMapType.getRuleName());
			// set the priority
			wsMapType.setPriority(engineMapType.getPriority());
			// add the object to the array to be returned from this method
			wsRulePriorityMap[ruleIndex] = wsMapType;
		}
		// return the new list of JAX-RPC objects
		return wsRulePriorityMap;
	}

	/**
	 * Entries are passed to the engine in request order, one engine map per WS map.
	 */
	public com.ibm.ts.snm.common.jaxrpc.rule.SetRulePrioritiesResponse setRulePriorities(com.ibm.ts.snm.common.jaxrpc.rule.RulePriorityMapType[] parameters) throws java.rmi.RemoteException, com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException, com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException
	{
		// convert the parameters into an array of rule priority maps
		com.ibm.ts.snm.common.rulemanager.RulePriorityMapType[] engineMaps = new com.ibm.ts.snm.common.rulemanager.RulePriorityMapType[parameters.length];
		// convert the JAX-RPC objects to engine objects
		for (int ruleIndex = 0; ruleIndex < parameters.length; ruleIndex++)
		{
			// get the next map object
			RulePriorityMapType wsMap = (RulePriorityMapType)parameters[ruleIndex];
			// create the engine representation
			com.ibm.ts.snm.common.rulemanager.RulePriorityMapType engineMap = new com.ibm.ts.snm.common.rulemanager.RulePriorityMapType();
			// copy the rule name
			engineMap.setRuleName(wsMap.getRuleName());
			// copy the prioriy value
			engineMap.setPriority(wsMap.getPriority());
			// add the engine representation to the array of maps
			engineMaps[ruleIndex] = engineMap;
		}

		// call setRulePriorities to set the priorities based on the map items
		RuleManagerPortDelegate.setRulePriorities(SNMAuditHelper.getSecurityContextForJAXRPC() , engineMaps);
		// return an empty response
		SetRulePrioritiesResponse resp = new SetRulePrioritiesResponse();
		return resp;
	}

	
	/**
	 * Filter order is preserved. An empty array yields an empty list, which the delegate receives
	 * as is.
	 */
	private List<com.ibm.ts.snm.common.rulemanager.RuleFilter> createEngineRuleFilters(RuleFilter[] wsFilters)
	{
		// create the new array list
		List<com.ibm.ts.snm.common.rulemanager.RuleFilter> rval = new ArrayList<com.ibm.ts.snm.common.rulemanager.RuleFilter>(wsFilters.length);
		// process each filter and convert into an engine filter
		for (RuleFilter wsFilter : wsFilters)
		{
			// create an engine filter and add to the list
			rval.add(createEngineRuleFilter(wsFilter));
		}
		return rval;
	}

	/**
	 * Copies all eight filter fields one-to-one, including priority.
	 */
	private com.ibm.ts.snm.common.rulemanager.RuleFilter createEngineRuleFilter(RuleFilter wsFilter)
	{
		// create the engine based rule filter
		com.ibm.ts.snm.common.rulemanager.RuleFilter rval = new com.ibm.ts.snm.common.rulemanager.RuleFilter();
		rval.setRuleName(wsFilter.getRuleName());
		rval.setResourceName(wsFilter.getResourceName());
		rval.setEncodingFormat(wsFilter.getEncodingFormat());
		rval.setRuleType(wsFilter.getRuleType());
		rval.setIdType(wsFilter.getIdType());
		rval.setAllocationType(wsFilter.getAllocationType());
		rval.setAllocationStrategy(wsFilter.getAllocationStrategy());
		rval.setPriority(wsFilter.getPriority());
		return rval;
	}
	
	public com.ibm.ts.snm.common.jaxrpc.rule.ImportRulesXMLResponse importRulesXML(String content) throws java.rmi.RemoteException, com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException, com.ibm.ts.snm.common.jaxrpc.exception.ImportRuleFailureException
	{
		// call the importRulesXML method to import the rules
		RuleManagerPortDelegate.importRulesXML(SNMAuditHelper.getSecurityContextForJAXRPC() , content);
		// no response data required
		ImportRulesXMLResponse response = new ImportRulesXMLResponse();
		return response;
	}

	/**
	 * Filters, sort attribute, count, sort order and start are passed straight to the delegate
	 * without checks here.
	 */
	public com.ibm.ts.snm.common.jaxrpc.rule.GetRulesResponse getRules(com.ibm.ts.snm.common.jaxrpc.rule.GetRulesRequest parameters) throws java.rmi.RemoteException, com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException, com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException
	{
		// the engine interface returns a list of Rule objects, which need converting to RuleType[]
		List<Rule> rules = RuleManagerPortDelegate.getRules(SNMAuditHelper.getSecurityContextForJAXRPC() , createEngineRuleFilters(parameters.getRuleFilter()) , parameters.getSort_attrib(), parameters.getCount(), parameters.getSort_order(), parameters.getStart());

		// create the getRules response type
		GetRulesResponse response = new GetRulesResponse();
		// add the rules to the response if any were found
		if (rules != null && !rules.isEmpty())
		{
			// Passing a zero-length Rule[] makes toArray return a correctly typed array sized to
			// the list.
			Rule[] ruleArray = rules.toArray(new Rule[0]);
			// rules were found and need to be converted from Rule[] to RuleType[]
			response.setRules(this.createWSRuleTypes(ruleArray));
		}

		// When no rules are found, the response goes back with its rules left unset rather than
		// holding an empty array.
		return response;
	}

	/**
	 * Converts engine rules to WS rules, translating numeric codes into URNs. A code with no
	 * matching branch leaves that field unset; for example, allocation_strategy 2 sets no strategy
	 * at all. Each rule costs one resource lookup.
	 */
	private RuleType[] createWSRuleTypes(Rule[] rules) throws ImplementationException
	{
		/*
		 * for each rule process the required settings
		 */
		// create the array
		RuleType[] rul = new RuleType[rules.length];
		for (int i = 0; i < rules.length; i++)
		{
			//For each rule, convert from the engine representation
			RuleType ruleType = new RuleType();
			Rule rule = rules[i];
			ruleType.setRuleName(rule.getRule_name());
			ruleType.setEncodingFormat(rule.getEncoding_type());

			// create the idclass type
			IdClassType idClass = new IdClassType();
			// allocation_strategy: 1 means BestFitAllocation, 0 means BasicAllocation.
			if (1 == rule.getAllocation_strategy())
			{
				idClass.setAllocationStrategy("urn:ibm:ts:SerialNumberManagement:BestFitAllocation");
			}
			else if (rule.getAllocation_strategy() == 0)
			{
				idClass.setAllocationStrategy("urn:ibm:ts:SerialNumberManagement:BasicAllocation");
			}

			// allocation_type: 1 means Sequential, 0 means Random.
			if (1 == rule.getAllocation_type())
			{
				idClass.setAllocationType("urn:ibm:ts:SerialNumberManagement:Sequential");
			}
			else if (rule.getAllocation_type() == 0)
			{
				idClass.setAllocationType("urn:ibm:ts:SerialNumberManagement:Random");
			}

			// set the rule type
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

			// idtype: 0 means NumericOnly, 1 means AlphaOnly, 2 means AlphaNumeric, 3 means
			// ISOIEC.
			if (rule.getIdtype() == 0)
			{
				idClass.setIdType("urn:ibm:ts:SerialNumberManagement:NumericOnly");
			}
			else if (1 == rule.getIdtype())
			{
				idClass.setIdType("urn:ibm:ts:SerialNumberManagement:AlphaOnly");
			}
			else if (2 == rule.getIdtype())
			{
				idClass.setIdType("urn:ibm:ts:SerialNumberManagement:AlphaNumeric");
			}
			else if (3 == rule.getIdtype())
			{
				idClass.setIdType("urn:ibm:ts:SerialNumberManagement:ISOIEC");
			}
			Integer priority = new Integer(rule.getPriority());
			ruleType.setPriority(priority);
			ruleType.setIdClass(idClass);

			// start_id and end_id are copied unchanged into the space definition.
			RangeType range = new RangeType();
			range.setStartRange(rule.getStart_id());
			range.setEndRange(rule.getEnd_id());

			ruleType.setSpaceDefinition(range);
			// The engine rule holds only the resource id, so the name is resolved through
			// ResourceManager. A new manager is created for every rule.
			ResourceManager resMgr = new ResourceManager();
			// create the Resource object from its unique identifier
			IResource resBean = resMgr.getResource(rule.getResource_id());

			ruleType.setResourceName(resBean.getResourceName());
			rul[i] = ruleType;
		}
		return rul;
	}

	/**
	 * Arrays.asList hands the delegate a fixed-size view of the name array.
	 */
	public com.ibm.ts.snm.common.jaxrpc.rule.DeleteRulesResponse deleteRules(String[] parameters) throws java.rmi.RemoteException, com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException, com.ibm.ts.snm.common.jaxrpc.exception.DeleteFailureException, com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException
	{
		// do the delete
		RuleManagerPortDelegate.deleteRules(SNMAuditHelper.getSecurityContextForJAXRPC() , Arrays.asList(parameters));
		// no response data to send back
		DeleteRulesResponse resp = new DeleteRulesResponse();
		return resp;
	}

}
