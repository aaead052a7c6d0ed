/*
 * Audit event for a policy query, recording each policy filter plus the optional sort, count and
 * start values used in the request.
 */
package com.ibm.ts.snm.common.audit.policy;

import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.AbstractSNMAuditEvent;
import com.ibm.ts.snm.common.audit.SNMAuditHelper;
import com.ibm.ts.snm.common.jaxrpc.filters.PolicyFilter;

import java.util.List;

/**
 * Audit record generated when policies are requested
 *
 */
public class GetPoliciesEvent extends AbstractSNMAuditEvent {

	private List<PolicyFilter> policyFilters;
	private String sortAttribute;
	private Integer count;
	private Integer sortOrder;
	private Integer start;

	/**
	 * constructor called when generating the get policies event
	 */
	public GetPoliciesEvent(final SecurityContext user, final List<PolicyFilter> policyFilters,
			final String sortAttribute, final Integer count, final Integer sortOrder, final Integer start) {
		super(user);
		this.policyFilters = policyFilters;
		this.sortAttribute = sortAttribute;
		this.count = count;
		this.sortOrder = sortOrder;
		this.start = start;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void transformToMessageImpl(final IPublishMessage message) {
		super.transformToMessageImpl(message);
		String filterName;
		// Each filter's policy and group names go under a group key built from its position, so
		// two filters yield "filter0" and "filter1"; policyFilters must be non-null, and an empty
		// list writes no filter entries.
		for (int filterIndex = 0; filterIndex < policyFilters.size(); ++filterIndex) {
			filterName = "filter" + filterIndex;
			message.setValue(filterName, SNMAuditHelper.POLICY_NAME_KEY, policyFilters.get(filterIndex).getPolicyName());
			message.setValue(filterName, SNMAuditHelper.GROUP_NAME_KEY, policyFilters.get(filterIndex).getGroupName());
		}
		// The paging and sort values are optional: null ones are omitted and the rest are written
		// as decimal strings, e.g. count 25 becomes "25".
		if (sortAttribute != null) {
			message.setValue(SNMAuditHelper.SORT_ATTRIB_KEY, sortAttribute);
		}
		if (count != null) {
			message.setValue(SNMAuditHelper.COUNT_KEY, count.toString());
		}
		if (sortOrder != null) {
			message.setValue(SNMAuditHelper.SORT_ORDER_KEY, sortOrder.toString());
		}
		if (start != null) {
			message.setValue(SNMAuditHelper.START_KEY, start.toString());
		}
	}
}
