// Stand-in for the MDM Server TSLocation web service client, which no registry serves.
package com.ibm.mdmserver.tslocation.schema;

import java.io.Serializable;

/** A node of a location hierarchy; a node without a parent node identifier is a root. */
public class LocationNode implements Serializable {

	private static final long serialVersionUID = 1L;

	private String locationPrivateId;
	private String locationType;
	private String parentNodeIdentifier;

	public LocationNode(String locationPrivateId, String locationType, String parentNodeIdentifier) {
		this.locationPrivateId = locationPrivateId;
		this.locationType = locationType;
		this.parentNodeIdentifier = parentNodeIdentifier;
	}

	public String getLocationPrivateId() {
		return locationPrivateId;
	}

	public String getLocationType() {
		return locationType;
	}

	public String getParentNodeIdentifier() {
		return parentNodeIdentifier;
	}
}
