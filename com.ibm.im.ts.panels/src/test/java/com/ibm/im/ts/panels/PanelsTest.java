/*
 * Opens the example's PanelWizard in a non-blocking WizardDialog and drives the panels' widgets
 * directly, then checks the wizard's shown pages, the Next and Finish buttons and the profile's
 * user data. Each test makes its own temporary install location, configured or not, and the
 * tsEnv.sh written there decides whether WasPanel is skipped. Every dialog is built on the single
 * Display of this class.
 */
package com.ibm.im.ts.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.im.ts.panels.example.PanelWizardExample;
import com.ibm.im.ts.panels.example.PanelWizardExample.Job;
import com.ibm.im.ts.panels.example.PanelWizardExample.PanelWizard;
import com.ibm.im.ts.panels.example.PanelWizardExample.Profile;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Drives the panels through the example's installer wizard (needs a display: run under Xvfb). */
public class PanelsTest {

	/**
	 * Created once before the first test and disposed after the last; each dialog's Shell is made
	 * on it.
	 */
	private static Display display;

	@BeforeClass
	public static void createDisplay() {
		display = new Display();
	}

	@AfterClass
	public static void disposeDisplay() {
		display.dispose();
	}

	/** The example's wizard shell, with its buttons reachable. */
	private static class PanelDialog extends WizardDialog {
		/**
		 * PanelWizard reads the job kind from the first job only, so this single job decides
		 * whether UpdateInfoPanel is registered.
		 */
		PanelDialog(Job job) {
			super(new Shell(display), new PanelWizard(display, job));
		}

		/**
		 * Widens the protected Dialog method to public, so the tests can read whether a button is
		 * enabled and fire Finish.
		 */
		@Override
		public Button getButton(int id) {
			return super.getButton(id);
		}

		/**
		 * The cast holds because the only constructor passes a PanelWizard.
		 */
		@Override
		public PanelWizard getWizard() {
			return (PanelWizard) super.getWizard();
		}
	}

