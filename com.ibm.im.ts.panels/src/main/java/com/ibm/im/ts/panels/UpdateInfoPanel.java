/*
 * Supplies an installer wizard page that shows the update description in a wrapping label and asks
 * for no input. setInitialData marks the page complete once it finds a profile whose kind is
 * neither self nor license. setVisible marks the page complete every time it is shown, so Next is
 * enabled either way. performFinish changes nothing and returns OK.
 */
package com.ibm.im.ts.panels;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.agent.ui.api.IAgentUI;
import com.ibm.cic.agent.ui.extensions.CustomPanel;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class UpdateInfoPanel extends CustomPanel {

	private boolean nextEnabled = false;

	private boolean isSkipped = false;

	private IProfile profile;

	private IAgent agent;

	// GUI
	private Label infoLabel;

	public UpdateInfoPanel(String name) {
		super(name);
	}

	public UpdateInfoPanel() {
		super(Messages.Common_InfoUpdate_title);
	}

	/**
	 * Builds a one-column grid holding a single label. The 150-pixel width hint, together with
	 * grabbing the spare horizontal space, keeps the label from sizing itself to its unwrapped
	 * text, so the description wraps within the panel.
	 */
	public void createControl(Composite parent) {
		IAdaptable data = this.getInitializationData();
		IAgentUI ui = (IAgentUI) data.getAdapter(IAgentUI.class);
		FormToolkit toolkit = ui.getFormToolkit();
		if (agent == null) {
			IAdaptable initData = this.getInitializationData();
			agent = (IAgent) initData.getAdapter(IAgent.class);
		}
		Composite composite = toolkit.createComposite(parent);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, true));

		GridData data2 = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		infoLabel = toolkit.createLabel(composite,
				Messages.Common_InfoUpdate_desc, SWT.WRAP);
		data2.grabExcessHorizontalSpace=true;
		data2.widthHint = 150;
		data2.verticalIndent = 10;
		infoLabel.setLayoutData(data2);
		this.setControl(composite);

	}

	/**
	 * Returns true once verifyComplete has run, and false before that.
	 */
	public boolean isPageComplete() {
		if (isSkipped)
			return true;
		return nextEnabled;
	}

	/**
	 * Caches the agent and the associated profile. Without a qualifying profile, completion waits
	 * for setVisible(true).
	 */
	public void setInitialData() {
		IAdaptable data = this.getInitializationData();
		agent = (IAgent) data.getAdapter(IAgent.class);

		profile = getAssociatedProfile();
		if (profile == null) {
			return;
		}
		if (profile != null) {
			verifyComplete();
		}

	}

	/**
	 * Clears any error message and enables Next. Runs from setInitialData and on every call to
	 * setVisible(true).
	 */
	private void verifyComplete() {
		setErrorMessage(null);
		nextEnabled = true;
		setPageComplete(true);
	}

	public void setVisible(boolean visible) {
		if (visible) {
			verifyComplete();
		}
		super.setVisible(visible);
	}

	public IStatus performFinish(IProgressMonitor monitor) {
		return Status.OK_STATUS;
	}

	/**
	 * Returns the first profile, in job order, whose kind is neither self nor license. It returns
	 * null if the job array is absent or every profile is of one of those kinds.
	 */
	private IProfile getAssociatedProfile() {
		IAdaptable data = this.getInitializationData();
		IAgentJob[] jobs = (IAgentJob[]) data.getAdapter(IAgentJob[].class);
		if (jobs == null)
			return null;
		for (int i = 0; i < jobs.length; i++) {
			IProfile temp = jobs[i].getAssociatedProfile();
			if (!temp.getProfileKind().equals("self") //$NON-NLS-1$
					&& !temp.getProfileKind().equals("license")) { //$NON-NLS-1$
				return temp;
			}
		}
		return null;
	}

}
