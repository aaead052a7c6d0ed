package com.ibm.ts.snm.common.encoding.grai;

import com.ibm.ts.snm.common.encoding.EPCResource;

/**
 * A returnable asset type under a company prefix, with its GRAI-13 (prefix, asset type, check digit).
 */
public class GRAIResource extends EPCResource {

	private String assetType;
	private String grai13;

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

	public String getReference() {
		return assetType == null ? "" : assetType;
	}
}
