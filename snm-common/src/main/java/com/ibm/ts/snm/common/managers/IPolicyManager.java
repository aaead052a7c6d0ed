package com.ibm.ts.snm.common.managers;

import com.ibm.rfidic.utils.db.DatabaseException;
import com.ibm.ts.snm.common.jaxrpc.exception.DeleteFailureException;
import com.ibm.ts.snm.common.jaxrpc.exception.DuplicatePolicyNameException;
import com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException;
import com.ibm.ts.snm.common.jaxrpc.exception.ImportPolicyFailureException;
import com.ibm.ts.snm.common.jaxrpc.exception.PolicyNotFoundException;
import com.ibm.ts.snm.common.jaxrpc.exception.PolicyValidationException;
import com.ibm.ts.snm.common.jaxrpc.exception.RuleNotFoundException;
import com.ibm.ts.snm.common.jaxrpc.exception.RuleValidationException;
import com.ibm.ts.snm.common.jaxrpc.filters.PolicyFilter;
import com.ibm.ts.snm.common.model.PaginationBean;
import com.ibm.ts.snm.common.model.PolicyBean;

/**
 * Stores policies: a policy gives the users of a group its rules. Methods that take no caller's
 * connection (getPolicies with filters, deletePolicies) open, commit and close their own.
 */
public interface IPolicyManager {

	void createPolicy(PolicyBean policy) throws DatabaseException, DuplicatePolicyNameException,
			PolicyValidationException, RuleNotFoundException;

	void deletePolicy(String policyName) throws DatabaseException;

	void updatePolicy(String policyName, PolicyBean policy) throws DatabaseException, PolicyNotFoundException,
			PolicyValidationException, RuleNotFoundException;

	/** @return the policies of these names (null or empty: all), by name */
	PolicyBean[] getPolicies(String[] policyNames) throws DatabaseException;

	PolicyBean[] getPolicies(PolicyFilter[] filters, PaginationBean pagination) throws ImplementationException;

	void deletePolicies(String[] policyNames) throws ImplementationException, DeleteFailureException;

	void importPolicies(PolicyBean[] policies) throws DatabaseException, ImportPolicyFailureException,
			RuleValidationException;
}
