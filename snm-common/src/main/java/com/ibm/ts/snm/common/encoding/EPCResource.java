/*
 * Holds the identity fields every resource kind shares and the check its validators run first.
 * validateCommon tests encoding, then name, then company prefix; a wrong encoding throws
 * EncodingTypeNotSupportedException with message 45001, and the other two failures go to
 * RuleManagerUtils with their message codes.
 */
package com.ibm.ts.snm.common.encoding;

import com.ibm.rfidic.messages.RFIDICMessages;
import com.ibm.rfidic.utils.messages.IMessage;
import com.ibm.ts.snm.common.jaxrpc.exception.EncodingTypeNotSupportedException;
import com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException;
import com.ibm.ts.snm.common.managers.IResource;
import com.ibm.ts.snm.common.utils.RuleManagerUtils;

import java.util.Arrays;

/**
 * Fields every resource kind has.
 */
public abstract class EPCResource implements IResource {

	/**
	 * Stays -1 until an id is set.
	 */
	private int resourceID = -1;
	private String resourceName;
	private String encodingFormat;
	private String companyPrefix;
	private String resourceIdentifier;

	public int getResourceID() {
		return resourceID;
	}

	public void setResourceID(int resourceID) {
		this.resourceID = resourceID;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getEncodingFormat() {
		return encodingFormat;
	}

	public void setEncodingFormat(String encodingFormat) {
		this.encodingFormat = encodingFormat;
	}

	public String getCompanyPrefix() {
		return companyPrefix;
	}

	public void setCompanyPrefix(String companyPrefix) {
		this.companyPrefix = companyPrefix;
	}

	public String getResourceIdentifier() {
		return resourceIdentifier;
	}

	public void setResourceIdentifier(String resourceIdentifier) {
		this.resourceIdentifier = resourceIdentifier;
	}

	/**
	 * Checks what every resource kind must have (the validators' common part): one of the
	 * encodings of its kind, a name, and a company prefix of 6 to 12 digits.
	 */
	public void validateCommon(String... encodings) throws RequestValidationException, EncodingTypeNotSupportedException {
		// The match is exact and case-sensitive, so "sgtin-96" fails against "SGTIN-96", and a
		// null encoding fails unless null is among the allowed ones.
		if (!Arrays.asList(encodings).contains(encodingFormat)) {
			IMessage message = RFIDICMessages.getMessage(45001, encodingFormat);
			throw new EncodingTypeNotSupportedException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
		}
		// Trimming makes a name of only spaces count as missing.
		if (resourceName == null || resourceName.trim().isEmpty()) {
			RuleManagerUtils.createRequestValidationException(45907);
		}
		// isDigits also fails null, so a missing prefix is caught; "0614141" (7 digits) passes,
		// "12345" fails.
		if (!EPCScheme.isDigits(companyPrefix, 6, 12)) {
			RuleManagerUtils.createRequestValidationException(45901, companyPrefix);
		}
	}
}
