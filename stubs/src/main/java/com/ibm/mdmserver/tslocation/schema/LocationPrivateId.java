// Stand-in for the MDM Server TSLocation web service client, which no registry serves.
package com.ibm.mdmserver.tslocation.schema;

import java.io.Serializable;

/** The private id of a location. */
public class LocationPrivateId implements Serializable {

	private static final long serialVersionUID = 1L;

	private String locationPrivateId;

	public LocationPrivateId(String locationPrivateId) {
		this.locationPrivateId = locationPrivateId;
	}

	public String getLocationPrivateId() {
		return locationPrivateId;
	}
}
