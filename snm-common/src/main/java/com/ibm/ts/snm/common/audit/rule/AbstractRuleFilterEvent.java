/*
 * Base for rule audit events whose input is a list of rule filters. transformToMessageImpl writes
 * the superclass part, then each filter's non-null criteria into a group named after the filter's
 * list position. GetRulesEvent calls it first and adds its own top-level keys after.
 */
package com.ibm.ts.snm.common.audit.rule;

import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.AbstractSNMAuditEvent;
import com.ibm.ts.snm.common.rulemanager.RuleFilter;

import java.util.List;

/**
 * Abstract superclass for audit events which can take a list of rule filters as input
 */
public abstract class AbstractRuleFilterEvent extends AbstractSNMAuditEvent {
	
	/**
	 * Must be non-null when the message is built; an empty list adds no filter groups.
	 */
	private List<RuleFilter> filters;

	protected AbstractRuleFilterEvent(SecurityContext user,
			                          List<RuleFilter> filters) {
		super(user);
		this.filters = filters;
	}
	
	@Override
	protected void transformToMessageImpl(IPublishMessage message) {
		super.transformToMessageImpl(message);
		for (int i = 0; i < filters.size(); i++) {
			final RuleFilter filter = filters.get(i);
			// Group names follow the list index, e.g. the second filter goes into "filter1", the
			// same naming the resource query event uses.
			final String groupName = new StringBuilder("filter").append(i).toString();
			if (filter.getRuleName() != null) {
				message.setValue(groupName, "ruleName", filter.getRuleName());
			}
			if (filter.getRuleType() != null) {
				message.setValue(groupName, "ruleType", filter.getRuleType());
			}
			if (filter.getPriority() != null) {
				// Priority is the one criterion turned to text with toString before it is written.
				message.setValue(groupName, "priority", filter.getPriority().toString());
			}
			if (filter.getResourceName() != null) {
				message.setValue(groupName, "resourceName", filter.getResourceName());
			}
			if (filter.getEncodingFormat() != null) {
				message.setValue(groupName, "encodingFormat", filter.getEncodingFormat());
			}
			if (filter.getIdType() != null) {
				message.setValue(groupName, "idType", filter.getIdType());
			}
			if (filter.getAllocationType() != null) {
				message.setValue(groupName, "allocationType", filter.getAllocationType());
			}
			if (filter.getAllocationStrategy() != null) {
				message.setValue(groupName, "allocationStrategy", filter.getAllocationStrategy());
			}
		}
	}

}
