package com.ibm.ts.snm.common.encoding.sgtin;

/**
 * The SGTIN of a GTIN-14 under a company prefix (GS1 EPC Tag Data Standard).
 */
public class SGTINTag {

	private String companyPrefix;
	private String productClassId;

	public void setCompanyPrefix(String companyPrefix) {
		this.companyPrefix = companyPrefix;
	}

	public void setProductClassId(String productClassId) {
		this.productClassId = productClassId;
	}

	/** @return the pure identity without serial, urn:epc:id:sgtin:CompanyPrefix.IndicatorItemReference */
	public String getResourceIdentifier() {
		String itemReference = productClassId.charAt(0) + productClassId.substring(1 + companyPrefix.length(), 13);
		return "urn:epc:id:sgtin:" + companyPrefix + "." + itemReference;
	}
}
