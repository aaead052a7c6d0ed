// Stand-in for the vendor's update-service client (com.ibm.ecc.updateservice.UpdatePackageState).
package com.ibm.ecc.updateservice;

public enum UpdatePackageState {
	available, downloaded, error
}
