// Stand-in for the RFIDIC server base's database failure, which no registry serves.
package com.ibm.rfidic.utils.db;

public class DatabaseException extends Exception {

	private static final long serialVersionUID = 1L;

	public DatabaseException(String message) {
		super(message);
	}

	public DatabaseException(String message, Throwable cause) {
		super(message, cause);
	}
}
