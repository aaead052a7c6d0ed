package com.ibm.ts.snm.common.encoding.sgtin;

import com.ibm.ts.snm.common.encoding.EPCResource;

/**
 * A trade item: its GTIN-14 (the product class id) under a company prefix.
 */
public class SGTINResource extends EPCResource {

	private String productClassId;

	public String getProductClassId() {
		return productClassId;
	}

	public void setProductClassId(String productClassId) {
		this.productClassId = productClassId;
	}

	/** @return the indicator digit followed by the item reference of the GTIN-14 */
	public String getReference() {
		return productClassId.charAt(0) + productClassId.substring(1 + getCompanyPrefix().length(), 13);
	}
}
