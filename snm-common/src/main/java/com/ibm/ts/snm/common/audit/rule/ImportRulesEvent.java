/*
 * Audits an import of rules, writing each one in the same rule-name group form as a single create.
 */
package com.ibm.ts.snm.common.audit.rule;

import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.AbstractSNMAuditEvent;
import com.ibm.ts.snm.common.jaxrpc.rule.RuleType;

import java.util.List;

/**
 * Importing a list of rules
 */
public class ImportRulesEvent extends AbstractSNMAuditEvent {
	
	private List<RuleType> rules;

	public ImportRulesEvent(SecurityContext user, List<RuleType> rules) {
		super(user);
		this.rules = rules;
	}

	@Override
	protected void transformToMessageImpl(IPublishMessage message) {
		super.transformToMessageImpl(message);
		// The list must be non-null; rules with the same name would write into the same group.
		for (RuleType rule : rules) {
			CreateRuleEvent.transformSingleRule(message, rule);
		}
	}

}
