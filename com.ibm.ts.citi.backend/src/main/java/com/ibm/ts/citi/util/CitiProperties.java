/*
 * Keeps application-wide state in static fields: workbench services set by the injected
 * initialize, the custom settings bean, and a Properties table filled at startup. The static
 * initialize(Bundle) derives install paths from bundle locations and publishes them as system
 * properties, which the directory getters read back, so those getters give null or a fallback
 * before it has run. getContextProperty and MinMaxHook rely on the injected services being set
 * first. Preference helpers store values in an Eclipse instance-scope node, and the environment
 * helpers probe JVM system properties to name the runtime platform.
 */
package com.ibm.ts.citi.util;

import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.xml.XmlCommand;

import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimmedWindow;
import org.eclipse.e4.ui.workbench.IWorkbench;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.osgi.framework.Bundle;
import org.osgi.service.prefs.BackingStoreException;

/***********************************************
 * Utilities for properties 
 *  
 *
 ***********************************************/
public class CitiProperties
{
	/**
	 * Keys read from the custom-settings bean: CONFIG_DIRECTORY is appended to the view root,
	 * CITI_DIRECTORY to the user home directory.
	 */
	public static final String CONFIG_DIRECTORY = "CONFIG_DIRECTORY";
	public static final String CITI_DIRECTORY = "CITI_DIRECTORY";
	public static final String CONFIG_FILE = "CONFIG_FILE";
	public static final String INITIAL_WINDOW_WIDTH = "INITIAL_WINDOW_WIDTH";
	public static final String INITIAL_WINDOW_HEIGHT = "INITIAL_WINDOW_HEIGHT";

	/**
	 * Used as system property names, set from the app bundle's manifest headers in initialize.
	 */
	public static final String PLUGIN_NAME = "PLUGIN_NAME";
	public static final String PLUGIN_VERSION = "PLUGIN_VERSION";

    /**
     * Set only when the custom settings contain CONFIG_DIRECTORY; until then getCustomSetting
     * returns null for every name.
     */
    private static DataBean customSettings = null;
	/**
	 * Static so that static helpers can reach the workbench model; each injected instance
	 * overwrites them.
	 */
	public static EPartService partService = null;
	public static EModelService modelService = null;
	public static MApplication app = null;
	public static IWorkbench workbench = null;
	/**
	 * Replaced by a new table in initialize when the runtime bundle exists; command-line -d pairs
	 * are then added to whichever table is current.
	 */
	public static Properties properties = new Properties();
	static final String FILE = "com.ibm.ts.citi.preferences";
	public static final String PROPRTY_CLEAR_WORKPSACE = "ClearWorkSpace";
	/**
	 * Called by dependency injection on an instance, yet fills static fields, so the services
	 * become visible to all static code here.
	 */
	@Inject
	public void initialize(EPartService pService, EModelService modelService, MApplication app)
	{
		// one time set-up of workbench services	  
		partService = pService;
		CitiProperties.modelService = modelService;
		CitiProperties.app = app;
	}
	
	/**
	 * Looks up index 0 of the named entry in the custom settings bean and casts it to String.
	 */
	public static String getCustomSetting(String name) {
		String value = null;
		if (customSettings != null) {
			value = (String) customSettings.getValue(name, 0);
		}
		return value;
	}

	/**
	 * Falls back from citi.img.dir to user.dir to the empty string, then adds a trailing slash
	 * unless empty: "/opt/app/imgs" becomes "/opt/app/imgs/".
	 */
	public static String getImageDir() {
		String citiImgDir = System.getProperty("citi.img.dir");
		if (citiImgDir == null) {
			citiImgDir = System.getProperty("user.dir");
		}
		if (citiImgDir == null) {
			citiImgDir = "";
		}
		if (!(citiImgDir.equals("")) && !citiImgDir.endsWith("/")) {
			citiImgDir += "/";
		}
		return citiImgDir;
	}

