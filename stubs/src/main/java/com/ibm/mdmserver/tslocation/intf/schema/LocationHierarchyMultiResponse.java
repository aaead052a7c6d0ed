// Stand-in for the MDM Server TSLocation web service client, which no registry serves.
package com.ibm.mdmserver.tslocation.intf.schema;

import com.ibm.mdmserver.tslocation.schema.LocationHierarchy;

import java.io.Serializable;

/** The location hierarchies a request found. */
public class LocationHierarchyMultiResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private final LocationHierarchy[] response;

	public LocationHierarchyMultiResponse(LocationHierarchy[] response) {
		this.response = response;
	}

	public LocationHierarchy[] getResponse() {
		return response;
	}
}
