// JAX-RPC bean of the serial-number services (generated from their WSDL, which is not in the checkout); shaped by its callers.
package com.ibm.ts.snm.common.jaxrpc.exception;

import com.ibm.ts.snm.common.jaxrpc.resource.BaseResourceType;

/**
 * One resource an import refused; reason code 1 encoding, 2 validation, 3 duplicate.
 */
public class FailedResourceType implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String description;
	private String reasonCode;
	private BaseResourceType resource;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(String reasonCode) {
		this.reasonCode = reasonCode;
	}

	public BaseResourceType getResource() {
		return resource;
	}

	public void setResource(BaseResourceType resource) {
		this.resource = resource;
	}
}
