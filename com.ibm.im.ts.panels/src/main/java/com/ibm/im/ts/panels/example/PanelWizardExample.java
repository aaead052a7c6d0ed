package com.ibm.im.ts.panels.example;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IOffering;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.agent.ui.api.IAgentUI;
import com.ibm.cic.agent.ui.extensions.CustomPanel;
import com.ibm.cic.agent.ui.extensions.CustomPanelData;
import com.ibm.im.ts.panels.RollbackInfoPanel;
import com.ibm.im.ts.panels.UpdateInfoPanel;
import com.ibm.im.ts.panels.WasPanel;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Does the installer's part for the three panels: makes an install location and a profile, builds each panel
 * through its no-argument constructor in a wizard shell, then calls createControl, setInitialData and shouldSkip,
 * shows the pages that are not skipped (setVisible, isPageComplete drive Next and Finish) and calls performFinish
 * on Finish, after which it prints the profile's user data.
 * <p>
 * Arguments: [update|rollback] [configured|unconfigured] [offering id, default com.ibm.im.ts].
 */
public class PanelWizardExample {

	public static final String OFFERING = "com.ibm.im.ts";

	public static void main(String[] args) throws IOException {
		boolean rollback = args.length > 0 && args[0].equals("rollback");
		boolean configured = !(args.length > 1 && args[1].equals("unconfigured"));
		Profile profile = new Profile(makeInstallLocation(configured));
		Job job = new Job(profile, args.length > 2 ? args[2] : OFFERING, rollback);
		Display display = new Display();
		WizardDialog dialog = new WizardDialog(new Shell(display), new PanelWizard(display, job));
		System.out.println("Install location: " + profile.getInstallLocation());
		boolean finished = dialog.open() == WizardDialog.OK;
		System.out.println(finished ? "Finished; profile user data:" : "Cancelled; profile user data:");
		profile.userData.forEach((key, value) -> System.out.println("  " + key + "="
				+ (key.endsWith("Password") ? value.replaceAll(".", "*") : value)));
		display.dispose();
	}

	/**
	 * Makes an install location whose ts/bin/tsEnv.sh either names the WAS profile, DBMS and MQ folders
	 * (configured) or still holds the placeholders the configuration step replaces.
	 */
	public static String makeInstallLocation(boolean configured) throws IOException {
		Path location = Files.createTempDirectory("ts-install");
		Path bin = Files.createDirectories(location.resolve("ts/bin"));
		Files.writeString(bin.resolve("tsEnv.sh"), configured
				? "WAS_PROFILE=/opt/IBM/WebSphere/AppServer/profiles/AppSrv01\nDBMS_HOME=/opt/ibm/db2/V11.5\nMQ_HOME=/opt/mqm\n"
				: "WAS_PROFILE=$WAS_PROFILE\nDBMS_HOME=$DBMS_HOME\nMQ_HOME=$MQ_HOME\n");
		return location.toString();
	}

	/** The profile of the product being updated; keeps its user data in memory. */
	public static class Profile implements IProfile {
		public final Map<String, String> userData = new LinkedHashMap<>();
		private final String installLocation;

		public Profile(String installLocation) {
			this.installLocation = installLocation;
		}

		public String getProfileKind() {
			return "product";
		}

		public String getInstallLocation() {
			return installLocation;
		}

		public void setUserData(String key, String value) {
			userData.put(key, value);
		}
	}

	/** An update or rollback job of one offering on the profile. */
	public static class Job implements IAgentJob {
		private final IProfile profile;
		private final String offeringId;
		private final boolean rollback;

		public Job(IProfile profile, String offeringId, boolean rollback) {
			this.profile = profile;
			this.offeringId = offeringId;
			this.rollback = rollback;
		}

		public IProfile getAssociatedProfile() {
			return profile;
		}

		public IOffering getOffering() {
			return () -> () -> offeringId;
		}

		public boolean isRollback() {
			return rollback;
		}
	}

	/**
	 * The installer's wizard: registers the panels for the job kind (the update information for updates only),
	 * creates their controls, gives them their initial data and leaves out those that ask to be skipped.
	 */
	public static class PanelWizard extends Wizard {
		private final List<IWizardPage> shown = new ArrayList<>();
		private final FormToolkit toolkit;

		public PanelWizard(Display display, IAgentJob... jobs) {
			toolkit = new FormToolkit(display);
			toolkit.setBorderStyle(SWT.BORDER);
			IAgent agent = new IAgent() {
			};
			IAgentUI ui = () -> toolkit;
			IAdaptable data = new IAdaptable() {
				public <T> T getAdapter(Class<T> adapter) {
					Object value = adapter == IAgentUI.class ? ui
							: adapter == IAgent.class ? agent : adapter == IAgentJob[].class ? jobs : null;
					return adapter.cast(value);
				}
			};
			List<CustomPanel> panels = new ArrayList<>(List.of(new WasPanel(), new UpdateInfoPanel(),
					new RollbackInfoPanel()));
			if (jobs[0].isRollback())
				panels.removeIf(panel -> panel instanceof UpdateInfoPanel);
			for (CustomPanel panel : panels) {
				panel.setInitializationData(data, new CustomPanelData(jobs));
				addPage(panel);
			}
			setWindowTitle("Update packages");
		}

		@Override
		public void createPageControls(Composite pageContainer) {
			super.createPageControls(pageContainer);
			for (IWizardPage page : getPages()) {
				CustomPanel panel = (CustomPanel) page;
				panel.setInitialData();
				if (!panel.shouldSkip())
					shown.add(panel);
			}
		}

		/** The pages the user gets to see, in order. */
		public List<IWizardPage> getShownPages() {
			return shown;
		}

		@Override
		public IWizardPage getStartingPage() {
			return shown.isEmpty() ? null : shown.get(0);
		}

		@Override
		public IWizardPage getNextPage(IWizardPage page) {
			int index = shown.indexOf(page);
			return index >= 0 && index + 1 < shown.size() ? shown.get(index + 1) : null;
		}

		@Override
		public IWizardPage getPreviousPage(IWizardPage page) {
			int index = shown.indexOf(page);
			return index > 0 ? shown.get(index - 1) : null;
		}

		@Override
		public boolean canFinish() {
			return shown.stream().allMatch(IWizardPage::isPageComplete);
		}

		@Override
		public boolean performFinish() {
			for (IWizardPage page : shown)
				if (!((CustomPanel) page).performFinish(new NullProgressMonitor()).isOK())
					return false;
			return true;
		}

		@Override
		public void dispose() {
			super.dispose();
			toolkit.dispose();
		}
	}
}
