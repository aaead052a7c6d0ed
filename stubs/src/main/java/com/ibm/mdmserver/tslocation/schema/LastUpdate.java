// Stand-in for the MDM Server TSLocation web service client, which no registry serves.
package com.ibm.mdmserver.tslocation.schema;

import java.io.Serializable;
import java.util.Calendar;

/** The time an object was last changed on the server. */
public class LastUpdate implements Serializable {

	private static final long serialVersionUID = 1L;

	private Calendar date;

	public LastUpdate(Calendar date) {
		this.date = date;
	}

	public Calendar getDate() {
		return date;
	}
}