	/**
	 * Without blocking, open returns once the shell is up. By then createPageControls has run
	 * setInitialData and shouldSkip on every panel, and the starting page is current.
	 */
	private static PanelDialog open(Job job) {
		PanelDialog dialog = new PanelDialog(job);
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/**
	 * Looks only at the pages left after shouldSkip, so a panel that was registered but skipped
	 * counts as absent.
	 */
	private static boolean shows(PanelDialog dialog, Class<?> panel) {
		return dialog.getWizard().getShownPages().stream().anyMatch(panel::isInstance);
	}

	private static boolean nextEnabled(PanelDialog dialog) {
		return dialog.getButton(IDialogConstants.NEXT_ID).isEnabled();
	}

	@Test
	public void wasPanelWithSecurityOnNeedsFourFieldsAndStoresThemOnFinish() throws Exception {
		Profile profile = new Profile(PanelWizardExample.makeInstallLocation(true));
		PanelDialog dialog = open(new Job(profile, PanelWizardExample.OFFERING, false));
		WasPanel was = (WasPanel) dialog.getCurrentPage();
		assertTrue(nextEnabled(dialog));

		was.securityOff.setSelection(false);
		was.securityOn.setSelection(true);
		// setSelection sends no Selection event, so the panel's listener is fired by hand to show
		// the credential fields.
		was.securityOn.notifyListeners(SWT.Selection, new Event());
		assertTrue(was.wasUsernameText.isVisible());
		assertEquals(SWT.DEFAULT, ((GridData) was.securityOn.getLayoutData()).widthHint);
		Text[] fields = { was.wasUsernameText, was.wasPasswordText, was.wsUsernameText, was.wsPasswordText };
		String[] values = { "wasadmin", "was pw", "wsuser", "ws pw" };
		// Next must stay disabled until all four fields hold text; the last field is filled only
		// after the final check, and then Next turns on.
		for (int i = 0; i < fields.length; i++) {
			assertFalse("Next before field " + i, nextEnabled(dialog));
			fields[i].setText(values[i]);
		}
		assertTrue(nextEnabled(dialog));

		// Pressing Finish runs performFinish on each shown page, which writes the four values and
		// the configured flag into the profile.
		dialog.getButton(IDialogConstants.FINISH_ID).notifyListeners(SWT.Selection, new Event());
		assertEquals("wasadmin", profile.userData.get("user.wasUsername"));
		assertEquals("was pw", profile.userData.get("user.wasPassword"));
		assertEquals("wsuser", profile.userData.get("user.wsUsername"));
		assertEquals("ws pw", profile.userData.get("user.wsPassword"));
		assertEquals("true", profile.userData.get("user.tsConfigured"));
	}

	/**
	 * No Finish is pressed here, so the "false" flag must already have been written while the
	 * pages were created and checked for skipping.
	 */
	@Test
	public void wasPanelSkippedWhileTsEnvHoldsPlaceholders() throws Exception {
		Profile profile = new Profile(PanelWizardExample.makeInstallLocation(false));
		PanelDialog dialog = open(new Job(profile, PanelWizardExample.OFFERING, false));
		assertFalse(shows(dialog, WasPanel.class));
		assertEquals("false", profile.userData.get("user.tsConfigured"));
		dialog.close();
	}

	@Test
	public void wasPanelShownWithoutAProductProfile() throws Exception {
		// Only the profile kind changes; the install location is configured, and the panel still
		// comes first with Next enabled.
		Profile self = new Profile(PanelWizardExample.makeInstallLocation(true)) {
			public String getProfileKind() {
				return "self";
			}
		};
		PanelDialog dialog = open(new Job(self, PanelWizardExample.OFFERING, false));
		assertTrue(dialog.getCurrentPage() instanceof WasPanel);
		assertTrue(nextEnabled(dialog));
		dialog.close();
	}

	@Test
	public void updateInfoPanelShowsItsText() throws Exception {
		// With placeholders in tsEnv.sh, WasPanel is skipped and the update information panel
		// becomes the current page.
		Profile profile = new Profile(PanelWizardExample.makeInstallLocation(false));
		PanelDialog dialog = open(new Job(profile, PanelWizardExample.OFFERING, false));
		UpdateInfoPanel info = (UpdateInfoPanel) dialog.getCurrentPage();
		// The panel's control is a Composite whose first child is the text label.
		Label label = (Label) ((Composite) info.getControl()).getChildren()[0];
		assertEquals(Messages.Common_InfoUpdate_desc, label.getText());
		assertFalse(label.getText().startsWith("NLS missing"));
		// the last page shown: complete, so Finish is on
		assertTrue(dialog.getButton(IDialogConstants.FINISH_ID).isEnabled());
		dialog.close();
	}

	/**
	 * The same profile is reused for three dialogs that differ only in job kind and offering id.
	 */
	@Test
	public void rollbackInfoPanelOnlyForRollbackOfItsOffering() throws Exception {
		Profile profile = new Profile(PanelWizardExample.makeInstallLocation(false));
		PanelDialog dialog = open(new Job(profile, PanelWizardExample.OFFERING, true));
		// A rollback drops UpdateInfoPanel and WasPanel is skipped, so the exact RollbackInfoPanel
		// class is first.
		assertSame(RollbackInfoPanel.class, dialog.getCurrentPage().getClass());
		dialog.close();

		dialog = open(new Job(profile, PanelWizardExample.OFFERING, false));
		assertFalse(dialog.getCurrentPage() instanceof RollbackInfoPanel);
		assertFalse(shows(dialog, RollbackInfoPanel.class));
		dialog.close();

		// A rollback of another offering id still leaves the rollback panel out.
		dialog = open(new Job(profile, "com.example.other", true));
		assertFalse(shows(dialog, RollbackInfoPanel.class));
		dialog.close();
	}
}
