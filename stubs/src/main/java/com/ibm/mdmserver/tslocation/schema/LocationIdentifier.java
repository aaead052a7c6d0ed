// Stand-in for the MDM Server TSLocation web service client, which no registry serves.
package com.ibm.mdmserver.tslocation.schema;

import java.io.Serializable;

/** One identifier in a request for locations. */
public class LocationIdentifier implements Serializable {

	private static final long serialVersionUID = 1L;

	private String locationIdentifier;

	public String getLocationIdentifier() {
		return locationIdentifier;
	}

	public void setLocationIdentifier(String locationIdentifier) {
		this.locationIdentifier = locationIdentifier;
	}
}
