/*
 * Extracts bundle entries to disk and records install time stamps in a settings file read and
 * written through XmlCommand. extractBundleResources walks the bundle's entry tree, recursing into
 * folders and handing each file to copyFile, which streams it to its destination.
 * UpdateSettingsBean stamps both settings keys with one shared time string, or leaves the
 * resources key empty. areInstallTimeStampEqual then reports true only while the two stored stamps
 * match.
 */
package com.ibm.ts.citi.util;

import com.ibm.ts.citi.logging.LoggerCommand;
import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.xml.XmlCommand;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;

import org.osgi.framework.Bundle;

/***********************************************
 * Utilities for bundle resources
 * Utilities for initialization settings
 ***********************************************/
public class BundleResources 
{
    /**
     * Settings keys holding the program and resources stamps; both are written from one Date
     * string, so they can only compare equal when written together.
     */
    private static final String LAST_PROGRAM_UPDATE = "LAST_PROGRAM_UPDATE";
    private static final String LAST_RESOURCES_UPDATE = "LAST_RESOURCES_UPDATE";
	
    /**
     * Copies the entries below bundleEntryPath into destPath, removing the first match of
     * skipFromPath from each entry path. replaceFirst reads skipFromPath as a regular expression.
     * A null bundle does nothing. Each recursive call passes the same skipFromPath down and always
     * clears existing folders.
     */
    public static void extractBundleResources(Bundle bundle, String bundleEntryPath, String destPath, String skipFromPath, boolean deleteFolder) {
    	if (bundle == null)
    	{
    		return;
    	}
        // getEntryPaths lists only the direct children of the path, with folder paths ending in a
        // slash, and yields null when there are none, hence the null guard in the loop.
        Enumeration<String> eEntries = bundle.getEntryPaths(bundleEntryPath);
        while (eEntries != null && eEntries.hasMoreElements()) {
            String resource = eEntries.nextElement();
            // The contains check matches the text anywhere in the path, so files as well as
            // folders with it are skipped.
            if (resource.contains("CVS")) {
            	continue; //skip all CVS directories
            }
            if (resource.endsWith("/")) {
            	// Cleanup all files & Sub-directories before continue to the next level of recursivity
            	if (deleteFolder)
            	{
                	// The destination folder is mapped the same way as files: with destPath
                	// "/tmp/x/", skipFromPath "res/" and entry "res/imgs/", the folder becomes
                	// "/tmp/x/imgs/".
                	String fname = destPath + resource.replaceFirst(skipFromPath, "");
                    File fDir = new File(fname);
                    if (fDir.exists() && fDir.isDirectory())
                    {
                        // File.delete fails on a non-empty sub-directory and the result is
                        // ignored, so nested content stays, and the folder itself is removed only
                        // if it ended up empty.
                        for(String s: fDir.list())
                        {
                            File currentFile = new File(fDir.getPath(),s);
                            // Only remove files under the first level directory
                            currentFile.delete();
                        }
                        // After a directory has been cleaned of all it's files, he could now be removed
                        fDir.delete();
                    }
            	}
      			// Recursive procedure to manage all sub-directories as needed
            	extractBundleResources(bundle, resource, destPath, skipFromPath, true);
            }
            // Folder entries were already handled by the recursion above and have nothing to copy.
            if (resource == null || resource.endsWith("/"))
            {
            	continue; //skip folders
            }
            String fname = destPath + resource.replaceFirst(skipFromPath, "");
            File destFile = new File(fname);
            try {
				// A failed copy is printed and the loop goes on with the next entry, so one bad
				// file does not stop the extraction.
				copyFile(bundle.getEntry(resource), destFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    }

    /**
     * Reads the bundle URL in 1024-byte chunks until read returns -1 or 0, writing each chunk as
     * read; both streams are closed in the finally block even when the copy fails.
     */
    private static void copyFile(URL sourceFile, File destFile) throws IOException {
    	// make directories as needed
    	String pathString = destFile.getParent();
    	File path = new File(pathString);
    	path.mkdirs();
    	
        InputStream is = null;
        OutputStream os = null;
        try {
            is = sourceFile.openConnection().getInputStream();
            os = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            // Printed only after the whole file was written without an exception.
            System.out.println("File extracted to: " + destFile.getAbsolutePath());
        } finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }
    }

	/**
	 * Reads the current settings into contentBean first and writes that same bean back, so the
	 * write carries the existing settings plus the new stamps rather than the stamps alone.
	 */
	public static void UpdateSettingsBean(boolean resources) {
		XmlCommand command = new XmlCommand();
		DataBean configBean = new DataBean();
		DataBean contentBean = new DataBean();
		configBean.addValue("TYPE", "CONTENT-SETTINGS");
		configBean.addValue("DATABEAN_ID", "xml_Read");
		configBean.setValue("ACTION", 0, "READ");
		contentBean.addValue("DATABEAN_ID", "#HOME#_SETTINGS");
		contentBean.setValue("TYPE", 0, "CONTENT-SETTINGS");
		command.execute(configBean, contentBean);

		DataBean cfgWriteBean = new DataBean();
		cfgWriteBean.addValue("TYPE", "CONTENT-SETTINGS");
		cfgWriteBean.addValue("DATABEAN_ID", "xml_WRITE");
		cfgWriteBean.setValue("ACTION", 0, "WRITE");
		// One Date feeds both stamps, so after a call with resources true the two strings are
		// identical.
		Date now = new Date();
		contentBean.setValue(LAST_PROGRAM_UPDATE, 0, now.toString());
		if (resources)
		{
			contentBean.setValue(LAST_RESOURCES_UPDATE, 0, now.toString());
		}
		else
		{
			// An empty resources stamp never equals the non-empty program stamp, so
			// areInstallTimeStampEqual returns false until the next call with resources true.
			contentBean.setValue(LAST_RESOURCES_UPDATE, 0, "");
		}
		command.execute(cfgWriteBean, contentBean);
	}
	
	/**
	 * Returns false when either key is missing from the read settings, so a settings file without
	 * stamps counts as not equal.
	 */
	public static boolean areInstallTimeStampEqual() 
	{
		boolean ret = false;

		XmlCommand command = new XmlCommand();
		DataBean configBean = new DataBean();
		DataBean contentBean = new DataBean();
		configBean.addValue("TYPE", "CONTENT-SETTINGS");
		configBean.addValue("DATABEAN_ID", "xml_Read");
		configBean.setValue("ACTION", 0, "READ");
		contentBean.addValue("DATABEAN_ID", "#HOME#_SETTINGS");
		contentBean.setValue("TYPE", 0, "CONTENT-SETTINGS");
		command.execute(configBean, contentBean);

		// If time stamps are not available, return false
		if (contentBean.containsKey(LAST_PROGRAM_UPDATE) && 
				contentBean.containsKey(LAST_RESOURCES_UPDATE)) 
		{
			String lastProgramUpdate = contentBean.getStringValue(LAST_PROGRAM_UPDATE, 0);
			String lastResourcesUpdate = contentBean.getStringValue(LAST_RESOURCES_UPDATE, 0);
			// For example, after UpdateSettingsBean(false) the program stamp holds a date string
			// and the resources stamp "", so ret stays false and both values are printed.
			if (lastProgramUpdate.equals(lastResourcesUpdate)) {
				ret = true;
			} else
			{
				System.out.println("Last Program Update: " + lastProgramUpdate);
				System.out.println("Last Resources Update: " + lastResourcesUpdate);
			}
			// Both values are logged whenever both keys exist, whatever the comparison result.
			LoggerCommand logger = LoggerCommand.getInstance();
			logger.execute("INFO", "BundleResources", "areInstallTimeStampEqual()", "Last Program Update: " + lastProgramUpdate);
			logger.execute("INFO", "BundleResources", "areInstallTimeStampEqual()", "Last Resource Update: " + lastResourcesUpdate);
		}
			
		return ret;
	}
}
