// Stand-in for the RFIDIC server base's security failure, which no registry serves.
package com.ibm.rfidic.common.exceptions;

public class TSSecurityException extends Exception {

	private static final long serialVersionUID = 1L;

	public TSSecurityException(String message) {
		super(message);
	}
}
