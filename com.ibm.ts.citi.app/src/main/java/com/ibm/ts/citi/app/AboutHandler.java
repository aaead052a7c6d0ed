/*
 * Handles the About command by opening an AboutDialog on the event's active shell, using the icon
 * at ICON_URI inside the app bundle.
 */
package com.ibm.ts.citi.app;

import com.ibm.ts.citi.about.AboutDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Help &gt; About: opens the program's AboutDialog.
 */
public class AboutHandler extends AbstractHandler {

	public static final String ICON_URI = "platform:/plugin/com.ibm.ts.citi.app/icons/about.png";

	@Override
	public Object execute(ExecutionEvent event) {
		new AboutDialog(HandlerUtil.getActiveShell(event), ICON_URI).open();
		return null;
	}
}
