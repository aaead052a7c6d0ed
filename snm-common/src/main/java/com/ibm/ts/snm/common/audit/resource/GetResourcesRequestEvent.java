/*
 * Audits a query for resources. The non-null criteria of each filter go into their own group named
 * by the filter's position, then the optional sorting and paging values are written at top level.
 * Any null field or criterion is left out of the message.
 */
package com.ibm.ts.snm.common.audit.resource;

import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.AbstractSNMAuditEvent;
import com.ibm.ts.snm.common.jaxrpc.filters.ResourceFilter;

/**
 * Request to get a list of resources which satisfy certain criteria
 */
public class GetResourcesRequestEvent extends AbstractSNMAuditEvent {
	
	/**
	 * A null in any of these fields leaves its key out of the message.
	 */
	final ResourceFilter[] filters;
	final String sortAttribute;
	final Integer count;
	final Integer sortOrder;
	final Integer start;

	public GetResourcesRequestEvent(SecurityContext user,
			                        ResourceFilter[] filters,
			                        String sortAttribute,
			                        Integer count,
			                        Integer sortOrder,
			                        Integer start) {
		super(user);
		this.filters = filters;
		this.sortAttribute = sortAttribute;
		this.count = count;
		this.sortOrder = sortOrder;
		this.start = start;
	}

	@Override
	protected void transformToMessageImpl(IPublishMessage message) {
		super.transformToMessageImpl(message);
		
		if (filters != null) {
			for (int filterIndex = 0; filterIndex < filters.length; filterIndex++) {
				transformOneFilter(message, filterIndex, filters[filterIndex]);
			}
		}
		if (sortAttribute != null) {
			// The key is "sortAttrib", not the field name; GetRulesEvent writes the same four
			// values under the same keys.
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
	
	private static final String RESOURCE_IDENTIFIER_KEY = "resourceIdentifier";

	private static void transformOneFilter(IPublishMessage message, 
			                               int filterIndex, 
			                               ResourceFilter filter) {
		// Group names follow the array index, e.g. the third filter goes into group "filter2".
		// Each element must be non-null, since its getters are called directly.
		final String groupName = new StringBuilder("filter").append(filterIndex).toString();
		if (filter.getResourceName() != null) {
			message.setValue(groupName, "resourceName", filter.getResourceName());
		}
		if (filter.getEncodingFormat() != null) {
			message.setValue(groupName, "encodingFormat", filter.getEncodingFormat());
		}
		if (filter.getResourceIdentifier() != null) {
			message.setValue(groupName, RESOURCE_IDENTIFIER_KEY, filter.getResourceIdentifier());
		}
	}
	
}
