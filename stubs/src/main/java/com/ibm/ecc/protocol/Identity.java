// Stand-in for the vendor's update-service client (com.ibm.ecc.protocol.Identity): who orders, or what an update
// is for (product and component).
package com.ibm.ecc.protocol;

public class Identity {

	private String name;
	private String version;
	private String product;
	private String component;

	public void setName(String name) {
		this.name = name;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getProduct() {
		return product;
	}

	public void setComponent(String component) {
		this.component = component;
	}

	public String getComponent() {
		return component;
	}
}
