// Stand-in for the MDM Server TSLocation web service client, which no registry serves.
package com.ibm.mdmserver.tslocation.schema;

import java.io.Serializable;

/** A request for location hierarchies by name (the stand-in server sends whole hierarchies at every inquiry level). */
public class NamesRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private Name[] names;
	private int inquiryLevel;

	public Name[] getNames() {
		return names;
	}

	public void setNames(Name[] names) {
		this.names = names;
	}

	public void setInquiryLevel(int inquiryLevel) {
		this.inquiryLevel = inquiryLevel;
	}
}
