/*
 * Resolves a bundle's root entry to a local path through FileLocator.toFileURL. A null bundle, a
 * missing root entry or an IOException each log a SEVERE message and return null.
 */
package com.ibm.ts.citi.util;

import com.ibm.ts.citi.logging.LoggerCommand;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.osgi.framework.Bundle;

public class PluginInformation 
{
	public static String getAbsolutePath(Bundle bundle) 
	{

		LoggerCommand logger = LoggerCommand.getInstance();
		
		try {
			// no bundle (Platform.getBundle found none) is a failure too
			URL pluginUrl = bundle == null ? null : bundle.getEntry("/");
			if (pluginUrl != null) {
				URL localUrl = FileLocator.toFileURL(pluginUrl);
				if (localUrl != null) {
					String s = localUrl.getPath();
					// strip the leading slash of Windows drive paths like /C:/
					if (s.matches("^\\/.\\:\\/.*")) {
						s = s.substring(1);
					}
					return s;
				}
			}
		} catch (IOException ioe) {
			logger.execute(
				"SEVERE",
				"PluginInformation",
				"getAbsolutePath()",
				"IOException: " + ioe.getMessage());

		}
		logger.execute(
			"SEVERE",
			"PluginInformation",
			"getAbsolutePath()",
			"Can't get plugin-root!");
		return null;
	}
}
