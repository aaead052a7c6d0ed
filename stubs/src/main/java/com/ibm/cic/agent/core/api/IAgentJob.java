// Stand-in for the installer host API (com.ibm.cic.agent.core.api.IAgentJob): one install, update or rollback job,
// with the members the panels call.
package com.ibm.cic.agent.core.api;

public interface IAgentJob {

	IProfile getAssociatedProfile();

	IOffering getOffering();

	/** True when the job rolls the offering back to an earlier version. */
	boolean isRollback();
}
