package com.ibm.ts.citi.xml;

import com.ibm.ts.citi.common.CitiCommand;
import com.ibm.ts.citi.model.DataBean;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads or writes a DataBean as an XML file whose path is derived from its DATABEAN_ID.
 */
public class XmlCommand implements CitiCommand
{
    /**
     * KEY of the absolute directory of the xml file
     * CONTENT
     */
    public static final String KEY_ABS_PATH = "ABS_PATH";
    
    /**
     * TYPE value of an xml configuration
     * CONFIG
     */
    public static final String VALUE_CONFIG_XML = "CONFIG-XML";
    
    
    /**
     * KEY is given the value ACTION
     * CONFIG
     */
    public static final String KEY_ACTION   = "ACTION";
    
    /**
     * ACTION value to read the xml file
     */
    public static final String VALUE_READ   = "READ";
    
    /**
     * ACTION value to write the xml file
     */
    public static final String VALUE_WRITE  = "WRITE";

    /** 
     * execute - Command interface
     *  
     * @param configBean - contains configuration model
     * @param contentBean - model to be read or written
     */
	public void execute(DataBean configBean, DataBean contentBean)
	{
		/**
		 * item is null check
		 */
		if (configBean != null && contentBean != null)
		{
			/**
			 * get ACTION from config bean CONFIG
			 * if ACTION not null...
			 */
			String action = configBean.getStringValue(KEY_ACTION, 0);
			// A missing or unknown ACTION does nothing.
			if (action != null)
			{
				/**
				 * if ACTION equals READ
				 * 	then read the xml file
				 */
			    if (action.equalsIgnoreCase(VALUE_READ))
			    {  read(contentBean); }
			    
			    /**
			     * if ACTION equals WRITE
			     * 	get key DATABEAN_ID value
			     */
			    else if(action.equalsIgnoreCase(VALUE_WRITE))
			    {
			        String dataBeanId = contentBean.getStringValue("DATABEAN_ID", 0);
			        
			        /**
			         * if DATABEAN_ID equals #HOME#_SETTINGS
			         * 	read the stored settings first and
			         * 	merge the new settings over them
			         */
			        if (dataBeanId != null && dataBeanId.equalsIgnoreCase("#HOME#_SETTINGS"))
			        {
			            // The new settings are kept in a copy while the bean is reloaded from the
			            // file. They are then merged over it, so stored keys that are absent from
			            // the new settings are written back unchanged.
			            DataBean settings2Set = new DataBean();
			            settings2Set.merge(contentBean);
			            
			            contentBean.clear();
			            // The id must be restored after clear, because read derives the file name
			            // from it.
			            contentBean.setValue("DATABEAN_ID", 0, dataBeanId);
			            read(contentBean);
			            contentBean.merge(settings2Set);
			        }
			        write(contentBean);
			    }
			}
		}
	}
	/** 
	 * read - read xml from disk into bean
	 *
	 * @param contentBean - bean to insert data
	 */
	public void read(DataBean contentBean)
	{
		//  Get the filename from the contentBean
		String fileName = getFileName(contentBean);
		
		// Without a DATABEAN_ID the file name is null and the bean is left unchanged.
		if (fileName != null && !fileName.equals(""))
		{
			XmlHandler xmlHandler = new XmlHandler();
			//  Now make the call to the XmlHandler to read the data
			xmlHandler.read(fileName, contentBean);
		}
	} 
	
	public void write(DataBean contentBean)
	{
	    //  Get the filename from the contentBean
		String fileName = getFileName(contentBean);
		
		if (fileName != null && !fileName.equals("")) 
		{
			XmlHandler xmlHandler = new XmlHandler();
			//  Now make the call to the XmlHandler to write the data
			xmlHandler.write(fileName, contentBean);
		}
	}
	
	/**
	 * Builds the file path, e.g. id "view_CLI-DEFAULT" with no ABS_PATH gives the config directory
	 * plus "view/CLI-DEFAULT.xml". Returns null when there is no DATABEAN_ID.
	 */
	private String getFileName(DataBean contentBean)
	{
		StringBuffer path = new StringBuffer();
		
		String absPath = contentBean.getStringValue(KEY_ABS_PATH, 0);
	    String dataBeanId = contentBean.getStringValue("DATABEAN_ID",0);
	    
		if (dataBeanId != null)
		{
		    //  Discard an absPath that is not absolute
		    if (absPath != null)
		    {
		        File file = new File(absPath);
		        if (file == null || file.isAbsolute()==false) 
		        { absPath = null; }
		    }
		    boolean givenAbsPath = (absPath != null);

		    //  elements of the path
		    // check for config files first
		    if(absPath == null) {
		    	// A relative ABS_PATH is treated as absent and falls back to the config directory,
		    	// then to user.home.
		    	absPath = getCitiConfigDirectory(dataBeanId);
		    }
		    
		    // second check to see if null
		    if(absPath == null)  {
		    	 absPath = System.getProperty("user.home"); 
		    }
		    	
		    if(absPath != null && !absPath.equals("")) {
		    	path.append(absPath);
		    	path.append("/");
		    }
		    
		    // The marker discards the path built so far and uses citi.dir. Everything up to and
		    // including the marker is cut off, e.g. "#HOME#_SETTINGS" becomes "_SETTINGS", which
		    // is then written as "/SETTINGS.xml".
		    if(dataBeanId.toUpperCase().indexOf("#HOME#") != -1) {
		    	path = new StringBuffer(System.getProperty("citi.dir"));
		    	dataBeanId = dataBeanId.substring(dataBeanId.toUpperCase().indexOf("#HOME#")+6);
		    }
		   
		    //  ids ending in "xml" are used as file names as they are
		    if(dataBeanId.endsWith("xml")) {
		    	path.append(dataBeanId);
		    }
		    else {
		    	// Underscores become directory levels: "view_CLI-DEFAULT" becomes
		    	// "view/CLI-DEFAULT.xml".
		    	path.append(dataBeanId.replace('_', '/'));
		    	path.append(".xml");
		    }
		    // A path given by ABS_PATH must lead to an XML file below one of the allowed roots
		    if (givenAbsPath) {
		    	try {
		    		validateXmlPathNoSymlinks(Paths.get(path.toString()));
		    	} catch (SecurityException e) {
		    		com.ibm.ts.citi.logging.LoggerCommand.getInstance().execute("SEVERE", "XmlCommand", "getFileName", e.getMessage());
		    		return null;
		    	}
		    }
			return path.toString();
		} 
		return null;
	}
	
