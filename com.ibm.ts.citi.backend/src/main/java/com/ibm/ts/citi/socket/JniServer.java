/*
 * Bridges DataBean traffic to a native library through JNI. The constructor runs init, which picks
 * a library file from the OS name and JVM bitness and loads it from the plugin's lib directory. It
 * then builds an eleven-slot argument array from settings held by ModelCommand and calls
 * itdtInitLibrary; on success it also sends a report bean through SocketCommand. The constructor
 * maps init's result to the connected flag or an UnsatisfiedLinkError. sendDataBean and
 * receiveDataBean convert beans to and from DataBeanProtocolConverter's length-prefixed bytes
 * around the native calls, and stop clears connected and cleans up the library.
 */
package com.ibm.ts.citi.socket;

import com.ibm.ts.citi.logging.LoggerCommand;
import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.model.ModelCommand;
import com.ibm.ts.citi.util.CitiProperties;

import java.io.File;

/**
 * CLIENT SIDE
 * 
 * 1. Check OS version (32 or 64 bit) and load the matching native library
 * 
 * 2. Generate the init parameters and initialize the library via JNI
 * 
 * 3. commands: sendDataBean, receiveDataBean, ...
 */

public class JniServer extends DataBeanServer
{
	/**
	 * Set by init to the library file for the detected OS and bitness; static, so shared by all
	 * instances and overwritten on each init.
	 */
	protected static String LIBRARY = "";
	protected static String LIBRARY64 = "";

	/**
	 * Results of init, mapped from native return codes 0, 1, 4 and 5; the constructor turns each
	 * failure into an UnsatisfiedLinkError.
	 */
	static final int INIT_LIBRARY_OK = 0;
	static final int INIT_LIBRARY_FAILED = 1;
	static final int INIT_LIBRARY_NO_ROOT_ACCESS = 2;
	static final int INIT_ITDT_ALREADY_STARTED = 3;

	/**
	 * True only after init returns INIT_LIBRARY_OK and until stop; while false, send and receive
	 * return RC_SOCKET_CLOSED.
	 */
	boolean connected = false;
	boolean localHostAllowMultiple = false;

	private LoggerCommand logger = LoggerCommand.getInstance();

	public native byte[] receiveDataBeanRaw();

	public native void sendDataBeanRaw(byte[] b);

	public native int itdtInitLibrary(String[] args, boolean localHostAllowMultiple);

	public native int itdtCleanupLibrary();

	public JniServer(boolean localHostAllowMultiple) throws UnsatisfiedLinkError
	{
		// Must be assigned before init runs, because init passes it to itdtInitLibrary.
		this.localHostAllowMultiple = localHostAllowMultiple;
		// load library
		int returnCode = init();

		switch (returnCode)
		{
		case INIT_LIBRARY_OK:
			connected = true;
			break;
		case INIT_LIBRARY_FAILED:
			logger.execute("SEVERE", "JniServer", "init", "Failed to load library: " + 1);
			throw new UnsatisfiedLinkError(COULD_NOT_CONNECT);
		case INIT_LIBRARY_NO_ROOT_ACCESS:
			logger.execute("SEVERE", "JniServer", "init", "Failed to load library: " + ROOT_ACCESS_REQUIRED);
			throw new UnsatisfiedLinkError(ROOT_ACCESS_REQUIRED);
		case INIT_ITDT_ALREADY_STARTED:
			logger.execute("SEVERE", "JniServer", "init", "Failed to load library: " + 1);
			throw new UnsatisfiedLinkError(ITDT_ALREADY_STARTED);
		}
	}

	@Override
	public void stop()
	{
		// Clearing the flag makes later sendDataBean and receiveDataBean calls return
		// RC_SOCKET_CLOSED without reaching the library.
		connected = false;
		itdtCleanupLibrary();
	}

	@Override
	public boolean isConnected()
	{
		return (connected);
	}

	@Override
	public int sendDataBean(DataBean dataBean)
	{
		// endGlobal takes precedence: once set, nothing is sent even while connected.
		if (endGlobal == false)
		{
			if (connected == true)
			{
				// Always contains the length of the contained dataBean
				byte b[] = DataBeanProtocolConverter.dataBean2ByteArray(dataBean);
				// The buffer opens with the START tag and closes with the END tag, and each tag
				// carries its own 4-byte length header.
				sendDataBeanRaw(b);
				return (RC_DATABEAN_SENT);
			} // if connected

			return (RC_SOCKET_CLOSED);

		}
		else
		{
			return (RC_SOCKET_CLOSED);
		}
	}

