// Stand-in for the vendor's update-service client (com.ibm.ecc.protocol.URITypePreference).
package com.ibm.ecc.protocol;

public enum URITypePreference {
	INDIRECT
}
