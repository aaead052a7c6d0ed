/*
 * Audits setting several rule priorities at once, writing one top-level entry per rule.
 */
package com.ibm.ts.snm.common.audit.rule;

import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.AbstractSNMAuditEvent;
import com.ibm.ts.snm.common.rulemanager.RulePriorityMapType;

/**
 * Setting the priority of several different rules
 */
public class SetRulePrioritiesEvent extends AbstractSNMAuditEvent {
	
	final RulePriorityMapType[] priorityMap;

	public SetRulePrioritiesEvent(SecurityContext user,
			                      RulePriorityMapType[] priorityMap) {
		super(user);
		this.priorityMap = priorityMap;
	}

	@Override
	protected void transformToMessageImpl(IPublishMessage message) {
		super.transformToMessageImpl(message);
		// The rule name itself is the key and the priority its text value, e.g. rule "r1" at
		// priority 5 gives key "r1" with value "5"; the array must be non-null.
		for (RulePriorityMapType rulePriorityMap : priorityMap) {
			message.setValue(rulePriorityMap.getRuleName(),
					         Integer.toString(rulePriorityMap.getPriority()));
		}
	}

}
