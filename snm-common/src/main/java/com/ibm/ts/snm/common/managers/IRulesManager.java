package com.ibm.ts.snm.common.managers;

import com.ibm.ts.snm.common.jaxrpc.exception.DuplicateRuleNameException;
import com.ibm.ts.snm.common.jaxrpc.exception.RuleValidationException;
import com.ibm.ts.snm.common.rulemanager.Rule;
import com.ibm.rfidic.utils.db.DatabaseException;

import java.util.List;

/**
 * Stores rules.
 */
public interface IRulesManager {

	/** Stores the rules in the caller's transaction; all of them or, on the first failure, none. */
	void createRule(List<Rule> rules) throws DatabaseException, RuleValidationException, DuplicateRuleNameException;
}
