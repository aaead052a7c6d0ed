// Stand-in for the MDM Server TSLocation web service client, which no registry serves.
package com.ibm.mdmserver.tslocation.schema;

import java.io.Serializable;

/** A named hierarchy of locations. */
public class LocationHierarchy implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private LocationNode[] locationNodes;
	private LastUpdate lastUpdate;

	public LocationHierarchy(String name, LocationNode[] locationNodes, LastUpdate lastUpdate) {
		this.name = name;
		this.locationNodes = locationNodes;
		this.lastUpdate = lastUpdate;
	}

	public String getName() {
		return name;
	}

	public LocationNode[] getLocationNodes() {
		return locationNodes;
	}

	public LastUpdate getLastUpdate() {
		return lastUpdate;
	}
}
