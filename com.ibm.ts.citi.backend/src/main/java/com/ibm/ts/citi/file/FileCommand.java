/*
 * Performs file operations driven by two DataBeans. execute reads the ACTION value from the config
 * bean and dispatches to one of four operations: loading a file's bytes into the content bean,
 * saving byte contents to disk, classifying a file as text, binary, dump or blob, or comparing a
 * firmware image's load ID with a device's. Filenames, contents and messages travel in the content
 * bean under the keys below. Outcomes are reported by setting return and extended codes on that
 * bean through CitiCommandCodes, and failures are also logged through LoggerCommand. The type
 * check calls the dump/blob check only after judging a file binary, so a signature found there
 * replaces FILE_BINARY.
 */
package com.ibm.ts.citi.file;

import com.ibm.ts.citi.common.CitiCommand;
import com.ibm.ts.citi.common.CitiCommandCodes;
import com.ibm.ts.citi.logging.LoggerCommand;
import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.model.ModelCommand;
import com.ibm.ts.citi.util.StackTraceToString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

/**
 * Holds no instance fields, so one instance can serve any number of calls; every method works only
 * on the beans passed to it.
 */
public class FileCommand implements CitiCommand
{
	/**
	 * Value for the config bean's TYPE entry; within this class only the test harness in main uses
	 * it.
	 */
	public static final String VALUE_CONFIG_FILE = "CONFIG-FILE";		// Config

	/**
	 * Config key whose first value selects the operation; execute compares it case-insensitively
	 * with LOAD, SAVE, CHECK and VERIFY_HW.
	 */
	public static final String KEY_ACTION = "ACTION";					// Config
	public static final String VALUE_LOAD = "LOAD";						// Config
	public static final String VALUE_SAVE = "SAVE";						// Config
	public static final String VERIFY_HW = "VERIFY_HW";
	public static final String VALUE_CHECK = "CHECK";

	/**
	 * Content key under which load stores the file's bytes and from which save reads one byte
	 * array per filename index.
	 */
	public static final String KEY_CONTENTS = "FILE_CONTENTS";			// Content
	public static final String KEY_FILENAME = "FILENAME";				// Content
	/**
	 * Config key giving the load size limit in megabytes as decimal text; when it is absent, zero
	 * or negative, no limit applies.
	 */
	public static final String MAX_FILESIZE = "MAX_FILESIZE";			// Config
	/**
	 * Content key, containing a space, that holds the device's load ID as hex text for
	 * checkHWVersion.
	 */
	public static final String LOAD_ID = "LOAD ID";						// Content
	/**
	 * Content key that receives a readable failure message from load and checkHWVersion.
	 */
	private static final String FILE_MESSAGE = "FILE_MESSAGE";			// Content
	/**
	 * Content key that receives the description built by getDetailedRefreshDriveInfo when load IDs
	 * do not match.
	 */
	private static final String FILE_INFORMATION = "FILE_INFORMATION";	// Content

	/**
	 * Execute command with the specified configuration and content data.
	 *
	 * @param configBean contains command configuration data.
	 * @param contentBean contains command content that is to be processed.
	 */
	public void execute(DataBean configBean, DataBean contentBean)
	{
		// With a missing bean there is nothing to report into, so the call returns without setting
		// any code.
		if ((configBean == null) || (contentBean == null)) return;

		String action = configBean.getStringValue(KEY_ACTION, 0);
		// Only the first ACTION value counts; a missing or unrecognised action leaves the content
		// bean untouched.
		if (action == null) return;

		if (action.equalsIgnoreCase(VALUE_LOAD))
		{
			load(configBean, contentBean);
		}
		else if (action.equalsIgnoreCase(VALUE_SAVE))
		{
			save(contentBean);
		}
		else if (action.equalsIgnoreCase(VALUE_CHECK))
		{
			checkFileType(contentBean);
		}
		else if (action.equalsIgnoreCase(VERIFY_HW))
		{
			checkHWVersion(configBean, contentBean);
		}
	}

