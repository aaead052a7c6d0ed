// JAX-RPC fault type of the serial-number services (generated from their WSDL, which is not in the checkout); shaped by its callers.
package com.ibm.ts.snm.common.jaxrpc.exception;

/**
 * Base of the serial-number faults: a message, a description and a suggestion.
 */
public class SerialIDException extends Exception {

	private static final long serialVersionUID = 1L;

	private String description;
	private String suggestion;

	public SerialIDException() {
	}

	public SerialIDException(String message, String description, String suggestion) {
		super(message);
		this.description = description;
		this.suggestion = suggestion;
	}

	public String getDescription() {
		return description;
	}

	public String getSuggestion() {
		return suggestion;
	}
}
