// Stand-in for the installer host API (com.ibm.cic.agent.core.api.IAgent), which no registry serves.
// The panels only fetch the agent through getAdapter; they call none of its members.
package com.ibm.cic.agent.core.api;

public interface IAgent {
}