	/**
	 * Loads a file associated with the content bean.
	 *
	 * @param configBean
	 * @param contentBean
	 */
	public void load(DataBean configBean, DataBean contentBean)
	{
		long maxFilesize = 0;

		String fileName = contentBean.getStringValue(KEY_FILENAME, 0);

		String maxXferSize = configBean.getStringValue(MAX_FILESIZE, 0);
		if (maxXferSize != null)
		{
			// A value of "5" gives 5 × 1024 × 1024 = 5242880 bytes; non-numeric text makes
			// Long.parseLong throw NumberFormatException, which is not caught here.
			maxFilesize = Long.parseLong(maxXferSize) * 1024L * 1024L;
		}

		// This runs before any validation, so every early return below leaves no bytes from an
		// earlier load under this key.
		contentBean.clear(KEY_CONTENTS);	// clear out any existing file contents

		if ((fileName == null) || (fileName.equals("")))
		{
			LoggerCommand.getInstance().execute("SEVERE", "FileCommand", "load()", "Missing or empty filename");
			CitiCommandCodes.getInstance().setReturnCode(contentBean, "ERROR");
			CitiCommandCodes.getInstance().setExtendedCode(contentBean, "FILE_INVALID_NAME");
			return;
		}

		File file = new File(fileName);
		// Relative names are rejected; load never resolves them against a working or output
		// directory.
		if ((file == null) || (!file.isAbsolute()))
		{
			CitiCommandCodes.getInstance().setReturnCode(contentBean, "ERROR");
			CitiCommandCodes.getInstance().setExtendedCode(contentBean, "FILE_INVALID_NAME");
			LoggerCommand.getInstance().execute("SEVERE", "FileCommand", "load()", "Invalid filename: " + fileName + ", not absolute");
			fileName = null;		// invalidate the filename
			return;
		}
		else if (maxFilesize > 0 && file.length() > maxFilesize)
		{
			CitiCommandCodes.getInstance().setReturnCode(contentBean, "ERROR");
			CitiCommandCodes.getInstance().setExtendedCode(contentBean, "FILE_TO_BIG");
			LoggerCommand.getInstance().execute("SEVERE", "FileCommand", "load()", "File Size exceeded Transfer limit: " + fileName);
			fileName = null;
			return;
		}

		FileInputStream fis = null;

		try
		{
			fis = new FileInputStream(fileName);
		}
		catch (FileNotFoundException fnfe)
		{
			CitiCommandCodes.getInstance().setReturnCode(contentBean, "ERROR");
			CitiCommandCodes.getInstance().setExtendedCode(contentBean, "FILE_NOT_FOUND");
			contentBean.setValue(FILE_MESSAGE, 0, fnfe.getMessage());
			LoggerCommand.getInstance().execute("SEVERE", "FileCommand", "load()", StackTraceToString.convert(fnfe));
			return;
		}
		catch (SecurityException secuExcept)
		{
			CitiCommandCodes.getInstance().setReturnCode(contentBean, "ERROR");
			CitiCommandCodes.getInstance().setExtendedCode(contentBean, "FILE_SECURITY");
			LoggerCommand.getInstance().execute("SEVERE", "FileCommand", "load()", StackTraceToString.convert(secuExcept));
			return;
		}

		try
		{
			// The buffer is sized from the length taken before opening, one read call is made into
			// it, and the whole array is appended as a single value.
			byte[] buffer = new byte[(int) file.length()];
			if (fis != null) fis.read(buffer);
			contentBean.addValue(KEY_CONTENTS, buffer);
		}
		catch (IOException ioe)
		{
			CitiCommandCodes.getInstance().setReturnCode(contentBean, "ERROR");
			CitiCommandCodes.getInstance().setExtendedCode(contentBean, "FILE_READ_ERROR");
			LoggerCommand.getInstance().execute("SEVERE", "FileCommand", "load()", "File read: " + StackTraceToString.convert(ioe));
		}
		finally
		{
			// Close failures are swallowed so they cannot replace a result already set.
			try
			{
				if (fis != null) fis.close();
			}
			catch (IOException e)
			{
				// IOException ignored
			}
		}
	}

