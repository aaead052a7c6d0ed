/*
 * Records the creation of one resource as an audit message. transformToMessageImpl lets the
 * superclass write its part first, then passes the resource to transformToMessageBaseResource,
 * which picks a writer by the resource's runtime class. ImportResourcesEvent also calls that
 * static method for each imported resource. Each writer puts its values in a group named by the
 * resource name, so several resources can share one message.
 */
package com.ibm.ts.snm.common.audit.resource;

import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.AbstractSNMAuditEvent;
import com.ibm.ts.snm.common.jaxrpc.resource.BaseResourceType;
import com.ibm.ts.snm.common.jaxrpc.resource.GRAIResourceType;
import com.ibm.ts.snm.common.jaxrpc.resource.SGTINResourceType;
import com.ibm.ts.snm.common.jaxrpc.resource.SSCCResourceType;

/**
 * Creating a single resource
 */
public class CreateResourceEvent extends AbstractSNMAuditEvent {
	
	private BaseResourceType resource;

	public CreateResourceEvent(SecurityContext user, BaseResourceType resource) {
		super(user);
		this.resource = resource;
	}

	@Override
	protected void transformToMessageImpl(IPublishMessage message) {
		super.transformToMessageImpl(message);
		transformToMessageBaseResource(message, resource);
	}
	
	/**
	 * Dispatch is by instanceof in GRAI, SGTIN, SSCC order; a resource of any other class, or a
	 * null one, adds nothing to the message.
	 */
	public static void transformToMessageBaseResource(IPublishMessage message,
			                                          BaseResourceType resource) {
		if (resource instanceof GRAIResourceType) {
			transformToMessageGRAI(message, resource);
		}
		else if (resource instanceof SGTINResourceType) {
			transformToMessageSGTIN(message, resource);
		}
		else if (resource instanceof SSCCResourceType) {
			transformToMessageSSCC(message, resource);
		}
	}

	private static void transformToMessageGRAI(IPublishMessage message,
			                                   BaseResourceType resource) {
		GRAIResourceType rt = (GRAIResourceType) resource;
		String groupName = resource.getResourceName();
		// All three writers put encodingFormat and companyPrefix first; here assetType and grai13
		// are added only when non-null.
		message.setValue(groupName, "encodingFormat", resource.getEncodingFamily());
		message.setValue(groupName, "companyPrefix", rt.getCompanyPrefix());
		if (rt.getAssetType() != null) {
			message.setValue(groupName, "assetType", rt.getAssetType());
		}
		if (rt.getGrai13() != null) {
			message.setValue(groupName, "grai13", rt.getGrai13());
		}
	}

	private static void transformToMessageSGTIN(IPublishMessage message,
			                                    BaseResourceType resource) {
		SGTINResourceType rt = (SGTINResourceType) resource;
		String groupName = resource.getResourceName();
		message.setValue(groupName, "encodingFormat", resource.getEncodingFamily());
		message.setValue(groupName, "companyPrefix", rt.getCompanyPrefix());
		message.setValue(groupName, "gtin14", rt.getGtin14());
	}

	private static void transformToMessageSSCC(IPublishMessage message,
			                                   BaseResourceType resource) {
		SSCCResourceType rt = (SSCCResourceType) resource;
		String groupName = resource.getResourceName();
		message.setValue(groupName, "encodingFormat", resource.getEncodingFamily());
		message.setValue(groupName, "companyPrefix", rt.getCompanyPrefix());
		// The int extension digit is set as text, e.g. 3 becomes "3".
		message.setValue(groupName, "extensionDigit", Integer.toString(rt.getExtensionDigit()));
	}

}
