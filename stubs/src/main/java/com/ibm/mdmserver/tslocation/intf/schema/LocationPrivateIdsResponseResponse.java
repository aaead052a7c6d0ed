// Stand-in for the MDM Server TSLocation web service client, which no registry serves.
package com.ibm.mdmserver.tslocation.intf.schema;

import com.ibm.mdmserver.tslocation.schema.LocationPrivateId;

import java.io.Serializable;

/** The private ids of the locations changed after a time. */
public class LocationPrivateIdsResponseResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private final LocationPrivateIdsResponseResponse.Ids response;

	public LocationPrivateIdsResponseResponse(LocationPrivateIdsResponseResponse.Ids response) {
		this.response = response;
	}

	public LocationPrivateIdsResponseResponse.Ids getResponse() {
		return response;
	}

	/** The body of the response. */
	public static class Ids implements Serializable {

		private static final long serialVersionUID = 1L;

		private final LocationPrivateId[] ids;

		public Ids(LocationPrivateId[] ids) {
			this.ids = ids;
		}

		public LocationPrivateId[] getLocationPrivateIds() {
			return ids;
		}
	}
}
