package com.ibm.ts.snm.common.encoding.grai;

import com.ibm.ts.snm.common.encoding.EPCScheme;

/**
 * The GRAI of an asset type under a company prefix (GS1 EPC Tag Data Standard). The GRAI-13 is the
 * company prefix and asset type (12 digits) with their check digit.
 */
public class GRAITag {

	private String companyPrefix;
	private String assetType;
	private String grai13;

	public void setCompanyPrefix(String companyPrefix) {
		this.companyPrefix = companyPrefix;
	}

	public String getAssetType() {
		return assetType;
	}

	public void setAssetType(String assetType) {
		this.assetType = assetType;
	}

	public String getgrai13() {
		return grai13;
	}

	public void setgrai13(String grai13) {
		this.grai13 = grai13;
	}

	/** @return the asset type digits between the company prefix and the check digit of a GRAI-13 */
	public String extractAssetType(String companyPrefix, String grai13) {
		return grai13.substring(companyPrefix.length(), 12);
	}

	/** @return the GRAI-13 of a company prefix and asset type */
	public String generateGRAI13(String companyPrefix, String assetType) {
		String digits = companyPrefix + (assetType == null ? "" : assetType);
		return digits + EPCScheme.checkDigit(digits);
	}

	/** @return the pure identity up to the serial, urn:epc:id:grai:CompanyPrefix.AssetType */
	public String getResourceIdentifier() {
		return "urn:epc:id:grai:" + companyPrefix + "." + assetType;
	}
}
