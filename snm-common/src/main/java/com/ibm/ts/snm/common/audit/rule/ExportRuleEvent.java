/*
 * Audits an export of rules; the superclass writes each rule filter's non-null criteria into its
 * own group.
 */
package com.ibm.ts.snm.common.audit.rule;

import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.rulemanager.RuleFilter;

import java.util.List;

/**
 * Exporting rules
 */
public class ExportRuleEvent extends AbstractRuleFilterEvent {
	
	public ExportRuleEvent(SecurityContext user, List<RuleFilter> filters) {
		super(user, filters);
	}

}
