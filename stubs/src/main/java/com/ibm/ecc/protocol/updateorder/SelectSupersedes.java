// Stand-in for the vendor's update-service client (com.ibm.ecc.protocol.updateorder.SelectSupersedes).
package com.ibm.ecc.protocol.updateorder;

public enum SelectSupersedes {
	LAST_SUPERSEDING_ONLY
}
