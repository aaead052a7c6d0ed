package com.ibm.ts.query.security;

/**
 * Thrown by the security-policy manager when a policy operation fails, for example for an
 * unknown policy id. Sent by value over IIOP as IDL:com/ibm/ts/query/security/SecurityPolicyEx:1.0.
 */
public class SecurityPolicyException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message the reason
     */
    public SecurityPolicyException(String message) {
        super(message);
    }
}
