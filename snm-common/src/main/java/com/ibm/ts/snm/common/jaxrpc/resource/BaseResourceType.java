// JAX-RPC bean of the serial-number services (generated from their WSDL, which is not in the checkout); shaped by its callers.
package com.ibm.ts.snm.common.jaxrpc.resource;

public class BaseResourceType implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String resourceName;
	private String encodingFamily;

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getEncodingFamily() {
		return encodingFamily;
	}

	public void setEncodingFamily(String encodingFamily) {
		this.encodingFamily = encodingFamily;
	}

}
