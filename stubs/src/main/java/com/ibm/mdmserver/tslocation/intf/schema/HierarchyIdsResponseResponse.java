// Stand-in for the MDM Server TSLocation web service client, which no registry serves.
package com.ibm.mdmserver.tslocation.intf.schema;

import com.ibm.mdmserver.tslocation.schema.HierarchyId;

import java.io.Serializable;

/** The ids of the location hierarchies changed after a time. */
public class HierarchyIdsResponseResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private final HierarchyIdsResponseResponse.Ids response;

	public HierarchyIdsResponseResponse(HierarchyIdsResponseResponse.Ids response) {
		this.response = response;
	}

	public HierarchyIdsResponseResponse.Ids getResponse() {
		return response;
	}

	/** The body of the response. */
	public static class Ids implements Serializable {

		private static final long serialVersionUID = 1L;

		private final HierarchyId[] ids;

		public Ids(HierarchyId[] ids) {
			this.ids = ids;
		}

		public HierarchyId[] getHierarchyIds() {
			return ids;
		}
	}
}
