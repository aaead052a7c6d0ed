// JAX-RPC bean of the serial-number services (generated from their WSDL, which is not in the checkout); shaped by its callers.
package com.ibm.ts.snm.common.jaxrpc.resource;

/**
 * nsIdentifier is no schema field: it picks the element a binder writes (0 the Exception namespace, any other value ResourceManagerTypes).
 */
public class GRAIResourceType extends BaseResourceType {

	private static final long serialVersionUID = 1L;

	private String companyPrefix;
	private String assetType;
	private String grai13;
	private int nsIdentifier = 1;

	public String getCompanyPrefix() {
		return companyPrefix;
	}

	public void setCompanyPrefix(String companyPrefix) {
		this.companyPrefix = companyPrefix;
	}

	public String getAssetType() {
		return assetType;
	}

	public void setAssetType(String assetType) {
		this.assetType = assetType;
	}

	public String getGrai13() {
		return grai13;
	}

	public void setGrai13(String grai13) {
		this.grai13 = grai13;
	}

	public int getNsIdentifier() {
		return nsIdentifier;
	}

	public void setNsIdentifier(int nsIdentifier) {
		this.nsIdentifier = nsIdentifier;
	}

}
