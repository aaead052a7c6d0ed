// Stand-in for the MDM Server TSLocation web service client, which no registry serves.
package com.ibm.mdmserver.tslocation.schema;

import java.io.Serializable;

/** A location, such as a site or a dock door, with its addresses. */
public class Location implements Serializable {

	private static final long serialVersionUID = 1L;

	private String privateId;
	private String name;
	private String locationTypeName;
	private LocationAddressAssoc[] locationAddressAssocs;
	private LastUpdate lastUpdate;

	public Location(String privateId, String name, String locationTypeName, LocationAddressAssoc[] locationAddressAssocs, LastUpdate lastUpdate) {
		this.privateId = privateId;
		this.name = name;
		this.locationTypeName = locationTypeName;
		this.locationAddressAssocs = locationAddressAssocs;
		this.lastUpdate = lastUpdate;
	}

	public String getPrivateId() {
		return privateId;
	}

	public String getName() {
		return name;
	}

	public String getLocationTypeName() {
		return locationTypeName;
	}

	public LocationAddressAssoc[] getLocationAddressAssocs() {
		return locationAddressAssocs;
	}

	public void setLocationAddressAssocs(LocationAddressAssoc[] locationAddressAssocs) {
		this.locationAddressAssocs = locationAddressAssocs;
	}

	public LastUpdate getLastUpdate() {
		return lastUpdate;
	}
}