	@Override
	public int receiveDataBean(DataBean dataBean)
	{
		if (endGlobal == false)
		{
			if (connected == true)
			{
				// Always contains the length of the contained dataBean
				byte[] b = receiveDataBeanRaw();
				// On null or truncated bytes, byteArray2DataBean logs and returns an empty or
				// partly filled bean, so a bad buffer still yields RC_DATABEAN_RECEIVED.
				DataBean db = DataBeanProtocolConverter.byteArray2DataBean(b);
				// The caller's bean is reused: clearing it first leaves only the received keys in
				// it.
				dataBean.clear();
				dataBean.merge(db);
				return (RC_DATABEAN_RECEIVED);
			} // if connected

			return (RC_SOCKET_CLOSED);
		}
		else
		{
			return (RC_SOCKET_CLOSED);
		}
	}

	/**
	 * Checks OS version, loads correct OS library via JNI and starts it via itdtInitLibrary.
	 * 
	 * @return one of INIT_LIBRARY_OK, INIT_LIBRARY_FAILED, INIT_LIBRARY_NO_ROOT_ACCESS, INIT_ITDT_ALREADY_STARTED
	 */
	public int init()
	{
		int rc = 0;
		int returnCode;

		// Check OS name, use according library
		String os = System.getProperty("os.name").toLowerCase();
		boolean is64bit = CitiProperties.is64BitJavaJVM();
		logger.execute("SEVERE", "JniServer", "Check OS", "Operating System is: " + os + "64bit:" + is64bit);

		// An OS name containing neither linux nor mac falls to the DLL branch, e.g. a 64-bit
		// Windows JVM gets libitdt64-1.dll. Mac uses one library regardless of bitness.
		if (os.indexOf("linux") != -1)
		{
			if (is64bit)
			{
				LIBRARY = "libitdt64.so";
			}
			else
			{
				LIBRARY = "libitdt.so";
			}
		}
		else if (os.indexOf("mac") != -1)
		{
			LIBRARY = "libitdt.1.dylib";
		}
		else
		{
			if (is64bit)
			{
				LIBRARY = "libitdt64-1.dll";
			}
			else
			{
				LIBRARY = "libitdt-1.dll";
			}

		}

		// loading jni-library depending on OS
		String libFQN;
		String libName;
		// Builds <citi.app.plugin>/lib/ with the platform separator. The library, ubv.blz and the
		// config file are all resolved against it, e.g. /opt/p/lib/libitdt64.so on 64-bit Linux.
		libFQN = System.getProperty("citi.app.plugin") + System.getProperty("file.separator") + "lib"
				+ System.getProperty("file.separator");
		libName = libFQN + LIBRARY;

		try
		{
			// A load failure is only logged. If no library provides itdtInitLibrary, the native
			// call below throws UnsatisfiedLinkError out of the constructor.
			System.load(libName);
		}
		catch (UnsatisfiedLinkError e)
		{
			logger.execute("SEVERE", "JniServer", "init", "Failed to load library: " + libName);
		}

		// Arguments come in flag/value pairs: -D with ubv.blz, -C with the config file, -R with
		// the output directory, -LP with the log directory and -LL with the log level. The last
		// slot is -DDA or an empty string.
		String[] args = new String[11];
		args[0] = "-D";
		args[1] = libFQN + "ubv.blz";

		args[2] = "-C";
		String SENDSC_REQUIRED_FILE = getConfig4DLL();
		args[3] = libFQN + SENDSC_REQUIRED_FILE;

		// Get the output-dir
		ModelCommand client = ModelCommand.getInstance();

		// 1. Get Bean
		DataBean inDataBean = new DataBean();
		inDataBean.addValue("TYPE", "CONFIG-MODEL");
		inDataBean.addValue("ACTION", "GETBEAN");

		DataBean outDataBean = new DataBean();
		outDataBean.addValue("DATABEAN_ID", "#HOME#_SETTINGS");

		// The config model fills outDataBean with the bean named by its DATABEAN_ID, here
		// #HOME#_SETTINGS.
		client.execute(inDataBean, outDataBean);
		String outdir = (String) outDataBean.getValue("OUTPUT_DIRECTORY", 0);
		boolean iskipDumpFileDetails = false;
		if (outDataBean.containsKey("ATTACH_DUMPS_2_BLOB"))
		{
			// -DDA is added only when ATTACH_DUMPS_2_BLOB equals OFF exactly, case-sensitive; a
			// missing key leaves it out.
			iskipDumpFileDetails = outDataBean.getStringValue("ATTACH_DUMPS_2_BLOB", 0).contentEquals("OFF");
		}

		if ((outdir == null) || (outdir.length() == 0))
		{
			outdir = "output";
		}

		args[4] = "-R";
		args[5] = outdir;
		// citi.dir must be set, since new File(null) throws NullPointerException.
		File citiHome = new File(System.getProperty("citi.dir"));

		args[6] = "-LP";
		args[7] = citiHome.getAbsolutePath() + System.getProperty("file.separator") + "log";

		args[8] = "-LL";
		args[9] = getLogLevel();

		if (iskipDumpFileDetails)
		{
			args[10] = "-DDA";
		}
		else
		{
			args[10] = "";
		}

		// 0 means success, 4 missing root access and 5 already started; 1 and any other value
		// count as failure.
		returnCode = itdtInitLibrary(args, localHostAllowMultiple);

		switch (returnCode)
		{
		case 0:
			rc = INIT_LIBRARY_OK;
			logger.execute("INFO", "JniServer", "init", "INIT_LIBRARY_OK");

			// Report
			outDataBean.clear();
			inDataBean.clear();

			outDataBean.addValue("_VALID", Boolean.TRUE);
			outDataBean.addValue("_ID", Integer.valueOf(121)); // type
			outDataBean.addValue("_TARGET", Integer.valueOf(2));
			outDataBean.addValue("_SOURCE", Integer.valueOf(0));
			outDataBean.addValue("PACKAGE NAME", System.getProperty("PLUGIN_NAME"));
			outDataBean.addValue("PACKAGE VERSION", System.getProperty("PLUGIN_VERSION"));

			inDataBean.addValue("ACTION", "SEND");

			SocketCommand socketCommand = SocketCommand.getInstance();
			socketCommand.execute(inDataBean, outDataBean);
			break;

		case 1:
			rc = INIT_LIBRARY_FAILED;
			logger.execute("SEVERE", "JniServer", "init", "itdtInitLibrary FAILED");
			break;

		case 4:
			rc = INIT_LIBRARY_NO_ROOT_ACCESS;
			logger.execute("SEVERE", "JniServer", "init", "INIT_LIBRARY_NO_ROOT_ACCESS");
			break;

		case 5:
			rc = INIT_ITDT_ALREADY_STARTED;
			logger.execute("SEVERE", "JniServer", "init", "INIT_LIBRARY_ALREADY_STARTED");
			break;

		default:
			rc = INIT_LIBRARY_FAILED;
			logger.execute("SEVERE", "JniServer", "init", "itdtInitLibrary FAILED");
			break;
		}

		return rc;
	}

