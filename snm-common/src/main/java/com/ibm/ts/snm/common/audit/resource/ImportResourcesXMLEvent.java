/*
 * Audits an import from XML text by writing the whole text under the key "importXML", the same key
 * the rule XML import event uses.
 */
package com.ibm.ts.snm.common.audit.resource;

import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.AbstractSNMAuditEvent;

/**
 * Importing resources from XML text
 */
public class ImportResourcesXMLEvent extends AbstractSNMAuditEvent {
	
	private String xmlString;

	public ImportResourcesXMLEvent(SecurityContext user, String xmlString) {
		super(user);
		this.xmlString = xmlString;
	}

	@Override
	protected void transformToMessageImpl(IPublishMessage message) {
		super.transformToMessageImpl(message);
		message.setValue("importXML", xmlString);
	}

}
