package com.ibm.ts.snm.common.audit.policy;

import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.AbstractSNMAuditEvent;
import com.ibm.ts.snm.common.audit.SNMAuditHelper;

/**
 * Audit record generated when policy import is requested
 *
 */
public class ImportPoliciesXMLEvent extends AbstractSNMAuditEvent {

	/**
	 * The raw import document as received. It is published whole under the importXML key, not
	 * split into per-policy groups.
	 */
	private String xmlString;

	/**
	 * Constructor called when generating import policies XML event
	 * 
	 * @param user
	 * @param xmlString
	 */
	public ImportPoliciesXMLEvent(final SecurityContext user, final String xmlString) {
		super(user);
		this.xmlString = xmlString;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void transformToMessageImpl(final IPublishMessage message) {
		super.transformToMessageImpl(message);
		message.setValue(SNMAuditHelper.IMPORT_XML_KEY, xmlString);
	}

}