	/**
	 * Get the loglevel
	 * 
	 * @return String loglevel, "OFF" if none is set
	 */
	private String getLogLevel()
	{

		// Queries the same #HOME#_SETTINGS bean as init, with a fresh GETBEAN request on each
		// call.
		ModelCommand client = ModelCommand.getInstance();

		// 1. Get Bean
		DataBean inDataBean = new DataBean();
		inDataBean.addValue("TYPE", "CONFIG-MODEL");
		inDataBean.addValue("ACTION", "GETBEAN");

		DataBean outDataBean = new DataBean();
		outDataBean.addValue("DATABEAN_ID", "#HOME#_SETTINGS");

		client.execute(inDataBean, outDataBean);
		String loglevel = (String) outDataBean.getValue("LOGLEVEL", 0);

		if ((loglevel == null) || (loglevel.length() == 0))
		{
			loglevel = "OFF";
		}
		return loglevel;
	}

	/**
	 * Gets the config file name from the custom setting CONFIG_FILE, or the default one
	 * 
	 * @return String config file name
	 */
	private String getConfig4DLL()
	{

		// A CONFIG_FILE custom setting overrides the default xecfg.blz. init resolves the name
		// against the lib directory.
		if (CitiProperties.getCustomSetting("CONFIG_FILE") != null)
		{
			return CitiProperties.getCustomSetting("CONFIG_FILE");
		}
		else
		{
			return "xecfg.blz";
		}

	}

}
