/*
 * Starts the application: it loads the properties from this class's bundle, creates the display
 * and runs the workbench. It maps the workbench's return code to an application exit code. stop
 * closes a running workbench on its UI thread.
 */
package com.ibm.ts.citi.app;

import com.ibm.ts.citi.util.CitiProperties;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.FrameworkUtil;

/**
 * The program's start: sets the citi.* paths and properties from the installed bundles, then runs
 * the workbench with CitiWorkbenchAdvisor until it closes.
 */
public class CitiApplication implements IApplication {

	@Override
	public Object start(IApplicationContext context) throws Exception {
		CitiProperties.initialize(FrameworkUtil.getBundle(getClass()));
		Display display = PlatformUI.createDisplay();
		try {
			int returnCode = PlatformUI.createAndRunWorkbench(display, new CitiWorkbenchAdvisor());
			// A workbench restart becomes EXIT_RESTART; any other return code ends with EXIT_OK.
			if (returnCode == PlatformUI.RETURN_RESTART)
				return IApplication.EXIT_RESTART;
			return IApplication.EXIT_OK;
		} finally {
			// Runs even when the workbench throws, so the display is always released.
			display.dispose();
		}
	}

	@Override
	public void stop() {
		if (!PlatformUI.isWorkbenchRunning())
			return;
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final Display display = workbench.getDisplay();
		// stop may be called off the UI thread; syncExec runs the close on it, and the check skips
		// a display already torn down.
		display.syncExec(() -> {
			if (!display.isDisposed())
				workbench.close();
		});
	}
}