	/**
	 * Saves the file contents to the filename
	 *
	 * @param contentBean
	 */
	public void save(DataBean contentBean)
	{
		// Filename index i pairs with the contents at the same index under FILE_CONTENTS; empty
		// names are skipped without setting any code.
		for (int i = 0; i < contentBean.size(KEY_FILENAME); i++)
		{
			String fileName = contentBean.getStringValue(KEY_FILENAME, i);

			if ((fileName == null) || (fileName.equals("")))
			{
				continue;
			}

			// A name with no separator counts as relative and is placed in OUTPUT_DIRECTORY from
			// the #HOME#_SETTINGS model bean, or in the user's home directory with a warning. A
			// name that has a separator but is still relative is left as it is and rejected below.
			if (fileName.indexOf(System.getProperty("file.separator")) == -1)
			{
				ModelCommand model = ModelCommand.getInstance();
				DataBean globalSettings = model.getDataBean("#HOME#_SETTINGS");

				String outputDir = (String) globalSettings.getValue("OUTPUT_DIRECTORY", 0);
				if (outputDir != null)
				{
					fileName = outputDir + System.getProperty("file.separator") + fileName;
				}
				else
				{
					fileName = System.getProperty("user.home") + System.getProperty("file.separator") + fileName;
					LoggerCommand.getInstance().execute("WARNING", "FileCommand", "Save", "Output directory not found/set");
				}
			}

			File file = new File(fileName);
			if ((file == null) || (!file.isAbsolute()))
			{
				CitiCommandCodes.getInstance().setReturnCode(contentBean, "ERROR");
				CitiCommandCodes.getInstance().setExtendedCode(contentBean, "FILE_INVALID_NAME");
				LoggerCommand.getInstance().execute("SEVERE", "FileCommand", "Save", "Invalid filename: " + fileName);
				fileName = null;		// invalidate the filename
				continue;
			}

			/*
			 *  If a File with the given name already exists, a new file will be created with a new name.
			 *  We strive to keep the original filename's element (prefix, afterpart, format)
			 */
			int counter = 1;
			String path = null;
			String actualName = null;
			String baseName = null;
			String origSuffix = null;

			// A missing or zero-length array skips this entry silently, and no file is created for
			// it.
			byte[] buffer = contentBean.getByteArrayValue(KEY_CONTENTS, i);
			if ((buffer == null) || (buffer.length == 0)) continue;

			// Splits at the last separator: for /out/report.txt, path is /out/ and actualName is
			// report.txt. The first dot then gives baseName /out/report and origSuffix txt, so
			// a.b.txt yields suffix b.txt.
			path = new String(fileName.substring(0, (fileName.lastIndexOf(System.getProperty("file.separator"))) + 1));
			actualName = new String(fileName.substring(fileName.lastIndexOf(System.getProperty("file.separator")) + 1));
			if ((path != null) && (actualName != null))
			{
				if (actualName.indexOf('.') >= 0)
				{
					baseName = path + actualName.substring(0, actualName.indexOf('.'));
					origSuffix = new String(actualName.substring(actualName.indexOf('.') + 1, actualName.length()));
				}
				else
				{
					baseName = path + actualName;
				}
			}

			if (!file.exists() || (null != baseName))
			{
				// Numbered names are tried until one does not exist: report.txt becomes
				// report.001.txt, then report.002.txt, and a name without a dot becomes
				// report.001. Each new bare name is written back into FILENAME at index i, so
				// callers see the name actually used.
				while (file.exists())
				{
					String countStr = new String(Integer.toString(counter, 10));
					// Pads the counter to at least three digits: 7 becomes 007, while 1234 stays
					// 1234.
					while (countStr.length() < 3)
						countStr = '0' + countStr; // need 3 digits min

					String newName = new String(baseName);
					if (null != origSuffix)
						newName = newName + "." + countStr + "." + origSuffix;
					else
						newName = newName + "." + countStr;

					file = new File(newName);
					actualName = new String(newName.substring(newName.lastIndexOf(System.getProperty("file.separator")) + 1));
					contentBean.setValue(KEY_FILENAME, i, actualName);
					counter++;
				}
			}
			else
			{
				LoggerCommand.getInstance().execute("SEVERE", "FileCommand", "Save", "File " + fileName + "already exists, but can't give a new name");
				continue;
			}

			// If opening fails, fos stays null, the codes are set and the write is skipped, but
			// the loop still goes on to the next filename.
			FileOutputStream fos = null;
			try
			{
				fos = new FileOutputStream(file);
			}
			catch (FileNotFoundException fnfe)
			{
				CitiCommandCodes.getInstance().setReturnCode(contentBean, "ERROR");
				CitiCommandCodes.getInstance().setExtendedCode(contentBean, "FILE_CREATE_ERROR");
				LoggerCommand.getInstance().execute("SEVERE", "FileCommand", "Save", "File create: " + StackTraceToString.convert(fnfe));
			}
			catch (SecurityException secuExcept)
			{
				CitiCommandCodes.getInstance().setReturnCode(contentBean, "ERROR");
				CitiCommandCodes.getInstance().setExtendedCode(contentBean, "FILE_SECURITY");
				LoggerCommand.getInstance().execute("SEVERE", "FileCommand", "Save", StackTraceToString.convert(secuExcept));
			}

			if ((fos != null) && (buffer != null))
			{
				try
				{
					fos.write(buffer);
				}
				catch (IOException ioe)
				{
					CitiCommandCodes.getInstance().setReturnCode(contentBean, "ERROR");
					CitiCommandCodes.getInstance().setExtendedCode(contentBean, "FILE_WRITE_ERROR");
					LoggerCommand.getInstance().execute("SEVERE", "FileCommand", "Save", "File write: " + StackTraceToString.convert(ioe));
				}
				finally
				{
					try
					{
						fos.close();
					}
					catch (IOException ioe)
					{
						CitiCommandCodes.getInstance().setReturnCode(contentBean, "ERROR");
						CitiCommandCodes.getInstance().setExtendedCode(contentBean, "FILE_WRITE_ERROR");
						LoggerCommand.getInstance().execute("SEVERE", "FileCommand", "Save", "File write: " + StackTraceToString.convert(ioe));
					}
				}
			}
		}

		// Runs after the loop, so the contents of skipped and failed entries are removed as well
		// as those written.
		contentBean.clear(KEY_CONTENTS);
	}

