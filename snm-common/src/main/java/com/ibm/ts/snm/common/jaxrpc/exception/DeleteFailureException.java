// JAX-RPC fault type of the serial-number services (generated from their WSDL, which is not in the checkout); shaped by its callers.
package com.ibm.ts.snm.common.jaxrpc.exception;

public class DeleteFailureException extends SerialIDException {

	private static final long serialVersionUID = 1L;

	public DeleteFailureException(String message, String description, String suggestion) {
		super(message, description, suggestion);
	}
}
