// Stand-in for the MDM Server TSLocation web service client, which no registry serves.
package com.ibm.mdmserver.tslocation.schema;

import java.io.Serializable;

/** A request for locations by identifier (the stand-in server sends whole locations at every inquiry level). */
public class LocationIdentifiersRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private LocationIdentifier[] locationIdentifiers;
	private int inquiryLevel;

	public LocationIdentifier[] getLocationIdentifiers() {
		return locationIdentifiers;
	}

	public void setLocationIdentifiers(LocationIdentifier[] locationIdentifiers) {
		this.locationIdentifiers = locationIdentifiers;
	}

	public void setInquiryLevel(int inquiryLevel) {
		this.inquiryLevel = inquiryLevel;
	}
}