	/**
	 * Same fallback chain and trailing slash rule as getImageDir, starting from citi.icon.dir.
	 */
	public static String getIconDir() {
		String citiIconDir = System.getProperty("citi.icon.dir");
		if (citiIconDir == null) {
			citiIconDir = System.getProperty("user.dir");
		}
		if (citiIconDir == null) {
			citiIconDir = "";
		}
		if (!(citiIconDir.equals("")) && !citiIconDir.endsWith("/")) {
			citiIconDir += "/";
		}
		return citiIconDir;
	}

	/**
	 * Trimmed value set by initialize; null when that property was never set.
	 */
	public static String getCitiDir() {
		String dir = System.getProperty("citi.dir");
		if (dir != null) {
			return dir.trim();
		} else
			return null;
	}

	public static String getCitiLogDir() {
		String dir = System.getProperty("citi.log.dir");
		return dir;
	}

	public static String getCitiConfigDir() {
		String dir = System.getProperty("citi.config.dir");
		return dir;
	}
	
	/**
	 * Reads the key from the first trimmed window's properties; any exception, such as unset
	 * services or an empty window list, is swallowed and null is returned.
	 */
	public static String getContextProperty(String key) {
		String value = null;
		try {
			List<MTrimmedWindow> window = modelService.findElements(app, null, MTrimmedWindow.class, null);
			if (window != null)
			{
				value = window.get(0).getProperties().get(key);
			}
		} catch (Exception e) {
		}
		return value;
	}
	
