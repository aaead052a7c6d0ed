package com.ibm.ts.citi.about;

import com.ibm.ts.citi.util.PluginInformation;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;

/**
 * Image utility that supports to import icons for
 * the about dialog.
 *
 */
public class ImgUtil {

	/** Name of the bundle. */
	public static final String BUNDLE_NAME = "com.ibm.ts.citi.backend";
	/** Name of the icon/image which shows that the
	 *  bundle is signed. */
	public static final String IMG_SIGNED = "certstore_obj.gif";
	/** Name of the icon/image which shows that the
	 *  bundle is not signed. */
	public static final String IMG_NOTSIGNED = "cert_no_accept.gif";
	/** Name of the icon/image for the general configuration. */
	public static final String IMG_GENERAL = "general.gif";
	/** Name of the icon/image for the bundles and plugins. */
	public static final String IMG_BUNDLE = "bundle.gif";
	/** Name of the icon/image for the environment. */
	public static final String IMG_ENVIRON = "environ.gif";

	/**
	 * Create an image on the fly.
	 * @param name Name of the image.
	 * @return The image.
	 */
	public static Image createImage(String name) {
		// The path comes from the install location of the bundle named BUNDLE_NAME, so icons must
		// lie in its "icons/" folder. The name is appended directly, so rootFolder must end with a
		// path separator.
		String rootFolder =
			PluginInformation.getAbsolutePath(Platform.getBundle(BUNDLE_NAME));

		// Each call creates a new SWT Image on the default display; the caller owns it and must
		// dispose it.
		Image img =
			new Image(
				Display.getDefault(),
				new ImageData(rootFolder + "icons/" + name));
		return img;
	}
}
