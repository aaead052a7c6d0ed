// Stand-in for the vendor's update-service client (com.ibm.ecc.common.ECCException), which no registry serves.
package com.ibm.ecc.common;

public class ECCException extends Exception {

	private static final long serialVersionUID = 1L;

	public ECCException(String message, Throwable cause) {
		super(message, cause);
	}
}
