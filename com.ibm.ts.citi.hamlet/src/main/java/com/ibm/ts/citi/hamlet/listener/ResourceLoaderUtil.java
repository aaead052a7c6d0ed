package com.ibm.ts.citi.hamlet.listener;

import com.ibm.ts.citi.util.PluginInformation;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.core.runtime.Platform;

/**
 * Reads text resources (the client scripts of the panels) from the hamlet bundle's folder.
 */
public class ResourceLoaderUtil {

	/**
	 * @param path relative to the hamlet bundle, e.g. "scripts/tapeMapPanelUpdate.js"
	 * @return the content as UTF-8 text
	 */
	public static String readTextContent(String path) throws IOException {
		String root = PluginInformation.getAbsolutePath(Platform.getBundle("com.ibm.ts.citi.hamlet"));
		return new String(Files.readAllBytes(Paths.get(root, path)), StandardCharsets.UTF_8);
	}
}
