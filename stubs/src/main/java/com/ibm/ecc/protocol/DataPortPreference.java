// Stand-in for the vendor's update-service client (com.ibm.ecc.protocol.DataPortPreference): how the data of an
// update is to be delivered. The local stand-in always copies, so the preference is only kept.
package com.ibm.ecc.protocol;

public class DataPortPreference {

	private URITypePreference dataURIType;

	public void setDataURIType(URITypePreference dataURIType) {
		this.dataURIType = dataURIType;
	}
}
