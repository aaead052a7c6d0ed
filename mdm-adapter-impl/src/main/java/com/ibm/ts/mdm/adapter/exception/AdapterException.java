package com.ibm.ts.mdm.adapter.exception;

/**
 * Thrown when an adapter cannot read its repository. The message carries the message id.
 */
public class AdapterException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message the message, with its id
     */
    public AdapterException(String message) {
        super(message);
    }

    /**
     * @param message the message, with its id
     * @param cause the cause
     */
    public AdapterException(String message, Throwable cause) {
        super(message, cause);
    }
}
