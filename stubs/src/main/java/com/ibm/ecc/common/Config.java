// Stand-in for the vendor's update-service client (com.ibm.ecc.common.Config): the client's root data folder.
package com.ibm.ecc.common;

import java.io.File;

public class Config {

	private static File rootDataDirectory;

	/** Sets the folder the client keeps its data in, creating it if needed. */
	public static void setRootDataDirectory(File dir) throws ECCException {
		if (!dir.isDirectory() && !dir.mkdirs())
			throw new ECCException("Cannot create the root data directory " + dir, null);
		rootDataDirectory = dir;
	}
}
