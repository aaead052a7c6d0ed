/*
 * Finds p2 updates for the running installation and installs them once the user confirms in an
 * UpdateDialog. There are two entry points. execute is the manual path: it opens the dialog at
 * once and background jobs fill it in. check and checkUpdatePackages are the startup path: a job
 * opens the dialog only when updates exist. Both paths call getSettingsinformation to resolve the
 * site into REPOSITORY_LOC and updateSite, then queryRepository to probe candidate sites with
 * isFileAvailable and resolve an UpdateOperation. installUpdatePackages runs the provisioning job
 * of that stored operation, so a successful query must come first. The fields operation,
 * possibleUpdates, productUpdate and dialog are written on job threads and read in UI runnables.
 */
package com.ibm.ts.citi.update;

import com.ibm.ts.citi.logging.LoggerCommand;
import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.util.BundleResources;
import com.ibm.ts.citi.util.CitiProperties;
import com.ibm.ts.citi.xml.XmlCommand;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.net.ssl.SSLHandshakeException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.workbench.IWorkbench;
import org.eclipse.equinox.p2.core.IProvisioningAgent;
import org.eclipse.equinox.p2.core.ProvisionException;
import org.eclipse.equinox.p2.engine.IProfile;
import org.eclipse.equinox.p2.engine.IProfileRegistry;
import org.eclipse.equinox.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.p2.operations.ProvisioningJob;
import org.eclipse.equinox.p2.operations.ProvisioningSession;
import org.eclipse.equinox.p2.operations.Update;
import org.eclipse.equinox.p2.operations.UpdateOperation;
import org.eclipse.equinox.p2.query.IQuery;
import org.eclipse.equinox.p2.query.IQueryResult;
import org.eclipse.equinox.p2.query.QueryUtil;
import org.eclipse.equinox.p2.repository.IRepositoryManager;
import org.eclipse.equinox.p2.repository.metadata.IMetadataRepository;
import org.eclipse.equinox.p2.repository.metadata.IMetadataRepositoryManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * One instance carries the state of one check. Later calls overwrite the shared fields rather than
 * keeping them separate, for example a second queryRepository replaces operation.
 */
public class UpdateHandler {
	
	/**
	 * Base location of the update repository. getSettingsinformation and execute copy it from the
	 * REPOSITORY_LOC system property; queryRepository and getListOfChanges append their own
	 * suffixes to a copy.
	 */
	private String updateSite = "";
	/**
	 * Filled from the ALTERNATE_UPDATE_SITE context property; it is queried only when the default
	 * site yields a null status or code 10000, and a null or empty value skips it.
	 */
	String alternateUpdateSite = "";
	/**
	 * Set from operation.getPossibleUpdates() after a successful query; execute installs only when
	 * this is non-null and non-empty.
	 */
	public Update[] possibleUpdates = null;
	private UpdateDialog dialog;
	private ProvisioningSession session;
	/**
	 * Last UpdateOperation built by queryRepository; on success it belongs to the first site that
	 * resolved OK, and installUpdatePackages takes its provisioning job.
	 */
	private UpdateOperation operation;
	/**
	 * Chooses between the restart question and the plain information message after install; set
	 * when the winning site URI contains "product" or when an update's unit id does not start with
	 * "com.ibm.ts".
	 */
	private boolean productUpdate;
	public static boolean doInstall = true;
	/**
	 * Set inside the progress runnable and read after syncExec returns; nothing in this class sets
	 * it back to false.
	 */
	boolean updatePasses = false;
	/**
	 * Appended to each candidate site; a site counts as present only when at least one byte of
	 * this file can be read.
	 */
	final String FILE2CHECK = "content.jar";
	
	/**
	 * The property value is split on ';' and each trimmed entry is compared exactly with
	 * CitiProperties.getRuntimeEnvironment().
	 */
	final String DISABLE_P2_UPDATE = "disableP2Update";   // property listing the RuntimeEnvironments without P2 update

	/**
	 * Full URL of ListOfChanges.html, built by the getListOfChanges job and possibly rewritten to
	 * https there.
	 */
	String listOfChanges;
	IWorkbench workbench;
	/**
	 * Bounds the numbered probe to updatesite_0 through updatesite_49.
	 */
	static final int MAX_SITES = 50;
	
