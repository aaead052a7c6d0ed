package com.ibm.ts.snm.common.encoding.sgtin;

import com.ibm.ts.snm.common.encoding.EPCScheme;
import com.ibm.ts.snm.common.jaxrpc.exception.EncodingTypeNotSupportedException;
import com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException;
import com.ibm.ts.snm.common.utils.RuleManagerUtils;

/**
 * Checks an SGTIN resource: an SGTIN encoding, a company prefix of 6 to 12 digits and a GTIN-14
 * with that prefix and a right check digit.
 */
public class SGTINValidator {

	public void validate(SGTINResource resource) throws RequestValidationException, EncodingTypeNotSupportedException {
		resource.validateCommon("SGTIN-96", "SGTIN-198", "AI(01)+AI(21)");
		String cp = resource.getCompanyPrefix();
		String gtin = resource.getProductClassId();
		if (!EPCScheme.isDigits(gtin, 14, 14) || !gtin.startsWith(cp, 1)
				|| EPCScheme.checkDigit(gtin.substring(0, 13)) != gtin.charAt(13) - '0') {
			RuleManagerUtils.createRequestValidationException(45902, gtin, cp);
		}
	}
}
