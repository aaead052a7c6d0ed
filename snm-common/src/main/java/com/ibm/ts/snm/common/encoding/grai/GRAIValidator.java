package com.ibm.ts.snm.common.encoding.grai;

import com.ibm.ts.snm.common.encoding.EPCScheme;
import com.ibm.ts.snm.common.jaxrpc.exception.EncodingTypeNotSupportedException;
import com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException;
import com.ibm.ts.snm.common.utils.RuleManagerUtils;

/**
 * Checks a GRAI resource: a GRAI encoding, a company prefix of 6 to 12 digits, an asset type that
 * fills the prefix up to 12 digits, a GRAI-13 with that prefix and a right check digit, and an asset
 * type or a GRAI-13 unless the prefix has 12 digits (no asset type then).
 */
public class GRAIValidator {

	public void validate(GRAIResource resource) throws RequestValidationException, EncodingTypeNotSupportedException {
		resource.validateCommon("GRAI-96", "GRAI-170", "AI(8003)");
		String cp = resource.getCompanyPrefix();
		String assetType = resource.getAssetType();
		String grai13 = resource.getGrai13();
		boolean hasAssetType = assetType != null && !assetType.trim().isEmpty();
		boolean hasGrai13 = grai13 != null && !grai13.trim().isEmpty();
		if (hasAssetType && !EPCScheme.isDigits(assetType, 12 - cp.length(), 12 - cp.length())) {
			RuleManagerUtils.createRequestValidationException(45904, assetType, cp);
		}
		if (hasGrai13 && (!EPCScheme.isDigits(grai13, 13, 13) || !grai13.startsWith(cp)
				|| EPCScheme.checkDigit(grai13.substring(0, 12)) != grai13.charAt(12) - '0'
				|| (hasAssetType && !grai13.startsWith(cp + assetType)))) {
			RuleManagerUtils.createRequestValidationException(45905, grai13, cp);
		}
		if (!hasAssetType && !hasGrai13 && cp.length() != 12) {
			RuleManagerUtils.createRequestValidationException(45906, resource.getResourceName());
		}
	}
}
