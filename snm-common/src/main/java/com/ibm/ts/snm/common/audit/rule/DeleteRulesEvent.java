/*
 * Audits deletion of rules by writing all the rule names as one array value under "ruleName".
 */
package com.ibm.ts.snm.common.audit.rule;

import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.AbstractSNMAuditEvent;

import java.util.List;

/**
 * Deleting a list of rules
 */
public class DeleteRulesEvent extends AbstractSNMAuditEvent {
	
	private List<String> ruleNames;

	public DeleteRulesEvent(SecurityContext user, List<String> ruleNames) {
		super(user);
		this.ruleNames = ruleNames;
	}

	@Override
	protected void transformToMessageImpl(IPublishMessage message) {
		super.transformToMessageImpl(message);
		// The list must be non-null; an empty list writes an empty array.
		message.setValue("ruleName", ruleNames.toArray(new String[ruleNames.size()]));
	}

}
