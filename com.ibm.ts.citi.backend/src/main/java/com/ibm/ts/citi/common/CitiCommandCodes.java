package com.ibm.ts.citi.common;

import com.ibm.ts.citi.model.DataBean;

/**
 * This is a Singleton class, only one instance of this class is allowed.
 */
public class CitiCommandCodes {

	/* ================================================================*/
	/*  instance variables                                             */
	/* ================================================================*/
	private static CitiCommandCodes command;

	/* ================================================================*/
	/*  constants                                                      */
	/* ================================================================*/

	/** Return code key of the command response. */
	public static final String KEY_RC = "_CMD_KEY_RC";
	/** Extended code key of the command response. */
	public static final String KEY_EC = "_CMD_KEY_EC";
	/** Return code that signals no error. */
	public static final String VALUE_RC_NO_ERROR = "NO_ERROR";
	/** Return code that signals an error. */
	public static final String VALUE_RC_ERROR = "ERROR";
	/** Return code that signals a warning. */
	public static final String VALUE_RC_WARNING = "WARNING";
	/** Return code that signals an information. */
	public static final String VALUE_RC_INFO = "INFO";

	/** Extended code that signals no error. */
	public static final String VALUE_EC_NO_ERROR = "NO_ERROR";
	/** Extended code that signals an invalid configuration was detected. */
	public static final String VALUE_EC_UI_INVALID_CONFIG = "UI_INVALID_CONFIG";
	/** Extended code that signals a file open related error. */
	public static final String VALUE_EC_UI_FILE_OPEN = "UI_FILE_OPEN";
	/** Extended code that signals a compressing related error. */
	public static final String VALUE_EC_UI_COMPRESS = "UI_COMPRESS";
	/** Extended code that signals a message box related error. */
	public static final String VALUE_EC_UI_MESSAGE_BOX = "UI_MESSAGE_BOX";
	/** Extended code that signals an error caused by a non-existing message box. */
	public static final String VALUE_EC_UI_MESSAGE_BOX_NOT_EXIST =
		"UI_MESSAGE_BOX_NOT_EXIST";
	/** Extended code that signals an error caused by an invalid handler. */
	public static final String VALUE_EC_UI_HANDLER_IS_NULL = "UI_HANDLER_IS_NULL";
	/** Extended code that signals an error caused by a non-existing handler. */
	public static final String VALUE_EC_UI_HANDLER_NOT_EXIST =
		"UI_HANDLER_NOT_EXIST";
	/** Extended code that signals an error caused by a NullPointerException. */
	public static final String VALUE_EC_UI_NULL_POINTER = "UI_NULL_POINTER";
	/** Extended code that signals an Exception related error. */
	public static final String VALUE_EC_UI_EXCEPTION = "UI_EXCEPTION";
	/** Extended code that signals an error caused by invalid test case. */
	public static final String VALUE_EC_UI_NO_TESTS_ARE_RUNNING =
		"UI_NO_TESTS_ARE_RUNNING";
	/** Extended code that signals test cases are running. */
	public static final String VALUE_EC_UI_TESTS_ARE_RUNNING =
		"UI_TESTS_ARE_RUNNING";
	/** Extended code that signals no control is related to the command. */
	public static final String VALUE_EC_UI_CONTROL_DISPOSED =
		"UI_CONTROL_DISPOSED";
	/** Extended code that signals a recall related error. */
	public static final String VALUE_EC_UI_RECALL_ACTION = "UI_RECALL_ACTION";
	/** Extended code that signals the socket has been shut down. */
	public static final String VALUE_EC_UI_SID_VALID = "UI_SID_VALID";
	/** Extended code that signals the sender thread couldn't be started. */
	public static final String VALUE_EC_SOCKET_START_SENDER =
		"SOCKET_START_SENDER";
	/** Extended code that signals the receiver thread couldn't be started. */
	public static final String VALUE_EC_SOCKET_START_RECEIVER =
		"SOCKET_START_RECEIVER";
	/** Extended code that signals the sender couldn't reach the receiver side. */
	public static final String VALUE_EC_SOCKET_NOT_CONNECTED =
		"SOCKET_NOT_CONNECTED";
	/** Extended code that signals the socket is busy. */
	public static final String VALUE_EC_SOCKET_BUSY = "SOCKET_BUSY";
	/** Extended code that signals the received data are neither config
	 *  nor content. */
	public static final String VALUE_EC_TRL_CONFIG_OR_CONTENT =
		"TRL_CONFIG_OR_CONTENT";
	/** Extended code that signals no compression is performed. */
	public static final String VALUE_EC_TRL_NO_COMPRESSION =
		"TRL_NO_COMPRESSION";
	/** Extended code that signals invalid blob data are detected. */
	public static final String VALUE_EC_BLB_INVALID_BLOB = "BLB_INVALID_BLOB";
	/** Extended code that signals file/directory name is invalid. */
	public static final String VALUE_EC_FILE_INVALID_NAME =
		"FILE_INVALID_NAME";
	/** Extended code that signals file/directory has not been found. */
	public static final String VALUE_EC_FILE_NOT_FOUND = "FILE_NOT_FOUND";
	/** Extended code that signals file/directory could not be created. */
	public static final String VALUE_EC_FILE_CREATE_ERROR =
		"FILE_CREATE_ERROR";
	/** Extended code that signals file/directory has not been readable. */
	public static final String VALUE_EC_FILE_READ_ERROR = "FILE_READ_ERROR";
	/** Extended code that signals file/directory has not been writable. */
	public static final String VALUE_EC_FILE_WRITE_ERROR = "FILE_WRITE_ERROR";
	/** Extended code that signals file might have to be splitted. */
	public static final String VALUE_EC_FILE_TO_BIG = "FILE_TO_BIG";
	/** Extended code that signals file has not been found, because data has
	 *  not been received completely. */
	public static final String VALUE_EC_FILE_TO_SMALL = "FILE_TO_SMALL";
	/** Extended code that signals file/directory has not been processable
	 *  by the file or directory operator, because of a security error, e.g. access
	 *  has been denied. */
	public static final String VALUE_EC_FILE_SECURITY = "FILE_SECURITY";
	/** Extended code that signals an attempt to read/write binary data
	 *  has failed. */
	public static final String VALUE_EC_FILE_BINARY = "FILE_BINARY";
	/** Extended code that signals an attempt to read/write ASCII data
	 *  has failed. */
	public static final String VALUE_EC_FILE_ASCII = "FILE_ASCII";
	/** Extended code that signals an attempt to create a dump file
	 *  has failed. */
	public static final String VALUE_EC_FILE_DUMP = "FILE_DUMP";
	/** Extended code that signals an attempt to read/write blob data
	 *  has failed. */
	public static final String VALUE_EC_FILE_BLOB = "FILE_BLOB";
	/** Extended code that signals a file has not been modified,
	 *  because the current load id does not match with the
	 *  load id in the memory. */
	public static final String VALUE_EC_FILE_LOADID_MISSMATCH =
		"FILE_LOADID_MISSMATCH";
	/** Extended code that signals the key has values. */
	public static final String VALUE_EC_TRL_HAVE_VALUES = "KEY_HAVE_VALUES";
	/** Extended code that signals the key has no values. */
	public static final String VALUE_EC_TRL_HAVE_NO_VALUES =
		"KEY_HAVE_NO_VALUES";

