// JAX-RPC bean of the serial-number services (generated from their WSDL, which is not in the checkout); shaped by its callers.
package com.ibm.ts.snm.common.jaxrpc.resource;

public class SGTINResourceType extends BaseResourceType {

	private static final long serialVersionUID = 1L;

	private String companyPrefix;
	private String gtin14;

	public String getCompanyPrefix() {
		return companyPrefix;
	}

	public void setCompanyPrefix(String companyPrefix) {
		this.companyPrefix = companyPrefix;
	}

	public String getGtin14() {
		return gtin14;
	}

	public void setGtin14(String gtin14) {
		this.gtin14 = gtin14;
	}

}