	/**
	 * Initialize system properties with path environments
	 * 
	 */
	public static void initialize(Bundle citiApp) {
		// The app bundle is preferred; the rap bundle is only consulted when the app bundle is
		// absent.
		Bundle appBundle = Platform.getBundle("com.ibm.ts.citi.app");
		if (appBundle == null) {
			appBundle = Platform.getBundle("com.ibm.ts.citi.rap");
		}
		String location = PluginInformation.getAbsolutePath(appBundle);
		// Path for this plugin: Directory with plugin.xml or p2 configuration directory (not jar!)
		System.setProperty("citi.app.plugin", location);
		
		// Path for dropins: folder which contains the bundleName directory
		if (location.endsWith("/"))
		{
			// Dropping the trailing slash lets lastIndexOf find the parent: "/opt/p/plugins/app/"
			// becomes "/opt/p/plugins/app", then "/opt/p/plugins/".
			location = location.substring(0, location.length() - 1);
		}
		location = location.substring(0, location.lastIndexOf('/') + 1);
		System.setProperty("citi.app.dir", location);

		// Initialize properties for the installation
		String homeDir = System.getProperty("user.home");
		String citiConfigDir = null;
		String citiDir = null;
		String citiLogDir = null;
		String citiRootDir = null;
		String citiImgDir = null;
		String citiIconDir = null;
		Bundle citiView = null;

		String appPluginAbsolutePath = PluginInformation.getAbsolutePath(appBundle);
		// The view bundle's path is the root for configs, images and icons when it is installed;
		// otherwise the bundle passed in is used.
		if (Platform.getBundle("com.ibm.ts.citi.view") != null) {
			citiView = Platform.getBundle("com.ibm.ts.citi.view");
			citiRootDir = PluginInformation.getAbsolutePath(citiView);
		} else {
			citiRootDir = PluginInformation.getAbsolutePath(citiApp);
		}

		// Test Engine Framework specific configuration directory
		citiDir = homeDir + System.getProperty("file.separator") + ".itdt-xe";

		// Read Custom settings in custom settings configuration data bean
		DataBean configBean = new DataBean();
		DataBean contentBean = new DataBean();
		configBean.addValue("TYPE", "CUSTOM-SETTING");
		configBean.addValue("DATABEAN_ID", "xml_READ");
		configBean.addValue("ACTION", "READ");
		// ABS_PATH tells the read where the app plugin lives, so the custom settings are looked up
		// below that plugin.
		contentBean.addValue("ABS_PATH", appPluginAbsolutePath);
		contentBean.addValue("DATABEAN_ID", "custom-settings");
		XmlCommand command = new XmlCommand();
		command.execute(configBean, contentBean);
		if (contentBean.getValue(CitiProperties.CONFIG_DIRECTORY, 0) != null) {
			customSettings = contentBean;
			// Plain concatenation with no separator, so this relies on citiRootDir ending with a
			// slash, as the configs, imgs and icons paths below do too.
			String customConfigDir =  citiRootDir + contentBean.getValue(CitiProperties.CONFIG_DIRECTORY, 0);
			System.setProperty("citi.custom.config.dir", customConfigDir);
		}

		// With home "/home/u" and CITI_DIRECTORY "work" this gives "/home/u/work" instead of the
		// default ".itdt-xe" folder.
		if (contentBean.getValue(CitiProperties.CITI_DIRECTORY, 0) != null) {
			citiDir = homeDir + System.getProperty("file.separator")
					+ contentBean.getValue(CitiProperties.CITI_DIRECTORY, 0);
			System.setProperty("citi.dir", citiDir);
		}
		
		// Set again unconditionally so the default directory is published when no custom value
		// exists.
		System.setProperty("citi.dir", citiDir);
		
		// Log directory below the citi directory
		citiLogDir = citiDir + System.getProperty("file.separator") + "log";
		System.setProperty("citi.log.dir", citiLogDir);

		System.setProperty("citi.view.dir", citiRootDir);
		// When no root path was found, the config, image and icon directories stay null.
		if (citiRootDir != null) {
			citiConfigDir = citiRootDir + "configs";
			citiImgDir = citiRootDir + "imgs";
			citiIconDir = citiRootDir + "icons";
		}

		System.setProperty("citi.config.dir", citiConfigDir);
		System.setProperty("citi.img.dir", citiImgDir);
		System.setProperty("citi.icon.dir", citiIconDir);

		String bundleVersionKey = "Bundle-Version";
		String bundleName = "Bundle-Name";
		
		// The name is cut at the first "Main" and then at "Application" when either occurs past
		// position 0: "Tool Main" becomes "Tool " with its trailing space kept.
		if(appBundle != null) {

			String version = appBundle.getHeaders().get(bundleVersionKey);
			String name = appBundle.getHeaders().get(bundleName);
			if (name.indexOf("Main") > 0) {
				name = name.substring(0, name.indexOf("Main"));
			}
			if (name.indexOf("Application") > 0) {
				name = name.substring(0, name.indexOf("Application"));
			}
			System.setProperty(CitiProperties.PLUGIN_NAME, name);
			System.setProperty(CitiProperties.PLUGIN_VERSION, version);
		}
		// read additional properties from citi runtime bundle
		if (Platform.getBundle("com.ibm.ts.citi.runtime") != null) {
			// properties is made anew when the runtime bundle is present.
			properties = new Properties();
			// The header is read as "key=value" pairs separated by semicolons; pairs without "="
			// are skipped, and "c=2=3" stores only c=2 because the split keeps just the first two
			// parts.
			String manifestKey = "Bundle-Properties";
			String manifestValue = Platform.getBundle("com.ibm.ts.citi.runtime").getHeaders().get(manifestKey);
			if (manifestValue != null) {
				String[] t = manifestValue.split(";");
				for (int i = 0; i < t.length; i++) {
					String[] u = t[i].split("=");
					if (1 < u.length) {
						String key = u[0];
						String value = u[1];
						properties.setProperty(key, value);
					}
				}
			}
		}
		// read more additional properties with command line args
		String[] args = Platform.getCommandLineArgs();
		// Scans for "-d<key> <value>": "-dmode test" sets mode=test and skips both arguments; a
		// final "-dkey" without a value or a bare "-d" sets nothing, and later pairs override
		// earlier and manifest values.
		int i = 0;
		while (i < args.length) {
			// -d<key> <value>
			if (args[i].startsWith("-d") && args[i].length() > 2) {
				String key = args[i].substring(2);
				i++;
				if (i < args.length) {
					String value = args[i];
					properties.setProperty(key, value);
				}
				continue;
			}
			i++;
		}
	}

