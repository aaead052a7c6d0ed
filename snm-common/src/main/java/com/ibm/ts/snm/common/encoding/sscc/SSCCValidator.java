package com.ibm.ts.snm.common.encoding.sscc;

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
		resource.validateCommon("SSCC-96", "SSCC-18");
		if (!EPCScheme.isDigits(resource.getExtensionDigit(), 1, 1)) {
			RuleManagerUtils.createRequestValidationException(45903, resource.getExtensionDigit());
		}
	}
}
