// Stand-in for the installer host API: the identity of an offering (com.ibm.cic.agent.core.api), called members only.
package com.ibm.cic.agent.core.api;

public interface IIdentity {

	/** Offering id, e.g. "com.ibm.im.ts". */
	String getId();
}
