/*
 * Audits a rule query: the superclass writes the filter groups first, then the optional sorting
 * and paging values go in at top level, each only when non-null, under the same keys as the
 * resource query event.
 */
package com.ibm.ts.snm.common.audit.rule;

import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.rulemanager.RuleFilter;

import java.util.List;

/**
 * Getting a list of rules matching the filters, with optional sorting and paging
 */
public class GetRulesEvent extends AbstractRuleFilterEvent {
	
	private String sortAttribute;
	private Integer count;
	private Integer sortOrder;
	private Integer start;
	
	public GetRulesEvent(SecurityContext user,
			             List<RuleFilter> ruleFilters,
			             String sortAttribute,
			             Integer count,
			             Integer sortOrder,
			             Integer start) {
		super(user, ruleFilters);
		this.sortAttribute = sortAttribute;
		this.count = count;
		this.sortOrder = sortOrder;
		this.start = start;
	}

	@Override
	protected void transformToMessageImpl(IPublishMessage message) {
		super.transformToMessageImpl(message);
		// The key is "sortAttrib"; count, order and start are written as decimal text, e.g. a
		// count of 50 becomes "50".
		if (sortAttribute != null) {
			message.setValue("sortAttrib", sortAttribute);
		}
		if (count != null) {
			message.setValue("count", count.toString());
		}
		if (sortOrder != null) {
			message.setValue("sortOrder", sortOrder.toString());
		}
		if (start != null) {
			message.setValue("start", start.toString());
		}
	}

}
