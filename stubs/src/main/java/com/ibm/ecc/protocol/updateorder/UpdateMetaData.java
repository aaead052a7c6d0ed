// Stand-in for the vendor's update-service client (com.ibm.ecc.protocol.updateorder.UpdateMetaData): the meta data
// of an update package, nesting one entry per update with the identities (product, component) it is for.
package com.ibm.ecc.protocol.updateorder;

import com.ibm.ecc.protocol.Identity;
import com.ibm.ecc.protocol.MetaData;

public class UpdateMetaData extends MetaData {

	private final Identity[] subject;
	private final UpdateMetaData[] updateMetaData;

	public UpdateMetaData(Identity[] subject, UpdateMetaData[] updateMetaData) {
		this.subject = subject;
		this.updateMetaData = updateMetaData;
	}

	public Identity[] getSubject() {
		return subject;
	}

	public UpdateMetaData[] getUpdateMetaData() {
		return updateMetaData;
	}
}
