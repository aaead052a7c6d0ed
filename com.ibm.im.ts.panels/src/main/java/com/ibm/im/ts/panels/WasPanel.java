/*
 * Wizard panel that asks whether security is on and, if it is, collects two username/password
 * pairs that it stores in the associated install profile's user data. Before the panel is shown,
 * shouldSkip reads ts/bin/tsEnv.sh under the profile's install location. If three placeholder
 * assignments are found, it marks the profile unconfigured and skips the panel; otherwise it sets
 * configured. createControl builds radio buttons and credential fields that stay hidden until
 * security is switched on. Every text edit, radio change, page show and setInitialData call runs
 * verifyComplete, which decides whether Next is enabled and rewrites the credential keys and the
 * configured flag in the profile.
 */
package com.ibm.im.ts.panels;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.agent.ui.api.IAgentUI;
import com.ibm.cic.agent.ui.extensions.CustomPanel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.Scanner;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class WasPanel extends CustomPanel {

	/**
	 * Profile user-data keys. storePropertyValueToProfile writes all five of them, and shouldSkip
	 * also writes the configured key directly.
	 */
	private static final String wasUsernameKey = "user.wasUsername";

	private static final String wasPasswordKey = "user.wasPassword";

	private static final String wsUsernameKey = "user.wsUsername";

	private static final String wsPasswordKey = "user.wsPassword";

	private static final String tsConfiguredKey = "user.tsConfigured";

	/**
	 * Result of the last verifyComplete decision, which isPageComplete returns unless isSkipped is
	 * true.
	 */
	private boolean nextEnabled = false;
	private boolean isSkipped = false;
	/**
	 * Set to true only at the end of shouldSkip when the panel is not skipped; each store copies
	 * it into the configured key as the string "true" or "false".
	 */
	private boolean configured = false;
	/**
	 * Refreshed by setInitialData and shouldSkip; while it is null, verifyComplete still updates
	 * page completeness but stores nothing.
	 */
	private IProfile profile = null;
	private IAgent agent;

	Button securityOn;
	Button securityOff;

	Text wasUsernameText;

	Text wasPasswordText;

	Text wsUsernameText;

	Text wsPasswordText;

	public WasPanel(String name) {
		super(name);
	}

	public WasPanel() {
		super(Messages.Common_WasUpdate_title);
		setDescription(Messages.Common_WasUpdate_desc);
	}

	@Override
	public void createControl(Composite parent) {
		FormToolkit kit = ((IAgentUI) getInitializationData().getAdapter(
				IAgentUI.class)).getFormToolkit();
		// The agent is looked up from the initialization data only when it has not already been
		// set.
		if (agent == null)
			agent = (IAgent) getInitializationData().getAdapter(IAgent.class);

		Composite content = kit.createComposite(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		content.setLayout(layout);
		content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Label securityDesLabel = kit.createLabel(content,
				Messages.Common_WasUpdate_securityDes, SWT.WRAP);
		GridData securityDesLabelData = new GridData(GridData.FILL_HORIZONTAL);
		securityDesLabelData.widthHint = 150;
		securityDesLabelData.verticalIndent = 10;
		securityDesLabelData.horizontalSpan = 2;
		securityDesLabel.setLayoutData(securityDesLabelData);

		GridData data4 = new GridData(GridData.FILL_HORIZONTAL);
		data4.horizontalSpan = 2;
		securityOff = kit
				.createButton(content, Messages.Common_WasUpdate_OFF,
						SWT.RADIO);
		// Off is the default selection, which is why every credential widget is hidden further
		// down and why verifyComplete treats the page as complete until On is chosen.
		securityOff.setSelection(true);
		securityOff.setLayoutData(data4);

		GridData data5 = new GridData(GridData.FILL_HORIZONTAL);
		data5.horizontalSpan = 2;
		securityOn = kit
				.createButton(content, Messages.Common_WasUpdate_ON,
						SWT.RADIO);
		securityOn.setLayoutData(data5);

		final Label updateDesLabel = kit.createLabel(content,
				Messages.Common_WasUpdate_updateDes, SWT.WRAP);
		// Its own layout data: sharing the radio's would give the radio this width hint and indent.
		GridData data7 = new GridData(GridData.FILL_HORIZONTAL);
		data7.widthHint = 150;
		data7.verticalIndent = 10;
		data7.horizontalSpan = 2;
		updateDesLabel.setLayoutData(data7);

		final Label wasUsernameLabel = kit.createLabel(content,
				Messages.Common_WasUpdate_wasUsername);
		GridData data6 = new GridData();
		data6.verticalIndent = 10;
		wasUsernameLabel.setLayoutData(data6);

		wasUsernameText = kit.createText(content, "", SWT.NONE); //$NON-NLS-1$
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.grabExcessHorizontalSpace = true;

		wasUsernameText.setLayoutData(data);
		wasUsernameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent arg0) {
				verifyComplete();
			}
		});

		final Label wasPasswordLabel = kit
				.createLabel(content, Messages.Common_WasUpdate_wasPassword);
		GridData data8 = new GridData();
		data8.verticalIndent = 10;
		wasPasswordLabel.setLayoutData(data8);
		wasPasswordText = kit.createText(content, "", SWT.PASSWORD); //$NON-NLS-1$

		GridData data9 = new GridData(GridData.FILL_HORIZONTAL);
		data9.grabExcessHorizontalSpace = true;

		wasPasswordText.setLayoutData(data9);
		wasPasswordText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent arg0) {
				verifyComplete();
			}
		});

		final Label wsUsernameLabel = kit.createLabel(content,
				Messages.Common_WasUpdate_wsUsername);
		GridData data10 = new GridData();
		data10.verticalIndent = 40;
		wsUsernameLabel.setLayoutData(data10);
		wsUsernameText = kit.createText(content, "", SWT.NONE); //$NON-NLS-1$

		GridData data11 = new GridData(GridData.FILL_HORIZONTAL);
		data11.verticalIndent = 40;
		data11.grabExcessHorizontalSpace = true;

		wsUsernameText.setLayoutData(data11);
		wsUsernameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent arg0) {
				verifyComplete();
			}
		});

		final Label wsPasswordLabel = kit
				.createLabel(content, Messages.Common_WasUpdate_wsPassword);
		GridData data12 = new GridData();
		data12.verticalIndent = 10;
		wsPasswordLabel.setLayoutData(data12);
		wsPasswordText = kit.createText(content, "", SWT.PASSWORD); //$NON-NLS-1$

		GridData data13 = new GridData(GridData.FILL_HORIZONTAL);
		data13.grabExcessHorizontalSpace = true;

		wsPasswordText.setLayoutData(data13);
		wsPasswordText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent arg0) {
				verifyComplete();
			}
		});

		// The starting visibility matches the Off default; the two selection listeners below
		// toggle exactly this set of widgets.
		updateDesLabel.setVisible(false);
		updateDesLabel.setVisible(false);
		wasUsernameLabel.setVisible(false);
		wasUsernameText.setVisible(false);

		wasPasswordLabel.setVisible(false);
		wasPasswordText.setVisible(false);

		wsUsernameLabel.setVisible(false);
		wsUsernameText.setVisible(false);

		wsPasswordLabel.setVisible(false);
		wsPasswordText.setVisible(false);

		securityOn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// SWT fires selection events both on the radio being selected and on the one being
				// deselected, so each listener acts only when its own button is now selected.
				if (securityOn.getSelection()) {
					updateDesLabel.setVisible(true);
					updateDesLabel.setVisible(true);
					wasUsernameLabel.setVisible(true);
					wasUsernameText.setVisible(true);
					wasPasswordLabel.setVisible(true);
					wasPasswordText.setVisible(true);
					wsUsernameLabel.setVisible(true);
					wsUsernameText.setVisible(true);
					wsPasswordLabel.setVisible(true);
					wsPasswordText.setVisible(true);
					// Re-evaluates at once, so switching to On while any field is blank disables
					// Next.
					verifyComplete();
				}
			}
		});
		securityOff.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				if (securityOff.getSelection()) {
					updateDesLabel.setVisible(false);
					updateDesLabel.setVisible(false);
					wasUsernameLabel.setVisible(false);
					wasUsernameText.setVisible(false);
					wasPasswordLabel.setVisible(false);
					wasPasswordText.setVisible(false);
					wsUsernameLabel.setVisible(false);
					wsUsernameText.setVisible(false);
					wsPasswordLabel.setVisible(false);
					wsPasswordText.setVisible(false);
					// Switching to Off makes the page complete again and overwrites any stored
					// credentials with empty strings.
					verifyComplete();
				}
			}
		});
		setControl(content);
	}

	@Override
	public IStatus performFinish(IProgressMonitor arg0) {
		return Status.OK_STATUS;
	}

	@Override
	public boolean isPageComplete() {
		if (isSkipped)
			return true;

		return nextEnabled;
	}

	/**
	 * Re-resolves the agent and profile, clears all four fields and re-runs verifyComplete, which
	 * with the fields empty stores empty credentials when security is Off. With security On it
	 * stores nothing and leaves Next disabled.
	 */
	public void setInitialData() {
		agent = (IAgent) getInitializationData().getAdapter(IAgent.class);
		profile = getAssociatedProfile();
		wasUsernameText.setText("");
		wasPasswordText.setText("");
		wsUsernameText.setText("");
		wsPasswordText.setText("");
		verifyComplete();
	}

	/**
	 * Each field is trimmed, so whitespace-only input counts as blank and the stored values are
	 * the trimmed ones. Example: with On selected and only the second password blank, Next is
	 * disabled and nothing is written, so the profile keeps whatever was stored before. With Off
	 * selected, the page is complete and four empty strings are stored, whatever the fields
	 * contain.
	 */
	final void verifyComplete() {

		String wasUsername = wasUsernameText.getText().trim();
		String wasPassword = wasPasswordText.getText().trim();
		String wsUsername = wsUsernameText.getText().trim();
		String wsPassword = wsPasswordText.getText().trim();

		if (wasUsername.equals("") || wasPassword.equals("")
				|| wsUsername.equals("") || wsPassword.equals("")) {

			// With On selected and a field blank, the page becomes incomplete but no error message
			// is set.
			if (securityOn.getSelection()) {
				nextEnabled = false;
				setPageComplete(false);
			} else {
				setErrorMessage(null);
				nextEnabled = true;
				setPageComplete(true);
				storePropertyValueToProfile(profile, "", "", "", "");
			}
		} else {

			// This is the only branch that writes the typed credentials to the profile.
			if (securityOn.getSelection()) {
				setErrorMessage(null);
				nextEnabled = true;
				setPageComplete(true);
				storePropertyValueToProfile(profile, wasUsername, wasPassword,
						wsUsername, wsPassword);
			} else {
				setErrorMessage(null);
				nextEnabled = true;
				setPageComplete(true);
				storePropertyValueToProfile(profile, "", "", "", "");
			}
		}
	}

	@Override
	public void setVisible(boolean b) {
		// The state is recomputed before the page is shown, so the profile and the Next button
		// reflect the current fields even if nothing has been typed since the last check.
		if (b)
			verifyComplete();

		super.setVisible(b);
	}

	/**
	 * Returns without doing anything when the profile is null. Otherwise it overwrites all four
	 * credential keys and records the current configured flag as a string.
	 */
	private void storePropertyValueToProfile(IProfile profile,
			String wasUsername, String wasPassword, String wsUsername,
			String wsPassword) {
		if (profile == null)
			return;
		profile.setUserData(wasUsernameKey, wasUsername);
		profile.setUserData(wasPasswordKey, wasPassword);
		profile.setUserData(wsUsernameKey, wsUsername);
		profile.setUserData(wsPasswordKey, wsPassword);

		if (configured)
			profile.setUserData(tsConfiguredKey, "true");
		else
			profile.setUserData(tsConfiguredKey, "false");
	}

	@Override
	public boolean shouldSkip() {

		// The profile is looked up again here because this can run before setInitialData has set
		// it.
		profile = getAssociatedProfile();
		Scanner scanner = null;

		if (null != profile) {
			try {

				int strFoundCount = 0;

				// The path is built by plain string concatenation with forward slashes onto the
				// install location.
				File tsEnvFile = new File(profile.getInstallLocation()
						+ "/ts/bin/tsEnv.sh");
				FileReader reader = new FileReader(tsEnvFile);
				scanner = new Scanner(reader);

				while (scanner.hasNextLine()) {
					String line = scanner.nextLine();
					// Only lines containing "=" are examined, and only the first two "="-separated
					// tokens count, both compared after trimming. Example:
					// "WAS_PROFILE=$WAS_PROFILE" gives match "WAS_PROFILE" and match2
					// "$WAS_PROFILE", adding one to the count. A line such as "export
					// WAS_PROFILE=$WAS_PROFILE" does not match, because the first token becomes
					// "export WAS_PROFILE".
					if (line.contains("=")) {
						Scanner innerScan = new Scanner(line);
						innerScan.useDelimiter("=");
						if (innerScan.hasNext()) {
							String match = innerScan.next();
							if (innerScan.hasNext()) {
								String match2 = innerScan.next(); // String
								// after =
								if (match.trim().equals("WAS_PROFILE")
										&& match2.trim().equals("$WAS_PROFILE")) {
									strFoundCount++;
								}
								if (match.trim().equals("DBMS_HOME")
										&& match2.trim().equals("$DBMS_HOME")) {
									strFoundCount++;
								}
								if (match.trim().equals("MQ_HOME")
										&& match2.trim().equals("$MQ_HOME")) {
									strFoundCount++;
								}

								// Checked after every examined line, so the method returns as soon
								// as the third match is seen. At that point it records the
								// unconfigured state in the profile and skips the panel; the
								// finally block still closes the scanner.
								if (strFoundCount == 3) {
									profile.setUserData(tsConfiguredKey,
											"false");
									return true;
								}
							}
						}
					}
				}
			} catch (FileNotFoundException e) {
				// A missing file only prints a message; control then falls through to set
				// configured and show the panel.
				System.out.println("Could not read status of TS configuration");
			}

			catch (Exception e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
			} finally {
				// Closing the Scanner also closes the FileReader it wraps. The per-line scanners
				// are not closed here.
				if (scanner != null)
					scanner.close();
			}
		}

		// Reached when the profile is null, the file is missing or fails to read, or fewer than
		// three matches were counted. In every one of these cases the panel is shown and later
		// stores record "true" for the configured key.
		configured = true;
		return false;

	}

	/**
	 * Returns the profile of the first job whose kind is neither "self" nor "license". It returns
	 * null when no job array is adapted or when no job qualifies.
	 */
	private IProfile getAssociatedProfile() {
		IAgentJob[] jobs = (IAgentJob[]) getInitializationData().getAdapter(
				IAgentJob[].class);

		if (null == jobs)
			return null;

		for (int i = 0; i < jobs.length; i++) {
			IProfile profile = jobs[i].getAssociatedProfile();

			if (!profile.getProfileKind().equals("self")
					&& !profile.getProfileKind().equals("license"))
				return profile;
		}

		return null;
	}
}