	/* ================================================================*/
	/*  constructor                                                    */
	/* ================================================================*/
	private CitiCommandCodes() {
	}

	/* ================================================================*/
	/*  CitiCommandCodes-method                                        */
	/* ================================================================*/
	public static CitiCommandCodes getInstance() {
		// Locking on the class object makes the check and the creation one step, so concurrent
		// first calls get the same instance.
		synchronized (CitiCommandCodes.class) {
			// Created once and never replaced.
			if (command == null)
				command = new CitiCommandCodes();
		}
		return command;
	}

	/* ================================================================*/
	/*  setReturnCode                                                  */
	/* ================================================================*/
	public void setReturnCode(DataBean db, String rc) {
		// A null bean is ignored. Any string is stored, not only VALUE_RC_* values, at value index
		// 0 under KEY_RC. VALUE_RC_NO_ERROR and VALUE_EC_NO_ERROR are the same string "NO_ERROR",
		// so only the key tells them apart.
		if (db != null)
			db.setValue(KEY_RC, 0, rc);
	}

	/* ================================================================*/
	/*  getReturnCode                                                  */
	/* ================================================================*/
	public String getReturnCode(DataBean db) {
		// Reads the index 0 value written by setReturnCode.
		if (db != null)
			return db.getStringValue(KEY_RC, 0);
		// A null bean gives null.
		return null;
	}

	/* ================================================================*/
	/*  setExtendedCode                                                */
	/* ================================================================*/
	public void setExtendedCode(DataBean db, String rc) {
		// The extended code is kept under its own key, so a bean can carry both, e.g. ERROR as
		// return code with FILE_NOT_FOUND as extended code.
		if (db != null)
			db.setValue(KEY_EC, 0, rc);
	}

	/* ================================================================*/
	/*  getExtendedCode                                                */
	/* ================================================================*/
	public String getExtendedCode(DataBean db) {
		// Reads the index 0 value written by setExtendedCode.
		if (db != null)
			return db.getStringValue(KEY_EC, 0);
		// A null bean gives null, as in getReturnCode.
		return null;
	}
}