	/**
	 * Returns citi.custom.config.dir only when the file for this id is readable there; that value
	 * has no trailing separator. Otherwise it returns citi.config.dir followed by the file
	 * separator, or null when citi.config.dir is not set.
	 */
	public static String getCitiConfigDirectory(String dataBeanId){
	    String absPath = System.getProperty("citi.config.dir");
	    if (absPath != null) {
	    	absPath += System.getProperty("file.separator");
	    }
	    
	    if(System.getProperty("citi.custom.config.dir") != null)  {
	    	String fileName = System.getProperty("citi.custom.config.dir");
		    fileName += System.getProperty("file.separator");
		    fileName += dataBeanId.replace('_', '/');
		    fileName += ".xml";
		    File file = new File(fileName);
		    if(file!=null && file.canRead()){
		    	absPath = System.getProperty("citi.custom.config.dir");
		    	
		    }
	    }
	    return absPath;
	}
	
	/**
	 * Folders an XML file given by ABS_PATH may lie in; null means the folders the program itself
	 * reads and writes XML in (see defaultAllowedRoots).
	 */
	private static List<Path> allowedRoots = null;

	/**
	 * The app bundle (custom-settings.xml), the config folders and the citi directory.
	 */
	private static List<Path> defaultAllowedRoots() {
		List<Path> roots = new ArrayList<Path>();
		String[] keys = {"citi.app.plugin", "citi.config.dir", "citi.custom.config.dir", "citi.dir"};
		for (int i = 0; i < keys.length; i++) {
			String dir = System.getProperty(keys[i]);
			if (dir != null && !dir.equals("") && new File(dir).isAbsolute()) {
				roots.add(Paths.get(dir).normalize());
			}
		}
		return roots;
	}

	private static synchronized List<Path> getAllowedRoots() {
		return (allowedRoots != null) ? allowedRoots : defaultAllowedRoots();
	}

	/**
	 * Accepts only an absolute path of a ".xml" file below an allowed root, whose folder exists
	 * and with no symbolic link between the root and the file.
	 *
	 * @throws SecurityException if the path is not accepted
	 */
	public static void validateXmlPathNoSymlinks(Path path) {
		if (path == null || !path.isAbsolute()) {
			throw new SecurityException("XML path is not absolute: " + path);
		}
		Path file = path.normalize();
		if (file.getFileName() == null || !file.getFileName().toString().endsWith(".xml")) {
			throw new SecurityException("Not an XML file: " + path);
		}
		Path root = null;
		for (Path r : getAllowedRoots()) {
			if (file.startsWith(r) && !file.equals(r)) {
				root = r;
				break;
			}
		}
		if (root == null) {
			throw new SecurityException("XML path outside the allowed folders: " + path);
		}
		Path current = root;
		for (Path part : root.relativize(file)) {
			current = current.resolve(part);
			if (Files.isSymbolicLink(current)) {
				throw new SecurityException("XML path contains a symbolic link: " + current);
			}
		}
		if (!Files.isDirectory(file.getParent(), LinkOption.NOFOLLOW_LINKS)) {
			throw new SecurityException("Folder of the XML path does not exist: " + path);
		}
	}

	static synchronized List<Path> __test_snapshotAllowedRoots() {
		return (allowedRoots == null) ? null : new ArrayList<Path>(allowedRoots);
	}

	static synchronized void __test_overrideAllowedRoots(List<Path> roots) {
		allowedRoots = new ArrayList<Path>(roots);
	}

	static synchronized void __test_restoreDefaultAllowedRoots(List<Path> snapshot) {
		allowedRoots = (snapshot == null) ? null : new ArrayList<Path>(snapshot);
	}

	/**
	 * Uses the same underscore-to-directory mapping as getFileName, but without ABS_PATH or #HOME#
	 * handling.
	 */
	public static String getCitiConfigFilename(String dataBeanId) {
		String fileName = getCitiConfigDirectory(dataBeanId);
		if (fileName != null && !fileName.endsWith(System.getProperty("file.separator"))) {
			fileName += System.getProperty("file.separator");
		}
		fileName += dataBeanId.replace('_', '/');
		fileName += ".xml";
		return fileName;
	}
}