	/**
	 * Checks file and sets returncode to either FILE_BINARY or
	 * FILE_ASCII. If the file is not ASCII it is checked for dump or blob type.
	 *
	 * @param contentBean
	 */
	public void checkFileType(DataBean contentBean)
	{
		// _FILENAME takes precedence over FILENAME; when neither gives a non-empty name, the
		// method returns without setting any code.
		String fileName = contentBean.getStringValue("_FILENAME", 0);

		if (fileName == null)
		{
			fileName = contentBean.getStringValue(KEY_FILENAME, 0);
		}

		if ((fileName == null) || (fileName.equals("")))
		{
			return;
		}

		File file = new File(fileName);
		boolean binaryFile = false;

		// A path that is unreadable or not a regular file, such as a directory, is reported as
		// binary.
		if (file.canRead() && file.isFile())
		{
			FileInputStream fis = null;
			try
			{
				fis = new FileInputStream(fileName);
			}
			catch (FileNotFoundException fnfe)
			{
				CitiCommandCodes.getInstance().setReturnCode(contentBean, "ERROR");
				CitiCommandCodes.getInstance().setExtendedCode(contentBean, "FILE_NOT_FOUND");
			}

			if (fis != null)
			{
				int byteFromFile;
				try
				{
					// Reads byte by byte until the first disallowed control character.
					// Character.isISOControl is true for 0–31 and 127–159, with tab (9), line feed
					// (10) and carriage return (13) exempted, so bytes 160–255 count as text. A
					// read error is ignored and the bytes read so far decide.
					while ((byteFromFile = fis.read()) != -1)
					{
						if (Character.isISOControl((char) byteFromFile))
						{
							if ((byteFromFile != 10) && (byteFromFile != 13) && (byteFromFile != 9))
							{
								binaryFile = true;
								break;
							}
						}
					}
				}
				catch (IOException e)
				{
					// IOException ignored
				}
				finally
				{
					try
					{
						fis.close();
					}
					catch (IOException e)
					{
						// IOException ignored
					}
				}
			}
		}
		else
		{
			binaryFile = true;	// just to fail safe if fileName is not ok
		}

		// Binary files go on to the dump/blob check; a signature or read error found there
		// replaces FILE_BINARY.
		if (binaryFile)
		{
			CitiCommandCodes.getInstance().setReturnCode(contentBean, "INFO");
			CitiCommandCodes.getInstance().setExtendedCode(contentBean, "FILE_BINARY");
			LoggerCommand.getInstance().execute("INFO", "FileCommand", "checkFileType", "File " + fileName + " is binary");

			check4DumpAndBlobFileType(contentBean);
		}
		else
		{
			CitiCommandCodes.getInstance().setReturnCode(contentBean, "INFO");
			CitiCommandCodes.getInstance().setExtendedCode(contentBean, "FILE_ASCII");
			LoggerCommand.getInstance().execute("INFO", "FileCommand", "checkFileType", "File " + fileName + " is ASCII");
		}
	}