	// Reads a setting from the citi preferences node
	public static String readFromPropertyFile(String property) {
		// Returns the empty string when the setting is missing.
		IEclipsePreferences preferences = InstanceScope.INSTANCE.getNode(FILE);
		return preferences.get(property, "");
		 
	}
	
	// Writes a setting to the citi preferences node, an empty value removes it
	public static void writeToPropertyFile(String property, String value) {
		IEclipsePreferences preferences = InstanceScope.INSTANCE.getNode(FILE);
		// A null or empty value removes the key; flush then persists the change, and a
		// BackingStoreException is ignored.
		if (value == null || value.length() == 0) {
			preferences.remove(property);
		} else {
			preferences.put(property, value);
		}
		try {
			preferences.flush();
		} catch (BackingStoreException e) {
		}
	}

	/*
	 * Checks to see if it running in RAP environment.
	 * 
	 */
	public static boolean isRAP() {
		// The presence of the rap bundle alone decides the answer.
		Bundle platformBundle = Platform.getBundle("com.ibm.ts.citi.rap");
		if (platformBundle != null) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Checks to see if the JRE is 64bit
	 * 
	 * @return boolean value whether or not the JRE is 64bit
	 */
	public static boolean is64BitJavaJVM() {
		
		// Any one of the three probes below can set the flag; none of them resets it to false.
		boolean is64Bit = false;
		String javaName = System.getProperty("java.vm.name");
		if ((javaName != null) && (javaName.indexOf("64") >= 0)) {
			is64Bit = true;
		}

		// further verification is needed for IBM Java:
		String fullversion = System.getProperty("java.fullversion");	
		if (fullversion != null)
		{
			if (fullversion.indexOf("IBM") >= 0) {    // IBM java?				
				// Requires the vendor marker, then "64", then "-20" with two digits somewhere
				// after it.
				Pattern p = Pattern.compile(".+IBM.*64.*-20[0-9]{2}.*");
				Matcher m = p.matcher(fullversion);
				if (m.find()) {
					is64Bit = true;
				}
			} else if (fullversion.indexOf("64") >= 0) {
				is64Bit = true;
			}
		}
		// A data model such as "64" settles the question regardless of the earlier checks.
		String dataModel = System.getProperty("sun.arch.data.model");
		if ( (dataModel!=null) && (dataModel.indexOf("64")>=0)){	
			// e.g: sun.arch.data.model = 64
			is64Bit = true; 
		}
		
		return is64Bit;
	}

	/**
	 * Get the full Citi runtime Environment, return the OS name and if it is a
	 * 64bit.
	 * 
	 * Any platform other than Linux or Mac returns WindowsX86 or WindowsX86_64
	 * accordingly.
	 * 
	 * @return the Citi runtime Environment
	 */

	public static String getRuntimeEnvironment() {
		// Lower-casing lets the substring checks match "Linux" or "Mac OS X"; every other name,
		// not only Windows, falls back to the Windows value, and a 64-bit JVM adds "_64", for
		// example "LinuxX86_64".
		String os = System.getProperty("os.name").toLowerCase();
		String runtimeEnv = "unknown";

		if (os == null)
			return "unknown";
		if (os.indexOf("linux")!=-1) {
			runtimeEnv = "LinuxX86";
		} else if (os.indexOf("mac")!=-1) {
			runtimeEnv = "MacOSX86";
		} else {
			// default value
			runtimeEnv = "WindowsX86";
		}
	
		if (is64BitJavaJVM()) {
			runtimeEnv += "_64";
		} 

		return runtimeEnv;	
	}
}
