/*
 * Abstract base for endpoints that exchange DataBeans. Subclasses implement stop, the connection
 * check, and send and receive, each returning one of the RC_ codes. Subclasses read endGlobal to
 * refuse further traffic.
 */
package com.ibm.ts.citi.socket;

import com.ibm.ts.citi.logging.LoggerCommand;
import com.ibm.ts.citi.model.DataBean;

public abstract class DataBeanServer
{
	/**
	 * Return codes of sendDataBean and receiveDataBean; ReceiverThread's loop switches on them.
	 */
	static final int RC_DATABEAN_RECEIVED = 1;
	static final int RC_DATABEAN_SENT = 2;
	static final int RC_FAILURE = 3;
	static final int RC_SOCKET_CLOSED = 4;

	public static final String COULD_NOT_CONNECT = "Could not connect to Server!";
	public static final String ROOT_ACCESS_REQUIRED = "Root Access Required!";
	public static final String ITDT_ALREADY_STARTED = "ITDT Already Started!";

	protected boolean endGlobal = false;

	/**
	 * flush and close the connection
	 */
	public abstract void stop();

	public abstract boolean isConnected();

	public abstract int sendDataBean(DataBean dataBean);

	public abstract int receiveDataBean(DataBean dataBean);

	protected LoggerCommand logger;
}
