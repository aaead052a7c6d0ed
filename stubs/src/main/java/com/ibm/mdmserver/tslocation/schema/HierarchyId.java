// Stand-in for the MDM Server TSLocation web service client, which no registry serves.
package com.ibm.mdmserver.tslocation.schema;

import java.io.Serializable;

/** The id of a location hierarchy. */
public class HierarchyId implements Serializable {

	private static final long serialVersionUID = 1L;

	private String hierarchyId;

	public HierarchyId(String hierarchyId) {
		this.hierarchyId = hierarchyId;
	}

	public String getHierarchyId() {
		return hierarchyId;
	}
}
