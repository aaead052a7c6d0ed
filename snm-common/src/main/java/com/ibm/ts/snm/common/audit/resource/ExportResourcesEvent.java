/*
 * Audits exporting resources; the superclass writes the name count and names, count "0" when the
 * list is null.
 */
package com.ibm.ts.snm.common.audit.resource;

import com.ibm.rfidic.utils.security.SecurityContext;

import java.util.List;

/**
 * Exporting resources
 */
public class ExportResourcesEvent extends AbstractResourceNameListEvent {
	
	public ExportResourcesEvent(SecurityContext user, List<String> resourceNames) {
		super(user, resourceNames);
	}

}
