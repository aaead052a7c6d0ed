// JAX-RPC fault type of the serial-number services (generated from their WSDL, which is not in the checkout); shaped by its callers.
package com.ibm.ts.snm.common.jaxrpc.exception;

/**
 * An import that was refused as a whole, with each failed resource and its reason.
 */
public class ImportResourceFailureException extends SerialIDException {

	private static final long serialVersionUID = 1L;

	private FailedResourceType[] failedResources;

	public ImportResourceFailureException(String message, String description, String suggestion,
			FailedResourceType[] failedResources) {
		super(message, description, suggestion);
		this.failedResources = failedResources;
	}

	public FailedResourceType[] getFailedResources() {
		return failedResources;
	}
}