	/**
	 * Compares the load ID stored in a firmware image with the device's LOAD ID value. A match
	 * returns without setting any code; a mismatch sets FILE_LOADID_MISSMATCH with a message and a
	 * description of both IDs.
	 */
	public void checkHWVersion(DataBean configBean, DataBean contentBean)
	{
		String fileName = contentBean.getStringValue(KEY_FILENAME, 0);
		String deviceLoadId = contentBean.getStringValue(LOAD_ID, 0);
		// Without a device ID there is nothing to compare, so this only logs and returns without
		// setting a code.
		if ((deviceLoadId == null) || (deviceLoadId.length() == 0))
		{
			LoggerCommand.getInstance().execute("SEVERE", "FileCommand", "checkHWVersion()", "DeviceLoadId is empty");
			return;
		}

		if ((fileName == null) || (fileName.equals("")))
		{
			LoggerCommand.getInstance().execute("SEVERE", "FileCommand", "load()", "Missing or empty filename");
			CitiCommandCodes.getInstance().setReturnCode(contentBean, "ERROR");
			CitiCommandCodes.getInstance().setExtendedCode(contentBean, "FILE_INVALID_NAME");
			return;
		}

		File file = new File(fileName);
		if ((file == null) || (!file.isAbsolute()))
		{
			CitiCommandCodes.getInstance().setReturnCode(contentBean, "ERROR");
			CitiCommandCodes.getInstance().setExtendedCode(contentBean, "FILE_INVALID_NAME");
			LoggerCommand.getInstance().execute("SEVERE", "FileCommand", "checkHWVersion()", "Invalid filename: " + fileName + ", not absolute");
			fileName = null;		// invalidate the filename
			return;
		}
		else if (file.length() < 32)
		{
			CitiCommandCodes.getInstance().setReturnCode(contentBean, "ERROR");
			CitiCommandCodes.getInstance().setExtendedCode(contentBean, "FILE_TO_SMALL");
			LoggerCommand.getInstance().execute("SEVERE", "FileCommand", "checkHWVersion()", "File Size of file: " + fileName + " is to small");
			fileName = null;
			return;
		}

		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(fileName);
		}
		catch (FileNotFoundException fnfe)
		{
			CitiCommandCodes.getInstance().setReturnCode(contentBean, "ERROR");
			CitiCommandCodes.getInstance().setExtendedCode(contentBean, "FILE_NOT_FOUND");
			contentBean.setValue(FILE_MESSAGE, 0, fnfe.getMessage());
			LoggerCommand.getInstance().execute("SEVERE", "FileCommand", "checkHWVersion()", StackTraceToString.convert(fnfe));
			return;
		}
		catch (SecurityException secuExcept)
		{
			CitiCommandCodes.getInstance().setReturnCode(contentBean, "ERROR");
			CitiCommandCodes.getInstance().setExtendedCode(contentBean, "FILE_SECURITY");
			LoggerCommand.getInstance().execute("SEVERE", "FileCommand", "checkHWVersion()", StackTraceToString.convert(secuExcept));
			return;
		}

