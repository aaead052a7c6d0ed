/*
 * Supplies an installer wizard page that shows the rollback description in a wrapping multi-line
 * text and needs no input from the user. shouldSkip decides whether the page appears: it does only
 * when the job for the com.ibm.im.ts offering is a rollback. setInitialData looks for the first
 * profile whose kind is neither self nor license and, if one is found, marks the page complete.
 * setVisible also marks the page complete every time it is shown, so Next is enabled without user
 * action. performFinish changes nothing and returns OK.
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
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class RollbackInfoPanel extends CustomPanel {
	/**
	 * Set to true only by verifyComplete. isPageComplete reports it unless isSkipped is set.
	 */
	private boolean nextEnabled = false;

	private boolean isSkipped = false;

	private IProfile profile;

	private IAgent agent;

	// GUI
	private Text normalText;
	
	public RollbackInfoPanel(String name) {
		super(name);
	}

	public RollbackInfoPanel() {
		super(Messages.Common_InfoRollback_title);
	}

	/**
	 * Builds a two-column grid whose only content is the text, spanning both columns, 80 pixels
	 * high and indented 10 pixels from the top. The agent is read here only if setInitialData or
	 * shouldSkip has not already cached it.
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
		layout.numColumns =2;		
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		
		String warningText = Messages.Common_InfoRollback_desc;		
		GridData data2 = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		normalText = toolkit.createText(composite, "", SWT.MULTI | SWT.WRAP); //$NON-NLS-1$

		GridData textData = new GridData();
		textData.verticalIndent = 10;
		textData.horizontalSpan = 2;
		textData.horizontalAlignment = GridData.FILL;
		textData.grabExcessHorizontalSpace = true;
		textData.heightHint = 80;
		normalText.setLayoutData(textData);
		normalText.setText(warningText);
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
	 * Caches the agent and the associated profile. When no profile qualifies, the page stays
	 * incomplete until setVisible(true) runs.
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
	 * Checks the jobs in order and returns the first profile whose kind is neither self nor
	 * license. It returns null when the job array is absent or no profile qualifies. For example,
	 * jobs whose profiles have the kinds [self, product] yield the product profile.
	 */
	private IProfile getAssociatedProfile() {
		IAdaptable data = this.getInitializationData();
		IAgentJob[] jobs = (IAgentJob[]) data.getAdapter(IAgentJob[].class);
		if (jobs == null)
			return null;
		for (int i = 0; i < jobs.length; i++) {
			IProfile temp = jobs[i].getAssociatedProfile();
			if (!temp.getProfileKind().equals("self") && !temp.getProfileKind().equals("license")) { //$NON-NLS-1$ //$NON-NLS-2$
				return temp;
			}
		}
		return null;
	}

	/**
	 * Also refreshes the cached agent from the initialization data before choosing.
	 */
	public boolean shouldSkip() {
		IAdaptable data = this.getInitializationData();
		agent = (IAgent) data.getAdapter(IAgent.class);
		IAgentJob job = getAssociatedJob();
		// The panel is shown only when the job for the "com.ibm.im.ts" offering is a rollback, and
		// skipped for any other job kind or when no job is for that offering.
		if (job != null && job.isRollback()) {
			return false;
		}
		return true;			
	}

	/**
	 * Returns the first profile job whose offering id equals com.ibm.im.ts exactly. It returns
	 * null when there are no jobs or none match, which makes shouldSkip hide the page.
	 */
	private IAgentJob getAssociatedJob() {
		IAgentJob[] jobs = getCustomPanelData().getProfileJobs();
		if (jobs == null)
			return null;
		for (int i = 0; i < jobs.length; i++) {
			if (jobs[i].getOffering().getIdentity().getId().equals(
					"com.ibm.im.ts")) { //$NON-NLS-1$
				return jobs[i];
			}
		}
		return null;
	}
}
