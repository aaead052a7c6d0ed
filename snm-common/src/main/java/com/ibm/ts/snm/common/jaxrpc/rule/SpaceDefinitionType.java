// JAX-RPC bean of the serial-number services (generated from their WSDL, which is not in the checkout); shaped by its callers.
package com.ibm.ts.snm.common.jaxrpc.rule;

/**
 * The space a rule's serial numbers are taken from; RangeType is the one kind.
 */
public abstract class SpaceDefinitionType implements java.io.Serializable {

	private static final long serialVersionUID = 1L;


}
