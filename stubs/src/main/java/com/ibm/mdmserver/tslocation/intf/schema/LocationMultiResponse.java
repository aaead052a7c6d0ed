// Stand-in for the MDM Server TSLocation web service client, which no registry serves.
package com.ibm.mdmserver.tslocation.intf.schema;

import com.ibm.mdmserver.tslocation.schema.Location;

import java.io.Serializable;

/** The locations a request found. */
public class LocationMultiResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Location[] response;

	public LocationMultiResponse(Location[] response) {
		this.response = response;
	}

	public Location[] getResponse() {
		return response;
	}
}
