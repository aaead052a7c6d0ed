/*
 * Audits creation of one rule. transformSingleRule writes all its values into a group named by the
 * rule name, and ImportRulesEvent also calls it for each imported rule.
 */
package com.ibm.ts.snm.common.audit.rule;

import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.AbstractSNMAuditEvent;
import com.ibm.ts.snm.common.jaxrpc.rule.IdClassType;
import com.ibm.ts.snm.common.jaxrpc.rule.RangeType;
import com.ibm.ts.snm.common.jaxrpc.rule.RuleType;

/**
 * Creating a single rule
 */
public class CreateRuleEvent extends AbstractSNMAuditEvent {
	
	private RuleType rule;

	public CreateRuleEvent(SecurityContext user, RuleType rule) {
		super(user);
		this.rule = rule;
	}

	@Override
	protected void transformToMessageImpl(IPublishMessage message) {
		super.transformToMessageImpl(message);
		transformSingleRule(message, rule);
	}
	
	public static void transformSingleRule(IPublishMessage message, RuleType rule) {
		final String ruleName = rule.getRuleName();
		// ruleType, encodingFormat and resourceName are written without a null check, while
		// priority and the id-class values below are optional.
		message.setValue(ruleName, "ruleType", rule.getRuleType());
		message.setValue(ruleName, "encodingFormat", rule.getEncodingFormat());
		message.setValue(ruleName, "resourceName", rule.getResourceName());
		if (rule.getPriority() != null) {
			message.setValue(ruleName, "priority", rule.getPriority().toString());
		}
		final IdClassType idClass = rule.getIdClass();
		if (idClass != null) {
			message.setValue(ruleName, "idType", idClass.getIdType());
			message.setValue(ruleName, "allocationType", idClass.getAllocationType());
			if (idClass.getAllocationStrategy() != null) {
				message.setValue(ruleName, "allocationStrategy", idClass.getAllocationStrategy());
			}
		}
		// The space definition must be a RangeType: any other type makes this cast throw
		// ClassCastException, and a null one makes the next line throw.
		final RangeType range = (RangeType) rule.getSpaceDefinition();
		message.setValue(ruleName, "startRange", range.getStartRange());
		message.setValue(ruleName, "endRange", range.getEndRange());
	}

}
