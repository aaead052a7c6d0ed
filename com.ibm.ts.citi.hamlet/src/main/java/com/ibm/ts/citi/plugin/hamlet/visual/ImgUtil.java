/*
 * Holds icon paths relative to the plugin bundle's root and loads them as SWT images from files
 * under that root. createImage joins the bundle's absolute path with one of the path constants and
 * returns the resulting image, or null when loading fails.
 */
package com.ibm.ts.citi.plugin.hamlet.visual;

import com.ibm.ts.citi.util.PluginInformation;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;

public class ImgUtil {

	/**
	 * Symbolic name used to locate the bundle whose folder holds the icon files.
	 */
	public final static String BUNDLE_NAME = "com.ibm.ts.citi.hamlet";

	/**
	 * Each constant begins with a slash, so createImage appends it directly to the root folder
	 * path.
	 */
	public static final String IMG_OK             = "/icons/ok_tsk.png";                   //$NON-NLS-1$
	public static final String IMG_ERROR          = "/icons/error_tsk.gif";                //$NON-NLS-1$
	public static final String IMG_WARN           = "/icons/warn_tsk.gif";                 //$NON-NLS-1$
	public static final String IMG_TOOL           = "/icons/tool01.png";                   //$NON-NLS-1$
	public static final String IMG_BOX            = "/icons/box.gif";                      //$NON-NLS-1$
	public static final String IMG_VIEW           = "/icons/view.gif";                     //$NON-NLS-1$
	public static final String IMG_DESC           = "/icons/descriptor.gif";               //$NON-NLS-1$
	public static final String IMG_DESC_PLUS      = "/icons/descriptor_plus_blue.gif";     //$NON-NLS-1$
	public static final String IMG_DESCFIELD      = "/icons/descriptorfield.gif";          //$NON-NLS-1$
	public static final String IMG_DESCDERIVED    = "/icons/descriptorderived.gif";        //$NON-NLS-1$
	public static final String IMG_REMOVE         = "/icons/remove.gif";                   //$NON-NLS-1$
	public static final String IMG_OPEN           = "/icons/folder.gif";                   //$NON-NLS-1$
	public static final String IMG_SAVE           = "/icons/save.png";                     //$NON-NLS-1$
	public static final String IMG_NEW_BLOB       = "/icons/newblob.png";                  //$NON-NLS-1$
	public static final String IMG_NEW_DUMP       = "/icons/newdump.png";                  //$NON-NLS-1$
	public static final String IMG_SAVE_AS        = "/icons/saveas.png";                   //$NON-NLS-1$
	public static final String IMG_ARROW_LEFT     = "/icons/arrow_left.png";               //$NON-NLS-1$
	public static final String IMG_ARROW_RIGHT    = "/icons/arrow_right.png";              //$NON-NLS-1$
	public static final String IMG_ARROW_UP       = "/icons/arrow_up.png";                 //$NON-NLS-1$
	public static final String IMG_ARROW_DOWN     = "/icons/arrow_down.png";               //$NON-NLS-1$
	public static final String IMG_EDITOR         = "/icons/editor.gif";                   //$NON-NLS-1$
	public static final String IMG_LIBRARY        = "/icons/library.gif";                  //$NON-NLS-1$
	public static final String IMG_MEDIA          = "/icons/media.gif";                    //$NON-NLS-1$
	public static final String IMG_COMPONENT      = "/icons/component.gif";                //$NON-NLS-1$
	public static final String IMG_TEXT           = "/icons/text.gif";                     //$NON-NLS-1$
	public static final String IMG_BINARY         = "/icons/binary.gif";                   //$NON-NLS-1$
	public static final String IMG_REPORT         = "/icons/report.png";                   //$NON-NLS-1$
	public static final String IMG_CLONE          = "/icons/clone.gif";                    //$NON-NLS-1$
	public static final String IMG_USER           = "/icons/user.png";                     //$NON-NLS-1$
	public static final String IMG_FILTER         = "/icons/filter.png";                   //$NON-NLS-1$
	public static final String IMG_EXPAND         = "/icons/expand.gif";                   //$NON-NLS-1$
	public static final String IMG_PLAY           = "/icons/play.png";                     //$NON-NLS-1$
	public static final String IMG_PAUSE          = "/icons/pause.png";                    //$NON-NLS-1$
	public static final String IMG_STOP           = "/icons/stop.png";                     //$NON-NLS-1$

	/**
	 * Resolved once at class load; createImage looks the root up again on each call instead of
	 * reading this field.
	 */
	static final String pluginRoot = PluginInformation.getAbsolutePath(Platform.getBundle(BUNDLE_NAME));

	/**
	 * The caller owns the returned image and must dispose it, as with any SWT Image. When the file
	 * is missing or unreadable, a message goes to standard error and null is returned, so callers
	 * need a null check.
	 */
	public static Image createImage(String name) {
		Image img = null;
		String rootFolder = PluginInformation.getAbsolutePath(Platform.getBundle(BUNDLE_NAME));
		try {
			// ImageData loads the file from that path, and the Image is created on the default
			// display.
			img = new Image(Display.getDefault(), new ImageData(rootFolder + name));
		} catch (Exception e) {
			System.err.println("Resource: " + rootFolder + "/" + name + " does not exist!"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		return img;
	}

	/**
	 * Turns the checked MalformedURLException into an unchecked RuntimeException that keeps the
	 * original as its cause, so callers need no try block.
	 */
	private static URL newURL(String urlName) {
		try {
			return new URL(urlName);
		} catch (MalformedURLException e) {
			throw (RuntimeException) new RuntimeException("Malformed URL " + urlName).initCause(e);
		}
	}
}
