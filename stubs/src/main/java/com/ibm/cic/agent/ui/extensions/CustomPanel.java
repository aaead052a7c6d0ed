// Stand-in for the installer host API (com.ibm.cic.agent.ui.extensions.CustomPanel), the base class of the
// installer's custom wizard pages. It is a JFace wizard page, so setControl, setPageComplete, setErrorMessage,
// setDescription and setVisible are JFace's; the host hands in its initialization data and panel data and calls
// setInitialData, shouldSkip and performFinish in its wizard.
package com.ibm.cic.agent.ui.extensions;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.wizard.WizardPage;

public abstract class CustomPanel extends WizardPage {

	private IAdaptable initializationData;

	private CustomPanelData customPanelData;

	protected CustomPanel(String title) {
		super(title);
		setTitle(title);
	}

	/** Called by the host before createControl: adapts to the agent, its UI and the job array. */
	public void setInitializationData(IAdaptable data, CustomPanelData panelData) {
		this.initializationData = data;
		this.customPanelData = panelData;
	}

	public IAdaptable getInitializationData() {
		return initializationData;
	}

	public CustomPanelData getCustomPanelData() {
		return customPanelData;
	}

	/** Called by the host after createControl, before the page is shown. */
	public void setInitialData() {
	}

	/** Asked by the host before showing the page; true leaves it out of the wizard. */
	public boolean shouldSkip() {
		return false;
	}

	/** Called by the host for each shown page when the user finishes the wizard. */
	public IStatus performFinish(IProgressMonitor monitor) {
		return Status.OK_STATUS;
	}
}
