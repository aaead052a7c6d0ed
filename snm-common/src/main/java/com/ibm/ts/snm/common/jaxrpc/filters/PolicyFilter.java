// JAX-RPC bean of the serial-number services (generated from their WSDL, which is not in the checkout); shaped by its callers.
package com.ibm.ts.snm.common.jaxrpc.filters;

/**
 * Selects policies: the fields given must all match.
 */
public class PolicyFilter implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String policyName;
	private String groupName;

	public String getPolicyName() {
		return policyName;
	}

	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

}
