package com.ibm.ts.snm.common.audit.resource;

import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.AbstractSNMAuditEvent;

import java.util.List;

/**
 * Abstract superclass for resource audit events which just involve a count and a list of resource names
 */
public class AbstractResourceNameListEvent extends AbstractSNMAuditEvent {
	
	private List<String> resourceNames;

	protected AbstractResourceNameListEvent(SecurityContext user) {
		super(user);
	}
	
	protected AbstractResourceNameListEvent(SecurityContext user, List<String> resourceNames) {
		super(user);
		this.resourceNames = resourceNames;
	}

	@Override
	protected void transformToMessageImpl(IPublishMessage message) {
		super.transformToMessageImpl(message);
		if (resourceNames != null) {
			//note that resource names may be empty => count should still be set to "0"
			message.setValue("count", Integer.toString(resourceNames.size()));
			String[] strs = resourceNames.toArray(new String[resourceNames.size()]);
			message.setValue("resourceName", strs);
		}
		else {
			message.setValue("count", "0");
		}
	}

	protected void setResourceNames(List<String> resourceNames) {
		this.resourceNames = resourceNames;
	}
	
}
