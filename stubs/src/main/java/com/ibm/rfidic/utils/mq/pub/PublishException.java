// Stand-in for the RFIDIC server base's publish failure, which no registry serves.
package com.ibm.rfidic.utils.mq.pub;

/** Unchecked: callers throw it from static initializers. */
public class PublishException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public PublishException(Throwable cause) {
		super(cause);
	}
}
