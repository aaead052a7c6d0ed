// JAX-RPC bean of the serial-number services (generated from their WSDL, which is not in the checkout); shaped by its callers.
package com.ibm.ts.snm.common.jaxrpc.resource;

public class SSCCResourceType extends BaseResourceType {

	private static final long serialVersionUID = 1L;

	private String companyPrefix;
	private int extensionDigit;

	public String getCompanyPrefix() {
		return companyPrefix;
	}

	public void setCompanyPrefix(String companyPrefix) {
		this.companyPrefix = companyPrefix;
	}

	public int getExtensionDigit() {
		return extensionDigit;
	}

	public void setExtensionDigit(int extensionDigit) {
		this.extensionDigit = extensionDigit;
	}

}
