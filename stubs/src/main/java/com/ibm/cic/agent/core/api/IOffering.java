// Stand-in for the installer host API: the offering a job works on (com.ibm.cic.agent.core.api), called members only.
package com.ibm.cic.agent.core.api;

public interface IOffering {

	IIdentity getIdentity();
}