	/**
	 * Manual check. The dialog is created with OK disabled before either job is scheduled, because
	 * both jobs later dereference dialog and dialog.statusLabel from UI runnables. Installation
	 * happens only when the dialog returns OK and updates were actually found.
	 */
	@Execute
	public void execute(IProvisioningAgent agent, Shell parent, UISynchronize sync, IWorkbench workbench) {
		LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "execute", "******* Manual Update Checking ***************************************");
		LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "execute", "--- Entering 'execute' ...");
		// Sets REPOSITORY_LOC, which the next line reads; the update job calls it again on its own
		// thread.
		getSettingsinformation();
		
		// Cleared so a product flag from an earlier check on this instance does not carry over;
		// queryRepository or checkForProductUpdate may set it again.
		productUpdate = false;
		updateSite = System.getProperty("REPOSITORY_LOC");
		LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "execute", "updatesite=" + updateSite);
		
		if (CitiProperties.properties.containsKey("debug"))
		    System.out.println("Updatesite is ============>:" + updateSite);
		
		 dialog = new UpdateDialog(parent);
		 dialog.create();
		 dialog.disableOkButton();
		 
		 this.workbench = workbench;
		 
		 LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "execute", "Before 'getUpdatePackages'");
		 // Returns as soon as the job is scheduled; its result reaches the dialog through
		 // sync.syncExec.
		 getUpdatePackages(agent, parent, sync, workbench);  // check for possible updates
		 LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "execute", "Before 'getListOfChanges'");
		 getListOfChanges(parent, workbench);
		 
		 // possibleUpdates is filled asynchronously and stays null when no site resolved, so the
		 // return code alone is not enough to start an install.
		 if (dialog.open() == Window.OK && possibleUpdates != null && possibleUpdates.length > 0) {         // User confirmed to update
			 LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "execute", "User confirmed to update. Updates will be installed ...");
			 System.out.println("Updates will be installed ...");
			 installUpdatePackages(agent, parent, sync, workbench);
		}
		else {
			 LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "execute", "User cancelled dialog.");
		}
		LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "execute", "---- Exiting 'execute' ... (End)");
	}

	/**
	 * Runs the stored operation's provisioning job inside a ProgressMonitorDialog. On success it
	 * persists ClearWorkSpace=true and then offers a restart, or for a product update only informs
	 * the user. It must follow a queryRepository that left operation non-null.
	 */
	private void installUpdatePackages(IProvisioningAgent agent, Shell parent, UISynchronize sync, IWorkbench workbench) {
		// Per its javadoc, p2 needs jspawnhelper to be executable, so this is done before any
		// provisioning starts.
		checkJspawnhelper();
		LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "installUpdatePackages", "--- Entering 'installUpdatePackages' ...");
		
		IRunnableWithProgress runnable = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InterruptedException {
				IStatus status = null;
				// All 100 ticks go to the single child handed to runModal.
				SubMonitor sub = SubMonitor.convert(monitor, "Installing updates", 100);
				// A null job skips installation entirely: status stays null, nothing is thrown and
				// updatePasses keeps its value.
				ProvisioningJob job = operation.getProvisioningJob(monitor);
				if (job != null) {
					LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "installUpdatePackages", "Before 'job.runModal'");
					status = job.runModal(sub.newChild(100));
					if (CitiProperties.properties.containsKey("debug"))
					    System.out.println("Update Status:" + status.getMessage() + " " + status.toString());
					LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "Update Status", status.getMessage() + " " + status.toString());
					// Any severity other than ERROR or CANCEL, including warnings, counts as success.
					if (status.getSeverity() != IStatus.ERROR && status.getSeverity() != IStatus.CANCEL) {
						System.out.println("Update successfully completed!");
						LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "installUpdatePackages", "(1) Update successfully completed!");
						updatePasses = true;
					}
				}
				// A cancelled job ends the runnable with OperationCanceledException, so the
				// success flag is never set and no restart is offered.
				if (status != null && status.getSeverity() == IStatus.CANCEL)
				{
					LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "installUpdatePackages", "Update cancelled.");
					throw new OperationCanceledException();
				}
			}
		};

		// syncExec makes this method wait until the progress dialog closes, so updatePasses is
		// settled when it is read below. Both callers are already on the UI thread, where syncExec
		// runs the runnable directly.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				try {
					// fork=true runs the runnable on a separate thread while the dialog pumps
					// events; cancelable=true shows a Cancel button whose state reaches the job
					// through the monitor.
					new ProgressMonitorDialog(null).run(true, true, runnable);
				} catch (InvocationTargetException x) {
					System.out.println(x.toString());
					LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "installUpdatePackages", "Invocation Target Exception: " + x.toString());
				} catch (InterruptedException e) {
					LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "installUpdatePackages", "Interrupted Exception: " + e.getMessage());
				}
			}
		});

		if (updatePasses) {
			LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "installUpdatePackages", "updatePasses==true");
			// The flag is written before the restart question is queued, so it is already stored
			// if the user restarts.
			CitiProperties.writeToPropertyFile("ClearWorkSpace","true");
			// Queued with asyncExec, so the question appears after the current UI work, including
			// the progress dialog, has finished.
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "installUpdatePackages", "(2) Update successfully completed!");
					System.out.println("Update Completed!");
					BundleResources.UpdateSettingsBean(false);
					if (!productUpdate) { // offer a restart unless it is a product update
						boolean restart = MessageDialog.openQuestion(parent, "Updates installed. Restart ITDT?", "Updates have been installed successfully. Do you want to Restart ITDT now?");
						if (restart)
							workbench.restart();
					} else {
						MessageDialog.openInformation(parent, "Updates Installed", "The product update has been installed successfully. Please restart the application to activate the update.");
					}
				}
			});
		}
		LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "installUpdatePackages", "---- Exiting 'installUpdatePackages' ... (End)");
	}

	/**
	 * Gets a list of changes from the update site in the background and pushes it to the dialog.
	 * @param parent
	 * @param workbench
	 */
	public void getListOfChanges(Shell parent, IWorkbench workbench) {
		LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "getListOfChanges", "--- Entering 'getListOfChanges' ...");
		// Runs as a job because isFileAvailable can wait on the network, with a 2500 ms connect
		// timeout plus a socket probe.
		Job j = new Job("List Of Changes Job") {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "getListOfChanges", "Starting job in 'getListOfChanges' ...");
				listOfChanges = updateSite;
				if (!listOfChanges.endsWith("/"))
					listOfChanges = listOfChanges + "/";
				listOfChanges = listOfChanges + "ListOfChanges.html";
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "getListOfChanges", "listOfChanges=" + listOfChanges);
				boolean listOfChangesIsAvailable=false;
				try {
					if (isFileAvailable(listOfChanges))
						listOfChangesIsAvailable = true;
					else if (listOfChanges.startsWith("http://")) {
						listOfChanges = listOfChanges.replaceFirst("http://", "https://");
						if (isFileAvailable(listOfChanges))
							listOfChangesIsAvailable = true;
					}
				} catch (Exception e) {
				}

				if (listOfChangesIsAvailable) {
					LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "getListOfChanges", "ListOfChanges.html is available.");
					System.out.println("File: " + listOfChanges + " is available");
					// Widgets may only be touched on the UI thread, and the disposed check covers
					// a dialog closed before the job finished.
					Display.getDefault().asyncExec(new Runnable() {
						@Override
						public void run() {
							if (!dialog.statusLabel.isDisposed())
								dialog.updateListOfChanges(listOfChanges);
						}
					});
				}
				else
				{
					LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "getListOfChanges", "ListOfChanges.html is not available:" + listOfChanges);
					System.out.println("ListOfChanges.html is not available ==>" + listOfChanges);
				}
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "getListOfChanges", "---- Exiting 'getListOfChanges' ...");
				return Status.OK_STATUS;
			}
		};
		j.schedule(); // Start the Job
		LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "getListOfChanges", "Get List Of Changes job scheduled ...");
	}

	/**
	 * Create the thread to look for Updates
	 * @param agent
	 * @param parent
	 * @param sync
	 * @param workbench
	 */
	public void getUpdatePackages(IProvisioningAgent agent, Shell parent, UISynchronize sync, IWorkbench workbench) {
		LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "getUpdatePackages", "--- Entering 'getUpdatePackages' ...");
		// Background half of the manual check. It queries the default site, falls back to the
		// alternate site, and then either fills the dialog with updates or shows the no-updates
		// text with OK left disabled.
		Job j = new Job("Update Job") {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				IStatus status = null;
				// May sleep up to about ten seconds waiting for the PRODUCT property; that happens
				// here on the job thread.
				getSettingsinformation();
				status = queryRepository(agent, updateSite);  // check default
				if (CitiProperties.properties.containsKey("debug")) {
					if (status == null)
					    System.out.println("queryRepository() status==null " );
					else
					    System.out.println("queryRepository() status==" + status.getCode());
				}
				// A null status means no candidate site resolved. Code 10000 is the status
				// queryRepository builds when this runtime environment is excluded through
				// disableP2Update. In both cases the alternate site is tried.
				if (status == null || (status!= null && status.getCode() == 10000)) {
					if (alternateUpdateSite != null && alternateUpdateSite.length() > 0) {  // the default site gave no usable result
						if (CitiProperties.properties.containsKey("debug"))
						    System.out.println("Check ALTERNATE_UPDATE_SITE " + alternateUpdateSite);
						
						status = queryRepository(agent, alternateUpdateSite);  // check alternate update site
					}
				}
				if (CitiProperties.properties.containsKey("debug"))
				    System.out.println("getUpdatePackages() completed");

				// The code-10000 status is a MultiStatus without children, whose isOK() is true,
				// so the code must be checked explicitly to reject it.
				if (status != null && status.isOK() && status.getCode() != 10000) {
					if (status.isOK() && status.getSeverity() != IStatus.ERROR) {
						// syncExec waits for the UI runnable, so possibleUpdates is assigned
						// before the job returns OK_STATUS.
						sync.syncExec(new Runnable() {
							@Override
							public void run() {
								possibleUpdates = operation.getPossibleUpdates();
								// The OR keeps a true value already set by queryRepository for a
								// site URI containing "product".
								productUpdate = productUpdate || checkForProductUpdate(possibleUpdates);
								// The user may have closed the dialog while the query ran; the
								// fields are still updated but the widgets are left alone.
								if (dialog.statusLabel.isDisposed())
									return;
								dialog.updateInfo(possibleUpdates);
								dialog.hideBusyBox();           // updates are available, so hide the busy box and enable the ok button
								dialog.enableOkButton();
								dialog.statusLabel.setText("Would you like to install the update(s)?");
							}
						});
					}
				} else {
					sync.syncExec(new Runnable() {
						@Override
						public void run() {
							LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "getUpdatePackages", "No updates for the current installation have been found.");
							if (dialog.statusLabel.isDisposed())
								return;
							dialog.statusLabel.setText("No updates for the current installation have been found");
							dialog.statusLabel.redraw();
							dialog.hideBusyBox();
							dialog.disableOkButton();
						}
					});
					// CANCEL_STATUS marks this job's outcome when nothing was found; the dialog
					// text already tells the user.
					return Status.CANCEL_STATUS;
				}
				return Status.OK_STATUS;
			}
		};
		j.schedule(); // Start the Job
		LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "getUpdatePackages", "Get update job scheduled ...");
	}

	private IProfileRegistry getProfileRegistry(IProvisioningAgent agent) {
		return (IProfileRegistry) agent.getService(IProfileRegistry.SERVICE_NAME);
	}
	
	/**
	 * Look for a product update, i.e. an update of an installable unit
	 * outside of com.ibm.ts.
	 * @param possibleUpdates
	 * @return true if a product update was found
	 */
	private boolean checkForProductUpdate(Update[] possibleUpdates) {
		boolean ret = false;
		for (Update ui : possibleUpdates) {
			if (ui != null && ui.toUpdate != null) {
				if (!ui.toUpdate.getId().startsWith("com.ibm.ts")) {
					System.out.println("Product Update identified....");
					LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "getUpdatePackages", "Productupdate identified.");
					ret = true;
				}
			}
		}
		return ret;
	}
	
	/**
	 * check for updates in the background. If updates are available the update dialog is shown.
	 * @param agent
	 * @param parent
	 * @return
	 */
	public int checkUpdatePackages(IProvisioningAgent agent, Shell parent) {
		LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "checkUpdatePackages", "--- Entering 'checkUpdatePackages' ...");
		// Startup variant of the query job. It behaves like getUpdatePackages but creates and
		// opens the dialog only when updates were found, and it says nothing to the user
		// otherwise.
		Job j = new Job("Update Job") {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				IStatus status = null;
				getSettingsinformation();
				
				status = queryRepository(agent, updateSite); // check the default update site
				if (CitiProperties.properties.containsKey("debug")) {
					if (status == null)
					    System.out.println("queryRepository() status==null " );
					else
					    System.out.println("queryRepository() status==" + status.getCode());
				}

				// Same fallback rule as in getUpdatePackages: a null status or code 10000 sends
				// the query to the alternate site when one is configured.
				if (status == null || (status!= null && status.getCode() == 10000)) {
					if (alternateUpdateSite != null && alternateUpdateSite.length() > 0) {  // the default site gave no usable result
						if (CitiProperties.properties.containsKey("debug"))
							System.out.println("Check ALTERNATE_UPDATE_SITE at startup: " + alternateUpdateSite);
						status = queryRepository(agent,alternateUpdateSite); // query alternative update site
					}
				}

				// Code 10000 is excluded explicitly because that MultiStatus still reports isOK().
				if (status != null && status.isOK() && status.getCode() != 10000) {
					// Assigned on the job thread before the UI runnable is queued, so the runnable
					// sees the value.
					possibleUpdates = operation.getPossibleUpdates();
					productUpdate = productUpdate || checkForProductUpdate(possibleUpdates);

					LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "checkUpdatePackages", "Update packages identified ...");
					System.out.println("Update Packages identified....");

					// call the UI thread so we don't get
					// 'Invalid thread access' exceptions
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							// Assigned before getListOfChanges because that job's UI runnable
							// reads the dialog field later and must find this new dialog.
							dialog = new UpdateDialog(parent);
							getListOfChanges(parent, workbench);
							dialog.create();
							LoggerCommand.getInstance().execute("INFO", "UpdateHandler", "checkUpdatePackages", "Getting possible updates ...");
							dialog.updateInfo(operation.getPossibleUpdates());
							dialog.statusLabel.setText("Would you like to install the update(s)?");
							dialog.hideBusyBox();
							if (dialog.open() == Window.OK && possibleUpdates != null) {
								LoggerCommand.getInstance().execute("INFO", "UpdateHandler", "checkUpdatePackages", "Performing update ...");
								System.out.println("Performing Update .....");
								// This path has no injected workbench, so it is looked up in the
								// application context; the local variable shadows the field.
								MApplication app = CitiProperties.app;
								IEclipseContext context = app.getContext();
								IWorkbench workbench = context.get(IWorkbench.class);
								installUpdatePackages(agent, parent, null, workbench);
							}
						}
					});
				} else {
					if (status != null) {
						LoggerCommand.getInstance().execute("INFO", "UpdateHandler", "checkUpdatePackages", "No updates for the current installation have been found. Status:" + status.getMessage());
						LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "checkUpdatePackages", "Status Severity: " + status.getSeverity());
						LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "checkUpdatePackages", "Status Code: " + status.getCode());
					}
					System.out.println("No updates for the current installation have been found.");
				}
				if (CitiProperties.properties.containsKey("debug"))
					System.out.println("checkUpdatePackages() at startup completed");
				return Status.OK_STATUS;
			}
		};
		j.schedule(); // Start the Job
		LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "checkUpdatePackages", "Check update job scheduled ...");
		LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "checkUpdatePackages", "---- Exiting 'checkUpdatePackages' ...");
		// The constant return value says nothing about the outcome; results reach the user only
		// through the dialog opened by the job.
		return -1;
	}

	/**
	 * Do the hard work here to check the passed P2 if there is
	 * a valid update site
	 * @param agent
	 * @param repository
	 * @return
	 */
	IStatus queryRepository(IProvisioningAgent agent, String repository) {
		boolean connectionTimeout = false;

		String name2Check;
		URI uri = null;

		LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", "Starting job in 'queryRepository' ...");

		// A fresh session is made on every call and is shared by each UpdateOperation built below.
		session = new ProvisioningSession(agent);
		LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", "--- Resuming 'queryRepository' ...");
		if (!repository.endsWith("/")) {
			repository = repository + "/";
			LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", "append / to updatesite==>" + repository + "<==");
		}
		
		Vector<URI> sites = new Vector<URI>();  // the valid URIs (and profiles) are stored in a Vector

		// The empty entry stands for the base location itself.
		String[] legacySites = { "", "updatesite_feature", "updatesite_product" };

		for (int j = 0; j < legacySites.length; j++)
		{
			try {
				uri = new URI(repository + legacySites[j]);
				name2Check = uri.toASCIIString();
				if (!name2Check.endsWith("/"))
					name2Check = name2Check + "/";
				name2Check += FILE2CHECK;
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", "name2Check=" + name2Check);
				boolean addSite = false;
				// When the http URL is missing but its https form exists, repository itself is
				// rewritten to https, so every later candidate, including the numbered ones, uses
				// https.
				if (isFileAvailable(name2Check))
					addSite = true;
				else {
				    // try https
					if (name2Check.startsWith("http://"))
					    name2Check = name2Check.replaceFirst("http://", "https://");
			        if (isFileAvailable(name2Check)) {
				        repository = repository.replaceFirst("http://", "https://");
				        uri = new URI(repository + legacySites[j]);
				        addSite = true;
			        }
				}
				if (addSite) {
				    LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", "valid site=" + name2Check);
					sites.add(uri);
				} else {
					LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", "skip site=" + name2Check);
					// If content.jar is missing at the base itself, the feature and product
					// subsites are not probed, but the numbered loop still runs.
					if (j == 0)
					{
						LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", "sites[0] = " + name2Check);
						LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", "---- Exiting 'queryRepository': break");
						break;
					}
				}
			} catch (URISyntaxException e) {
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", "URI Syntax Exception: " + e.getMessage());
			} catch (SocketTimeoutException e) {
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", "URI SocketTimeoutException: " + e.getMessage());
				if (CitiProperties.properties.containsKey("debug"))
					System.out.println("Socket Timeout ");
				connectionTimeout = true;
				break;
			}
		}

		// Stops at the first missing index, so numbered sites must run without gaps from 0. For
		// example, with updatesite_0 and updatesite_2 present but updatesite_1 absent, only
		// updatesite_0 is used.
		for (int j = 0; !connectionTimeout && j < MAX_SITES; j++) {
			try {
				uri = new URI(repository + "updatesite_"+Integer.toString(j));
				name2Check = uri.toASCIIString();
				if (!name2Check.endsWith("/"))
					name2Check = name2Check + "/";
				name2Check += FILE2CHECK;
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", "name2Check=" + name2Check);
				if (isFileAvailable(name2Check)) {
					LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", "valid site=" + name2Check);
					sites.add(uri);
				} else {
					LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", "skip site=" + name2Check);
					break;
				}
			} catch (URISyntaxException e) {
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", "URI Syntax Exception: " + e.getMessage());
			} catch (SocketTimeoutException e) {
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", "URI SocketTimeoutException: " + e.getMessage());
				if (CitiProperties.properties.containsKey("debug"))
					System.out.println("Socket Timeout");
				break;
			}
		}

		IProfile profile;
		IProfile[] profiles;
		// Stays null when no site was collected, which callers read as no result.
		IStatus status = null;

		for (int i = 0; i< sites.size(); i++) {
			uri = sites.get(i);
			LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", "Getting profile IProfileRegistry.SELF ...");
			// If the registry has no SELF profile, profile.query below throws; the catch at the
			// Exception handler leaves the list empty, and the unfiltered operation is used
			// instead.
			profile = getProfileRegistry(agent).getProfile(IProfileRegistry.SELF);  // get the running profile
			
			if (profile == null)
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", "IProfile profile=null");
			else
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", "IProfile profile=" +profile.getProfileId());
			
			LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", "Getting array of profiles ...");
			// The profile list is fetched only for logging.
			profiles = getProfileRegistry(agent).getProfiles();  // get all available profiles
			
			if (profiles != null) {
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", "Available profiles: " + profiles.length);
				for (int k = 0; k < profiles.length; k++) {   // optional code to log available profiles
					LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", "Available profile ID: " + profiles[k].getProfileId() + "   Timestamp: " +profiles[k].getTimestamp());
				}
			}
	
			ArrayList<IInstallableUnit> iusWithUpdates = new ArrayList<IInstallableUnit>();
			IQueryResult<IInstallableUnit> qr = null;
			
			try {
				IQuery<IInstallableUnit> query = QueryUtil.createIUAnyQuery();  // Create a query to find all Installable Units
				qr = profile.query(query, null);                         // against the profile
				if (qr != null) {
					Iterator<IInstallableUnit> iter = qr.iterator();
					while (iter.hasNext()) {
						IInstallableUnit iu = iter.next();
						// Keeps installed units whose id contains "com.ibm.ts.citi" anywhere, so
						// the first resolve asks only about those units.
						if (iu.getId().indexOf("com.ibm.ts.citi") != -1) {
							iusWithUpdates.add(iu);
							LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", "Installable Unit - Version: " + iu.getVersion() + "   Name: " + iu.getId());
						}
					}
				}
			} catch (Exception e) {
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", "Exception: " + e.getMessage());
			}

			// The list is never null here, so an empty list selects the constructor without units,
			// which leaves the choice of units to p2.
			if (iusWithUpdates != null && iusWithUpdates.size() > 0)
				operation = new UpdateOperation(session, iusWithUpdates);       // Use the Installable Units
			else
				operation = new UpdateOperation(session);                       // get all Updates

			// Both repository kinds are limited to this one site, so the result shows whether this
			// site alone offers updates.
			operation.getProvisioningContext().setArtifactRepositories(new URI[] { uri });   // attempt to use the updatesite for capabilities
			operation.getProvisioningContext().setMetadataRepositories(new URI[] { uri });
			
			try {
				// A resolve that throws moves on to the next site; status keeps the value from the
				// previous site.
				status = operation.resolveModal(new NullProgressMonitor());
			} catch (Exception e) {
				continue;
			}
			
			// Passes when the status is OK and the update array is not empty; a null array also
			// counts as passing.
			if (status.isOK() && (operation.getPossibleUpdates() == null || operation.getPossibleUpdates().length != 0) )
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", i + ".) resolveModal (1) Passes ; Status Message: " + status.getMessage());
			else {
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", i + ".) resolveModal (1) Status Message: " + status.getMessage());
				// The refresh reloads this site's metadata before the same operation is resolved a
				// second time.
				refreshRepository(uri,agent);	  // if passed update site is not available through operation try to refresh the repository
				status = operation.resolveModal(new NullProgressMonitor());
			}
			
			// Last fallback for this site: an unfiltered operation against the same single site,
			// used when the status is still not OK or the update list is empty.
			if (!status.isOK()  || (operation.getPossibleUpdates() != null && operation.getPossibleUpdates().length == 0) ) {
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", i + ".) resolveModal (2) Status Message: " + status.getMessage());
				
				operation = new UpdateOperation(session);                       // get all Updates
				operation.getProvisioningContext().setArtifactRepositories(new URI[] { uri });   // attempt to use the updatesite for capabilities
				operation.getProvisioningContext().setMetadataRepositories(new URI[] { uri });
				status = operation.resolveModal(new NullProgressMonitor());
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", i + ".) resolveModal (3) Status Message: " + status.getMessage());
			}

			if (status.isOK())
			{
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", "Update operation passes: " + uri.toASCIIString());
				System.out.println("Update operation passes: " + uri.toASCIIString());
				if (uri.toASCIIString().contains("product"))
				{
					productUpdate = true;
					LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", "productUpdate=true");
				}
				break;
			}
			else
			{
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", i + ".) resolveModal Status Message: " + status.getMessage());
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", i + ".) resolveModal Status Severity: " + status.getSeverity());
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", i + ".) resolveModal Status Code: " + status.getCode());
			}
		}

		// Check if Update is not enabled for certain platforms.
		if (status != null && status.isOK())
		{
			// Also set here, so the field holds this site's updates even when a caller later
			// rejects code 10000.
			possibleUpdates = operation.getPossibleUpdates();

			if (possibleUpdates != null) {
				String os = CitiProperties.getRuntimeEnvironment();

				for (Update iu : operation.getPossibleUpdates()) {
					if (iu != null && iu.toUpdate != null) {
						// The exclusion property is read from the replacement unit, that is the
						// version the update would install.
						String property = iu.replacement.getProperty(DISABLE_P2_UPDATE);
						if (property != null) { 		// there is an exclude property - multiple platforms must be divided with ;
							String[] allEnvironments = property.split(";");
							for (int k = 0; k < allEnvironments.length; k++)
								if (os.compareTo(allEnvironments[k].trim()) == 0 ) 		// the key contains an operating system?
								{
									// Later matches replace this status with one of the same code,
									// and the loop keeps running. Its severity is OK, which is why
									// callers test the code rather than isOK().
									status = new MultiStatus("com.ibm.ts.citi.update", 10000,"RuntimeEnvironment is not supported: " + allEnvironments[k], null);
									LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", "RuntimeEnvironment is not supported: " + allEnvironments[k]);
									if (CitiProperties.properties.containsKey("debug"))
										System.out.println("RuntimeEnvironment is not supported: " + allEnvironments[k]);
								}
						}
					}
				}
			}
		}
		if (status != null)
			LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "queryRepository", "Final Status Message: " + status.getMessage());
		return status;
	}

	/**
	 * Tries to refresh the passed URI against P2 operation (possible updates)
	 * @param uri
	 * @param agent
	 */
	private void refreshRepository(URI uri, IProvisioningAgent agent) {
		// Registers the site with the metadata repository manager and reloads its metadata.
		// Provisioning errors and cancellation are printed and not rethrown, so the caller's
		// second resolve runs either way. The known-repository listing exists only for logging.
		LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "refreshRepository", "--- Entering 'refreshRepository' ...");
		IMetadataRepositoryManager manager = (IMetadataRepositoryManager) agent.getService(IMetadataRepositoryManager.SERVICE_NAME);
		manager.addRepository(uri);
		IMetadataRepository repos;
		try {
			repos = manager.refreshRepository(uri, new NullProgressMonitor());
			if (repos != null) {
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "refreshRepository", "Repository Name: " + repos.getName());
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "refreshRepository", "Repository Version: " + repos.getVersion());
			}
			
			URI[] urls = manager.getKnownRepositories(IRepositoryManager.REPOSITORIES_ALL);
			if (urls != null) {
				for (int i=0;i<urls.length;i++) {
					LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "refreshRepository", "Repositories["+i+"]" + urls[i].toASCIIString());
				}
			}
			
			LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "refreshRepository", "isEnabled=" + manager.isEnabled(uri));
		} catch (ProvisionException e1) {
			e1.printStackTrace();
		} catch (OperationCanceledException e1) {
			e1.printStackTrace();
		}
		LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "refreshRepository", "---- Exiting 'refreshRepository' ... (End)");
	}

	// Automatic/Background Update
	public void check(BundleContext context) {
		// Startup entry point. It looks up the p2 agent from the OSGi service registry and starts
		// the background check. It must run on the UI thread, since Display.getCurrent() returns
		// null on any other thread.
		LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "check", "******* Automatic Update Checking ************************************");
		LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "check", "--- Entering 'check' for program updates ...");
		System.out.println("Startup 'check' for program updates ...");
		ServiceReference<IProvisioningAgent> serviceReference = context.getServiceReference(IProvisioningAgent.class);
		// No agent service (a program not installed by p2) gives a null reference: no agent then.
		IProvisioningAgent agent = serviceReference == null ? null : context.getService(serviceReference);  // get the agent

		// Without an agent no query is made; only the log entry and exit message follow.
		if (agent != null) {
			final Shell shell = Display.getCurrent().getActiveShell();
			checkUpdatePackages(agent, shell);
		} else {
			LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "check", "User cancelled dialog.");
		}
		LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "check", "---- Exiting 'check' for program updates ... (End)");
	}
	
	public void getSettingsinformation() {
		// Resolves the update site into the REPOSITORY_LOC system property and the updateSite
		// field. The UPDATE_SITE context property is used unless the "updatesite" key in the
		// properties file overrides it. For the two product names checked below, and only when no
		// such key exists, SETTINGS.xml takes precedence. System.setProperty rejects null, so one
		// of the first two sources must supply a value.
		LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "getSettingsinformation", "--- Entering 'getSettingsinformation' ...");
		String productName = null;
		int retry;
		// Up to ten attempts with a one-second sleep after each miss, so the wait lasts at most
		// about ten seconds. An interrupt is logged and the loop continues.
		for (retry=0;retry<10;retry++) {
		    productName = CitiProperties.getContextProperty("PRODUCT");
		    if (productName != null) {
		    	break;
		    }
		    try { Thread.sleep(1000); } catch (InterruptedException e) { 
		    	LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "getSettingsinformation", "Interrupted Exception: " + e.getMessage());
		    }
		}
		LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "getSettingsinformation", "CitiProperties Context PRODUCT=" + productName);
		
	    String _updateSite = CitiProperties.getContextProperty("UPDATE_SITE");
	    // Read again on every call, so a later change of the context property reaches the next
	    // query.
	    alternateUpdateSite = CitiProperties.getContextProperty("ALTERNATE_UPDATE_SITE");
	    
	    if (CitiProperties.properties.containsKey("debug")) {
		    System.out.println("Product Context Property: UPDATE_SITE is: " + _updateSite);
		    if (alternateUpdateSite != null && alternateUpdateSite.length() > 0)
		      System.out.println("Product Context Property: ALTERNATE_UPDATE_SITE is: " + alternateUpdateSite);
	    }
	    LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "getSettingsinformation", "CitiProperties Context UPDATE_SITE=" + _updateSite);
	    if (CitiProperties.properties.containsKey("updatesite")) {      // get from citi.properties
	    	_updateSite = CitiProperties.properties.getProperty("updatesite");
			LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "getSettingsinformation", "CitiProperties Key updatesite=" + _updateSite);
	    }
	    System.setProperty("REPOSITORY_LOC", _updateSite);
		LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "getSettingsinformation", "(1) System.setProperty REPOSITORY_LOC=" + _updateSite);
		
		// compareTo returning 0 means an exact, case-sensitive match with one of the two product
		// names.
		if (productName != null && (productName.compareTo("ITDT-XE CV") == 0 || productName.compareTo("ITDT-XE HP") == 0 )) {  // get the product specific settings
			if (!CitiProperties.properties.containsKey("updatesite")) {   // updatesite is not set in citi.properties

				// Read updatesite from SETTINGS.xml
				XmlCommand command = new XmlCommand();
				DataBean configBean = new DataBean();
				DataBean contentBean = new DataBean();
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "getSettingsinformation", "(1) Constructing configBean.");
				configBean.addValue("TYPE", "CONTENT-SETTINGS");
				configBean.addValue("DATABEAN_ID", "xml_Read");
				configBean.setValue("ACTION", 0, "READ");

				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "getSettingsinformation", "(1) Constructing contentBean.");
				contentBean.addValue("DATABEAN_ID", "#HOME#_SETTINGS");
				contentBean.setValue("TYPE", 0, "CONTENT-SETTINGS");
				// configBean carries the request and contentBean receives the values, so
				// REPOSITORY_LOC is inspected afterwards.
				command.execute(configBean, contentBean);

				if (contentBean.getValue("REPOSITORY_LOC", 0) != null) {
					String repo = contentBean.getStringValue("REPOSITORY_LOC", 0);
					LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "getSettingsinformation", "contentBean REPOSITORY_LOC=" + repo);
					// A stored non-empty value overrides the site computed above. An empty stored
					// value falls back to that site, and the site is written back into
					// SETTINGS.xml.
					if(repo.length()>0){
						System.setProperty("REPOSITORY_LOC", repo);
						LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "getSettingsinformation", "(2) System.setProperty REPOSITORY_LOC=" + repo);
					}
					else{
						System.setProperty("REPOSITORY_LOC", _updateSite);
						LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "getSettingsinformation", "(3) System.setProperty REPOSITORY_LOC=" + _updateSite);
						LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "getSettingsinformation", "(2) Constructing configBean.");
						DataBean cfgWriteBean = new DataBean();
						cfgWriteBean.addValue("TYPE", "CONTENT-SETTINGS");
						cfgWriteBean.addValue("DATABEAN_ID", "xml_WRITE");
						cfgWriteBean.setValue("ACTION", 0, "WRITE");
						LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "getSettingsinformation", "(2) Constructing contentBean.");
						// The existing entry at index 0 is replaced, and the same contentBean is
						// sent with the write request.
						contentBean.setValue("REPOSITORY_LOC", 0, _updateSite);
				        command.execute(cfgWriteBean, contentBean);
					}
				} else {
					// With no stored entry at all, the computed site is used, and addValue creates
					// the REPOSITORY_LOC entry before the write.
					System.setProperty("REPOSITORY_LOC", _updateSite);
					LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "getSettingsinformation", "(4) System.setProperty REPOSITORY_LOC=" + _updateSite);
					LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "getSettingsinformation", "(3) Constructing configBean.");
					DataBean cfgWriteBean = new DataBean();
					cfgWriteBean.addValue("TYPE", "CONTENT-SETTINGS");
					cfgWriteBean.addValue("DATABEAN_ID", "xml_WRITE");
					cfgWriteBean.setValue("ACTION", 0, "WRITE");
					LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "getSettingsinformation", "(3) Constructing contentBean.");
					contentBean.addValue("REPOSITORY_LOC", _updateSite);
					command.execute(cfgWriteBean, contentBean);
					if (CitiProperties.properties.containsKey("debug"))
						System.out.println("SETTINGS.xml updated with Updatesite: " + _updateSite);
					LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "getSettingsinformation", "SETTINGS.xml updated with _updatesite=" + _updateSite);
				}
			}
		}
		// Read back from the system property, so updateSite always matches what the last branch
		// above stored.
		updateSite = System.getProperty("REPOSITORY_LOC");
		LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "getSettingsinformation", "---- Exiting 'getSettingsinformation' ... (End)");
	}
	
	/**
	 * Check if a file specified by its name is available. Url can be http:// or file://
	 * @param fileName to check
	 * @return true if the url is available
	 */
	protected boolean isFileAvailable(String fileName) throws SocketTimeoutException {
		LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "isFileAvailable", "--- Entering 'isFileAvailable' ...");
		if ( fileName.startsWith("file://")) {
			LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "isFileAvailable", "fileName=" + fileName);
			String filePathString = fileName.substring(6);
			File f = new File(filePathString);
			if (f.exists() && !f.isDirectory()) {
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "isFileAvailable", "---- Exiting 'isFileAvailable': File exists.");
				if (CitiProperties.properties.containsKey("debug"))
					System.out.println("File does  exists: "+ fileName);
				return true;
			}
			LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "isFileAvailable", "---- Exiting 'isFileAvailable': File does not exist.");
			if (CitiProperties.properties.containsKey("debug"))
			    System.err.println("File does not exist: "+ fileName);
			return false;
		}

		URL uri= null;
		URLConnection connection = null;

		try {
			// A malformed name leaves uri null, which skips straight to the false result at the
			// end.
			uri = new URL(fileName);
		} catch (MalformedURLException e1) {
			LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "isFileAvailable", "Malformed URL Exception: " + e1.getMessage());
		}

		if (uri != null) {
			boolean reachable = false;
			Socket socket = null;
			try {
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "isFileAvailable", "Trying to connect to: " + uri.getHost());
				// Port 443 is probed whatever the URL scheme; the outcome is only logged and does
				// not decide the return value.
				socket = new Socket(uri.getHost(), 443);
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "isFileAvailable", "Before 'reachable = true'");
				reachable = true;

				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "isFileAvailable", "Successfully connected to: " + uri.getHost());
			} catch (UnknownHostException e) {
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "isFileAvailable", "UnknownHostException: " + e.getMessage());
			} catch (IOException e) {
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "isFileAvailable", "(1) I/O Exception: " + e.getMessage());
			} catch (SecurityException e)
			{
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "isFileAvailable", "SecurityException: " + e.getMessage());
			} catch (IllegalArgumentException e)
			{
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "isFileAvailable", "IllegalArgumentException: " + e.getMessage());
			}
			finally {
				if (socket != null) {
					try {
						socket.close();
					} catch (IOException e) {
						LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "isFileAvailable", "(2) I/O Exception: " + e.getMessage());
					}
				}
			}
			LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "isFileAvailable", "reachable = " + reachable);
			if (!reachable)
			{
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "isFileAvailable", "Unreachable: " + uri.getHost());
			}

			LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "isFileAvailable", "Trying to open the connection anyway ..." + reachable);
			try {
				connection = uri.openConnection();
				if (connection != null) {
					LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "isFileAvailable", "Opening connection now ...");
					// Only the connect timeout is bounded, at 2500 ms; reading the first byte has
					// no timeout set here.
					connection.setConnectTimeout(2500);
					connection.connect();
					LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "isFileAvailable", "Getting input stream ...");
					InputStream is = connection.getInputStream();
					try {
					// An empty file reads -1 at once and is treated as unavailable.
					if (is != null && is.read() != -1) {
						LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "isFileAvailable", "Input stream is not null.");
						is.close();
						LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "isFileAvailable", "---- Exiting 'isFileAvailable': Closing input stream ...");
						if (CitiProperties.properties.containsKey("debug"))
							System.out.println(fileName+" is reachable");
						return true;
					}
					} finally {
						if (is != null)
							is.close();
					}
				}
			}
			catch (IOException e)
			{
				LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "isFileAvailable", "(3) I/O Exception: " + e.getMessage());
				if (CitiProperties.properties.containsKey("debug"))
				{
                    System.out.println(fileName+" exception ==>"+ e.getMessage() + " " + e.getClass().getName());
				}
				// ConnectException is a SocketException, so a refused connection also stops the
				// caller's probing. A missing HTTP file usually surfaces as FileNotFoundException
				// and just returns false, as does an unknown host.
				if (e instanceof SocketTimeoutException || 
					e instanceof SocketException ||
					e instanceof SSLHandshakeException)
				    throw new SocketTimeoutException();
			}
		}

	    if (CitiProperties.properties.containsKey("debug"))
	    	System.err.println("Unreachable: "+ fileName);
		LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "isFileAvailable", "Failed to connected to: " + (uri != null ? uri.getHost() : fileName));
		LoggerCommand.getInstance().execute("ALL", "UpdateHandler", "isFileAvailable", "---- Exiting 'isFileAvailable' (End)");
		return false;
	}
	
	/**
	 * jspawnhelper in JRE folder need to be executable to use P2
	 */
	protected void checkJspawnhelper() {
		// Only when os.name contains "mac" or "linux" in any case does it look for java.home
		// followed by the separator and "lib/jspawnhelper". If that file exists but cannot be
		// executed, it is made executable for all users. The outcome is shown only in debug
		// output, and any exception is printed to standard error.
		if (CitiProperties.properties.containsKey("debug"))
			System.out.println("Check jspawnhelper");
		try
		{
			String os = System.getProperty("os.name");
			if (os != null && (os.toLowerCase().indexOf("mac") != -1 || os.toLowerCase().indexOf("linux") != -1)) {
				String filename = System.getProperty("java.home") + System.getProperty("file.separator") + "lib/jspawnhelper";
				if (CitiProperties.properties.containsKey("debug"))
					System.out.println("Check jspawnhelper ==>" + filename);
				File jsHelper = new File(filename);
				if (jsHelper != null && jsHelper.exists()) {
					if (!jsHelper.canExecute()) {
						if (CitiProperties.properties.containsKey("debug"))
							System.out.println("jspawnhelper executable flagis not set ==>" + jsHelper.getAbsolutePath());
						// The second argument false applies the executable flag to everyone, not
						// only the owner.
						jsHelper.setExecutable(true, false);
						if (CitiProperties.properties.containsKey("debug"))
							System.out.println("jspawnhelper set executable flag ==>" + jsHelper.canExecute());
					} else {
						if (CitiProperties.properties.containsKey("debug"))
							System.out.println("jspawnhelper executable flag set ==>" + jsHelper.getAbsolutePath() + " "+ jsHelper.canExecute());
					}
				} else {
					if (CitiProperties.properties.containsKey("debug"))
						System.out.println("jspawnhelper file not vailable");
				}
			} else {
				if (CitiProperties.properties.containsKey("debug"))
					System.out.println("Check jspawnhelper os does not match");
			}
		} catch( Exception e ) {
			System.err.println(e.getMessage());
		}
	}
}
