/*
 * Declares the nine remote rule operations: create, update, export, import as beans or as XML,
 * read and set priorities, query, and delete. Each takes one argument and returns one response
 * bean or array. Each declares RemoteException, as an interface extending Remote needs, and
 * ImplementationException, plus faults of its own. Export and importRulesXML pair up: the example
 * exports a rule, deletes it and feeds the serialized export back in.
 */
package com.ibm.ts.snm.common.jaxrpc.rule;

/**
 * JAX-RPC service endpoint interface of the rule manager web service, implemented by
 * RuleManagerSOAPBindingImpl.
 */
public interface RuleManagerPortType extends java.rmi.Remote
{
	/**
	 * createRule is the only operation declaring DuplicateRuleNameException; the example catches
	 * it when it creates the same rule name a second time.
	 */
	public com.ibm.ts.snm.common.jaxrpc.rule.CreateRuleResponse createRule(com.ibm.ts.snm.common.jaxrpc.rule.CreateRuleRequestType parameters) throws java.rmi.RemoteException, com.ibm.ts.snm.common.jaxrpc.exception.EncodingTypeNotSupportedException, com.ibm.ts.snm.common.jaxrpc.exception.RuleValidationException, com.ibm.ts.snm.common.jaxrpc.exception.ResourceNotFoundException, com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException, com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException, com.ibm.ts.snm.common.jaxrpc.exception.DuplicateRuleNameException;

	public com.ibm.ts.snm.common.jaxrpc.rule.UpdateRuleResponse updateRule(com.ibm.ts.snm.common.jaxrpc.rule.UpdateRuleRequest parameters) throws java.rmi.RemoteException, com.ibm.ts.snm.common.jaxrpc.exception.RuleValidationException, com.ibm.ts.snm.common.jaxrpc.exception.RuleNotFoundException, com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException;

	/**
	 * exportRules takes the filter array directly rather than inside a request bean, and answers
	 * with a DOM element.
	 */
	public com.ibm.ts.snm.common.jaxrpc.rule.ExportRulesResponse exportRules(com.ibm.ts.snm.common.jaxrpc.rule.RuleFilter[] parameters) throws java.rmi.RemoteException, com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException;

	public com.ibm.ts.snm.common.jaxrpc.rule.ImportRulesResponse importRules(com.ibm.ts.snm.common.jaxrpc.rule.ImportRulesRequest parameters) throws java.rmi.RemoteException, com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException, com.ibm.ts.snm.common.jaxrpc.exception.ImportRuleFailureException, com.ibm.ts.snm.common.jaxrpc.exception.EncodingTypeNotSupportedException, com.ibm.ts.snm.common.jaxrpc.exception.ResourceNotFoundException;

	/**
	 * getRulePriorities and setRulePriorities use the same RulePriorityMapType array shape, so the
	 * result of one can be passed to the other.
	 */
	public com.ibm.ts.snm.common.jaxrpc.rule.RulePriorityMapType[] getRulePriorities(com.ibm.ts.snm.common.jaxrpc.rule.RuleFilter[] parameters) throws java.rmi.RemoteException, com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException, com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException;

	public com.ibm.ts.snm.common.jaxrpc.rule.SetRulePrioritiesResponse setRulePriorities(com.ibm.ts.snm.common.jaxrpc.rule.RulePriorityMapType[] parameters) throws java.rmi.RemoteException, com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException, com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException;

	public com.ibm.ts.snm.common.jaxrpc.rule.ImportRulesXMLResponse importRulesXML(String content) throws java.rmi.RemoteException, com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException, com.ibm.ts.snm.common.jaxrpc.exception.ImportRuleFailureException;

	public com.ibm.ts.snm.common.jaxrpc.rule.GetRulesResponse getRules(com.ibm.ts.snm.common.jaxrpc.rule.GetRulesRequest parameters) throws java.rmi.RemoteException, com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException, com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException;

	/**
	 * deleteRules takes rule names as plain strings rather than filters; the example passes only
	 * the name of rule A.
	 */
	public com.ibm.ts.snm.common.jaxrpc.rule.DeleteRulesResponse deleteRules(String[] parameters) throws java.rmi.RemoteException, com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException, com.ibm.ts.snm.common.jaxrpc.exception.DeleteFailureException, com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException;
}
