// Stand-in for the installer host API (com.ibm.cic.agent.ui.extensions): the data the host hands a custom panel,
// called members only.
package com.ibm.cic.agent.ui.extensions;

import com.ibm.cic.agent.core.api.IAgentJob;

public class CustomPanelData {

	private final IAgentJob[] profileJobs;

	public CustomPanelData(IAgentJob[] profileJobs) {
		this.profileJobs = profileJobs;
	}

	/** The jobs of the current install, update or rollback. */
	public IAgentJob[] getProfileJobs() {
		return profileJobs;
	}
}
