// Stand-in for the installer host API (com.ibm.cic.agent.core.api.IProfile): the members the panels call.
package com.ibm.cic.agent.core.api;

public interface IProfile {

	/** Kind of profile; the panels pass over "self" and "license". */
	String getProfileKind();

	/** Folder the offering is installed into. */
	String getInstallLocation();

	/** Stores a value under a key of the profile's user data. */
	void setUserData(String key, String value);
}
