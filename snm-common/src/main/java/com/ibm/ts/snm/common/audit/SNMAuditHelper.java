/*
 * Static helpers shared by Serial Number Management code for reporting errors and obtaining the
 * caller's security context. The two error methods publish an SNMErrorEvent when auditing is
 * enabled and always log the message, adding the exception at debug level. The two context methods
 * wrap the platform ContextHelper lookups for JAX-WS and JAX-RPC calls and turn a
 * TSSecurityException into an ImplementationException. The key constants name the fields that
 * event classes write into audit messages.
 */
package com.ibm.ts.snm.common.audit;

import com.ibm.rfidic.audit.AuditManager;
import com.ibm.rfidic.common.exceptions.TSSecurityException;
import com.ibm.rfidic.utils.logger.Logger;
import com.ibm.rfidic.utils.messages.IMessage;
import com.ibm.rfidic.utils.security.ContextHelper;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException;
import com.ibm.ts.snm.common.jaxrpc.exception.SerialIDException;

import javax.xml.ws.WebServiceContext;

/**
 * Helper class for SNM related auditing and logging
 * 
 *
 */
public class SNMAuditHelper {

	private static final Logger logger = Logger.getLogger(SNMAuditHelper.class);

	/**
	 * Source component value, set by AbstractSNMAuditEvent on its messages and passed by the
	 * string-based constructors of SNMErrorEvent.
	 */
	public static final String SNM_AUDIT_COMPONENT = "Traceability Server Serial Number Management";

	/**
	 * Message keys; changing a value changes the key name in every published audit message that
	 * uses it.
	 */
	public static final String POLICY_NAME_KEY = "policyName";
	public static final String GROUP_NAME_KEY = "groupName";
	public static final String RULE_NAMES_KEY = "ruleNames";

	public static final String RESOURCE_NAME_KEY = "resourceName";
	public static final String ENCODING_FORMAT_KEY = "encodingFormat";
	public static final String COMPANY_PREFIX_KEY = "companyPrefix";
	public static final String ASSET_TYPE_KEY = "assetType";
	public static final String GRAI13_KEY = "grai13";
	public static final String GTIN14_KEY = "gtin14";
	public static final String EXTENSION_DIGIT_KEY = "extensionDigit";
	public static final String COUNT_KEY = "count";
	public static final String SORT_ORDER_KEY = "sortOrder";
	public static final String START_KEY = "start";
	public static final String SORT_ATTRIB_KEY = "sortAttrib";

	public static final String RULE_NAME_KEY = "ruleName";
	public static final String NEW_RULE_NAME_KEY = "newRuleName";
	public static final String RULE_TYPE_KEY = "ruleType";
	public static final String RULE_PRIORITY_KEY = "priority";
	public static final String ID_TYPE_KEY = "idType";
	public static final String ALLOCATION_TYPE_KEY = "allocationType";
	public static final String ALLOCATION_STRATEGY_KEY = "allocationStrategy";
	public static final String START_RANGE_KEY = "startRange";
	public static final String END_RANGE_KEY = "endRange";

	public static final String IMPORT_XML_KEY = "importXML";

	public static final String TAG_QUANTITY_KEY = "quantity";
	public static final String REQUEST_SOURCE_KEY = "requestSource";
	public static final String FILTER_VALUE_KEY = "filterValue";
	public static final String REQUEST_ID_KEY = "requestId";
	public static final String TAG_RESPONSE_FORMAT_KEY = "tagResponseFormat";
	public static final String TAG_PREFIX_KEY = "tagPrefix";
	public static final String TAGS_KEY = "tags";
	public static final String START_TAG_KEY = "startTag";
	public static final String END_TAG_KEY = "endTag";

	private SNMAuditHelper() {
		// prevent instantiation.
	}

	/**
	 * Publishes an error event and logs the error
	 */
	public static void auditAndLogSerialIDException(SerialIDException ex) {
		// The event is published only when auditing is on, but the error is logged in every case.
		if (AuditManager.isAuditingEnabled()) {
			SNMErrorEvent errEvent = new SNMErrorEvent(ex.getLocalizedMessage());
			errEvent.publish();
		}

		logger.error(ex.getLocalizedMessage());

		// The full exception goes to the log only at debug level; otherwise only its localized
		// text is recorded.
		if (logger.isDebugEnabled()) {
			logger.debug(ex);
		}
	}

	/**
	 * Publishes an error event and logs the error
	 */
	public static void auditAndLogSNMError(IMessage message, Exception e) {
		if (AuditManager.isAuditingEnabled()) {
			SNMErrorEvent errEvent = new SNMErrorEvent(message.getIdAndMessage());
			errEvent.publish();
		}

		logger.error(message.getIdAndMessage());

		// e may be null when there is no underlying exception; then only the message text is
		// logged.
		if (e != null && logger.isDebugEnabled()) {
			logger.debug(e);
		}
	}

	public static SecurityContext getSecurityContextForJAXWS(WebServiceContext webServiceContext)
			throws ImplementationException {
		SecurityContext sc;
		try {
			sc = ContextHelper.getSecurityContextForJAXWS(webServiceContext);
		} catch (TSSecurityException e) {
			if (logger.isDebugEnabled()) {
				logger.debug(e);
			}
			// The security exception is not chained as a cause, so its detail survives only in the
			// debug log and in the localized message; the two extra arguments are passed as empty
			// strings.
			throw new ImplementationException(e.getLocalizedMessage(), "", "");
		}
		return sc;
	}

	public static SecurityContext getSecurityContextForJAXRPC() throws ImplementationException {
		SecurityContext sc;
		try {
			sc = ContextHelper.getSecurityContextForJAXRPC();
		} catch (TSSecurityException e1) {
			if (logger.isDebugEnabled()) {
				logger.debug(e1);
			}
			throw new ImplementationException(e1.getLocalizedMessage(), "", "");
		}
		return sc;
	}
}
