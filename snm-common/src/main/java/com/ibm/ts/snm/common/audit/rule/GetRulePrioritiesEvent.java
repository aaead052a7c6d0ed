package com.ibm.ts.snm.common.audit.rule;

import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.rulemanager.RuleFilter;

import java.util.List;

/**
 * Getting the priorities of the rules matching the filters
 */
public class GetRulePrioritiesEvent extends AbstractRuleFilterEvent {
	
	public GetRulePrioritiesEvent(SecurityContext user, List<RuleFilter> filters) {
		super(user, filters);
	}

}
