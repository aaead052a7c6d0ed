package com.ibm.ts.snm.common.encoding.sscc;

/**
 * The SSCC series of an extension digit under a company prefix (GS1 EPC Tag Data Standard).
 */
public class SSCCTag {

	private String companyPrefix;
	private int extensionDigit;

	public void setCompanyPrefix(String companyPrefix) {
		this.companyPrefix = companyPrefix;
	}

	public void setExtensionDigit(int extensionDigit) {
		this.extensionDigit = extensionDigit;
	}

	/** @return the pure identity up to the serial, urn:epc:id:sscc:CompanyPrefix.ExtensionDigit */
	public String getResourceIdentifier() {
		return "urn:epc:id:sscc:" + companyPrefix + "." + extensionDigit;
	}
}
