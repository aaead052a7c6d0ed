// Stand-in for the MDM Server TSLocation web service client, which no registry serves.
package com.ibm.mdmserver.tslocation.schema;

import java.io.Serializable;

/** The association of a location with one of its addresses. */
public class LocationAddressAssoc implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean isPreferred;
	private Address address;

	public LocationAddressAssoc(boolean isPreferred, Address address) {
		this.isPreferred = isPreferred;
		this.address = address;
	}

	public boolean getIsPreferred() {
		return isPreferred;
	}

	public Address getAddress() {
		return address;
	}
}
