// Stand-in for the installer host API (com.ibm.cic.agent.ui.api.IAgentUI): the member the panels call.
package com.ibm.cic.agent.ui.api;

import org.eclipse.ui.forms.widgets.FormToolkit;

public interface IAgentUI {

	/** Toolkit the host's wizard pages create their widgets with. */
	FormToolkit getFormToolkit();
}
