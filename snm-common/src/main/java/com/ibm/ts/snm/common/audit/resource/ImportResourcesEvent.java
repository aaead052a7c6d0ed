/*
 * Audits an import of resources, writing each one in the same name-grouped form as a single
 * create.
 */
package com.ibm.ts.snm.common.audit.resource;

import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.AbstractSNMAuditEvent;
import com.ibm.ts.snm.common.jaxrpc.resource.BaseResourceType;

/**
 * Importing resources
 */
public class ImportResourcesEvent extends AbstractSNMAuditEvent {
	
	private BaseResourceType[] resources;

	public ImportResourcesEvent(SecurityContext user, BaseResourceType[] resources) {
		super(user);
		this.resources = resources;
	}

	@Override
	protected void transformToMessageImpl(IPublishMessage message) {
		super.transformToMessageImpl(message);
		// The array must be non-null; each element goes through CreateResourceEvent's dispatcher,
		// and elements of an unhandled class add nothing.
		for (BaseResourceType resource : resources) {
			CreateResourceEvent.transformToMessageBaseResource(message, resource);
		}
	}

}
