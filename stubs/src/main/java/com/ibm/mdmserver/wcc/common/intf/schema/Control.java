// Stand-in for the MDM Server TSLocation web service client, which no registry serves.
package com.ibm.mdmserver.wcc.common.intf.schema;

import java.io.Serializable;

/** The request control that every service call carries. */
public class Control implements Serializable {

	private static final long serialVersionUID = 1L;

	private long requestId;
	private String requesterName;
	private Integer requesterLanguage;

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	public void setRequesterName(String requesterName) {
		this.requesterName = requesterName;
	}

	public void setRequesterLanguage(Integer requesterLanguage) {
		this.requesterLanguage = requesterLanguage;
	}
}
