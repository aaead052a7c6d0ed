// Stand-in for the vendor's update-service client (com.ibm.ecc.protocol.updateorder.DeliveryPreference).
package com.ibm.ecc.protocol.updateorder;

import com.ibm.ecc.protocol.DataPortPreference;

public class DeliveryPreference {

	private DataPortPreference dataPortPreference;

	public void setDataPortPreference(DataPortPreference dataPortPreference) {
		this.dataPortPreference = dataPortPreference;
	}
}