		try
		{
			byte[] buffer = new byte[32];
			fis.read(buffer, 0, 32);

			String codeLoadId = "";

			// The load ID is the big-endian int at offset 8, formatted as upper-case hex with
			// leading zeros dropped: bytes 0A 1B 2C 3D give A1B2C3D, and 00 00 01 0F give 10F.
			int loadId = getValueAsIntMoto(buffer, 8);
			codeLoadId = Integer.toHexString(loadId).toUpperCase();
			System.out.println("LoadId's:" + deviceLoadId + " - " + codeLoadId);
			// The comparison ignores case, so a lower-case device ID still matches.
			if (codeLoadId.equalsIgnoreCase(deviceLoadId))
			{
				fis.close();
				return;
			}

			CitiCommandCodes.getInstance().setReturnCode(contentBean, "ERROR");
			CitiCommandCodes.getInstance().setExtendedCode(contentBean, "FILE_LOADID_MISSMATCH");
			contentBean.setValue(FILE_MESSAGE, 0, "Firmware does not match with device.");
			
			String addInfo = getDetailedRefreshDriveInfo(codeLoadId, deviceLoadId);
			contentBean.setValue(FILE_INFORMATION, 0, addInfo);
		}
		catch (IOException ioe)
		{
			CitiCommandCodes.getInstance().setReturnCode(contentBean, "ERROR");
			CitiCommandCodes.getInstance().setExtendedCode(contentBean, "FILE_READ_ERROR");
			LoggerCommand.getInstance().execute("SEVERE", "FileCommand", "load()", "File read: " + StackTraceToString.convert(ioe));
		}
		finally
		{
			try
			{
				fis.close();
			}
			catch (IOException e)
			{
				// IOException ignored
			}
		}
	}

	
	/**
	 * Looks each ID up in a fixed table and builds up to two sentences, one for the image and one
	 * for the device, joined by a newline. An ID not in the table adds nothing, so the result is
	 * empty when neither is known. Lookup is exact, and only codeLoadId is upper-cased by its
	 * caller.
	 */
	private String getDetailedRefreshDriveInfo(String codeLoadId, String deviceLoadId)
	{
		String ret = "";
		HashMap<String, String> ids = new HashMap<String, String>(50);
		ids.put("A1700299", "LTO2 U160");
		ids.put("A170029A", "LTO2 FC2");
		
		ids.put("A1700D67", "LTO2 160 RoHS");
		ids.put("A1700D68", "LTO2 FC2 RoHS");
		ids.put("A1700D6E", "LTO2 HH U160");
		ids.put("A1700D6F", "LTO2 HH U160");
		
		ids.put("A1700D50", "LTO3 U160");
		ids.put("A1700D52", "LTO3 FC2/4");
		ids.put("A1700D53", "LTO3 HH SAS");
		ids.put("A1700D64", "LTO3 HH SAS");
		ids.put("A1700D63", "LTO3 HH U160");
		ids.put("A1700D69", "LTO3 HH U160");
		ids.put("A1700D79", "LTO3 HH SAS V2");
		
		ids.put("A1700D6A", "LTO4 U160");
		ids.put("A1700D6B", "LTO4 FC4");
		ids.put("A1700D6C", "LTO4 SAS");
		ids.put("A1700D70", "LTO4 U320");
		ids.put("A1700D71", "LTO4 HH SAS");
		ids.put("A1700D51", "LTO4 HH U320");
		ids.put("A1700D66", "LTO4 HH FC");
		ids.put("A1700D7B", "LTO4 HH FC V2");
		ids.put("A1700D7A", "LTO4 HH FC");
		
		ids.put("A1700D74", "LTO5 FH FC");
		ids.put("A1700D75", "LTO5 FH SAS");
		ids.put("A1700D76", "LTO5 HH FC");
		ids.put("A1700D77", "LTO5 HH SAS");
		
		String code = ids.get(codeLoadId);
		String device = ids.get(deviceLoadId);
		
		if (code != null && code.length() > 0)
		{
			ret = "The Firmware chosen is for "+code+".";
		}
		
		if (device != null && device.length() > 0)
		{
			if (ret != "")
			{
				ret += "\n";
			}
			ret += "The device is "+device+".";
		}
		
		return ret;
	}
	
	/*
	 * Interprets bytes as 32 bit integer.
	 */
	public static int getValueAsInt(byte[] data, int offset)
	{
		// Reads four bytes little-endian, with the byte at offset least significant: 12 34 56 78
		// gives 0x78563412. Each shifted byte is masked because Java bytes are signed and would
		// otherwise sign-extend into higher bits; offset + 3 must lie within data.
		return ((data[offset + 3] << 24) & 0xff000000) + ((data[offset + 2] << 16) & 0xff0000) + ((data[offset + 1] << 8) & 0xff00) + (data[offset + 0] & 0xff);
	}
	/*
	 * Interprets bytes as 32 bit integer.
	 */
	public static int getValueAsIntMoto(byte[] data, int offset)
	{
		// Same as getValueAsInt but big-endian, with the byte at offset most significant: 12 34 56
		// 78 gives 0x12345678. checkHWVersion and the dump check both use this order.
		return ((data[offset + 0] << 24) & 0xff000000) + ((data[offset + 1] << 16) & 0xff0000) + ((data[offset + 2] << 8) & 0xff00) + (data[offset + 3] & 0xff);
	}

	/**
	 * Width of the sliding window used to match text signatures; every marker checked below fits
	 * within eight characters.
	 */
	static final int MAX_CHECK_LEN = 8;

	/**
	 * Looks for dump or blob signatures in the first 256 bytes of a file, decompressing them first
	 * when the file reads as gzip. Sets FILE_DUMP or FILE_BLOB when a signature is found and ERROR
	 * with FILE_NOT_FOUND on an I/O failure; otherwise earlier codes stay in place.
	 */
	public void check4DumpAndBlobFileType(DataBean contentBean)
	{
		int offset;
		String fileName = contentBean.getStringValue("_FILENAME", 0);

		if (fileName == null)
		{
			fileName = contentBean.getStringValue(KEY_FILENAME, 0);
		}

		if ((fileName == null) || (fileName.equals("")))
		{
			return;
		}

		try
		{
			FileInputStream fin = new FileInputStream(fileName);
			byte[] buffer = new byte[256];
			int bytesRead = 0;
			// A gzip read is tried first; if the header is not gzip or reading throws, the raw
			// file is reopened from its start. A successful gzip read keeps the decompressed
			// bytes.
			try
			{
				GZIPInputStream in = new GZIPInputStream(fin);
				bytesRead = in.read(buffer);
			}
			catch (Exception e)
			{
				fin.close();
				fin = new FileInputStream(fileName);
			}
			// A read into a non-empty buffer returns at least 1 or -1, so bytesRead is still 0
			// only when the gzip attempt threw.
			if(bytesRead == 0)
			{
				bytesRead = fin.read(buffer, 0, buffer.length);
			}
			fin.close();

			// Tests the first four bytes as a big-endian int against the dump magic value; the
			// signature scan below still runs and may replace this code.
			if (getValueAsIntMoto(buffer,0) == -557122643) // 0xdecafbad
			{
				CitiCommandCodes.getInstance().setReturnCode(contentBean, "INFO");
				CitiCommandCodes.getInstance().setExtendedCode(contentBean, "FILE_DUMP");
				LoggerCommand.getInstance().execute("INFO", "FileCommand", "checkFileType", "File " + fileName + " is Dump");
			}

			// Fewer than eight bytes, including -1 for an empty gzip stream, leave no full window
			// to scan.
			if (bytesRead < MAX_CHECK_LEN)
			{
				return;
			}
			// Slides an eight-byte window one byte at a time, so 256 bytes give offsets 0 to 248.
			// Markers shorter than eight characters match at the window's start, and the first
			// matching window decides the result.
			for (offset = 0; offset <= bytesRead - MAX_CHECK_LEN; offset++)
			{
				// The bytes are decoded with the platform default charset.
				String signature = new String(buffer, offset, MAX_CHECK_LEN);

				if (signature.startsWith("EC Level")
				|| signature.startsWith("EC-NEW")
				|| signature.startsWith("PART_NUM")
				|| signature.startsWith("PARTNUM")
				|| signature.startsWith("PART-NO")
				|| signature.startsWith("D3I")
				|| signature.startsWith("rubmc")
				|| signature.startsWith("ememc")
				|| signature.startsWith("drvmc")
				|| signature.startsWith("diamc")
				|| signature.startsWith("peamc")
				|| signature.startsWith("ltomc")
				|| signature.startsWith("turmc")
				|| signature.startsWith("mc0")
				)
				{
					CitiCommandCodes.getInstance().setReturnCode(contentBean, "INFO");
					CitiCommandCodes.getInstance().setExtendedCode(contentBean, "FILE_DUMP");
					LoggerCommand.getInstance().execute("INFO", "FileCommand", "checkFileType", "File " + fileName + " is Dump");
					break;
				}
				if (signature.startsWith("BLB3"))
				{
					CitiCommandCodes.getInstance().setReturnCode(contentBean, "INFO");
					CitiCommandCodes.getInstance().setExtendedCode(contentBean, "FILE_BLOB");
					LoggerCommand.getInstance().execute("INFO", "FileCommand", "checkFileType", "File " + fileName + " is Blob");
					break;
				}
			}
		}
		catch (IOException e)
		{
			// Any I/O error outside the gzip attempt, including a failure to open the file, is
			// reported as FILE_NOT_FOUND.
			CitiCommandCodes.getInstance().setReturnCode(contentBean, "ERROR");
			CitiCommandCodes.getInstance().setExtendedCode(contentBean, "FILE_NOT_FOUND");
		}
	}

	/**
	 * Testing method.
	 *
	 * @param args
	 */
	public static void main(String[] args)
	{
		// Runs the CHECK action on two fixed paths with the same beans; results appear only as
		// codes on contentBean and as log output.
		FileCommand command = new FileCommand();

		DataBean configBean = new DataBean();
		DataBean contentBean = new DataBean();

		configBean.addValue("TYPE", FileCommand.VALUE_CONFIG_FILE);
		configBean.addValue("DATABEAN_ID", "file_CHECK");

		configBean.addValue(FileCommand.KEY_ACTION, FileCommand.VALUE_CHECK);
		contentBean.addValue(FileCommand.KEY_FILENAME, "C:/Documents and Settings/Administrator/.itdt-xe/output/1300000206.004.txt");

		command.execute(configBean, contentBean);

		configBean.setValues("TYPE", FileCommand.VALUE_CONFIG_FILE);
		configBean.setValues("DATABEAN_ID", "file_CHECK");

		configBean.setValues(FileCommand.KEY_ACTION, FileCommand.VALUE_CHECK);
		contentBean.setValues(FileCommand.KEY_FILENAME, "C:/Documents and Settings/Administrator/.itdt-xe/output/1300000206.004.blz");

		command.execute(configBean, contentBean);
	}
}
