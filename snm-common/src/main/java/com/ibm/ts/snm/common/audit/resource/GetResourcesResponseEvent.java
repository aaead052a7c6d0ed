/*
 * Audits the result of a resource query by reducing each returned resource to its name for the
 * superclass to write.
 */
package com.ibm.ts.snm.common.audit.resource;

import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.jaxrpc.resource.BaseResourceType;

import java.util.ArrayList;
import java.util.List;

/**
 * Response to a list of resources which satisfy certain criteria
 */
public class GetResourcesResponseEvent extends AbstractResourceNameListEvent {
	
	public GetResourcesResponseEvent(SecurityContext user, List<BaseResourceType> resources) {
		super(user);
		// A null list leaves the names unset, so the superclass writes count "0"; an empty list
		// also gives count "0".
		if (resources != null) {
			List<String> resourceNames = new ArrayList<String>(resources.size());
			for (BaseResourceType resource : resources) {
				resourceNames.add(resource.getResourceName());
			}
			setResourceNames(resourceNames);
		}
	}

}
