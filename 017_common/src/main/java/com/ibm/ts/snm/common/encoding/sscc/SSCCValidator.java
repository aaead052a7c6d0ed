package com.ibm.ts.snm.common.encoding.sscc;

import com.ibm.rfidic.messages.RFIDICMessages;
import com.ibm.rfidic.utils.messages.IMessage;
import com.ibm.ts.snm.common.encoding.EPCScheme;
import com.ibm.ts.snm.common.jaxrpc.exception.EncodingTypeNotSupportedException;
import com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException;
import com.ibm.ts.snm.common.utils.RuleManagerUtils;

/**
 * Checks an SSCC resource: an SSCC encoding, a company prefix of 6 to 12 digits and an extension
 * digit 0 to 9.
 */
public class SSCCValidator {

	public void validate(SSCCResource resource) throws RequestValidationException, EncodingTypeNotSupportedException {
		String enc = resource.getEncodingFormat();
		if (!"SSCC-96".equals(enc) && !"SSCC-18".equals(enc)) {
			IMessage message = RFIDICMessages.getMessage(45001, enc);
			throw new EncodingTypeNotSupportedException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
		}
		if (resource.getResourceName() == null || resource.getResourceName().trim().isEmpty()) {
			RuleManagerUtils.createRequestValidationException(45907);
		}
		if (!EPCScheme.isDigits(resource.getCompanyPrefix(), 6, 12)) {
			RuleManagerUtils.createRequestValidationException(45901, resource.getCompanyPrefix());
		}
		if (!EPCScheme.isDigits(resource.getExtensionDigit(), 1, 1)) {
			RuleManagerUtils.createRequestValidationException(45903, resource.getExtensionDigit());
		}
	}
}
