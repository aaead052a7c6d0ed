package com.ibm.ts.citi.socket;

import com.ibm.ts.citi.common.CitiCommand;
import com.ibm.ts.citi.common.CitiCommandCodes;
import com.ibm.ts.citi.logging.LoggerCommand;
import com.ibm.ts.citi.model.DataBean;

import java.util.Vector;

/**
 * Type:        Singleton
 *
 * Description: Owner of the connection to the back end (TYPE CONFIG-SOCKET).
 *              ACTION CONNECT starts the JniServer and the ReceiverThread that dispatches what
 *              comes back, SEND sends the content bean through the connected server, STOP ends
 *              both. A failed action sets the return code ERROR and the extended code
 *              SOCKET_NOT_CONNECTED (or SOCKET_START_RECEIVER) on the content bean.
 */
public class SocketCommand implements CitiCommand
{
	public static final String VALUE_CONFIG_SOCKET = "CONFIG-SOCKET";
	public static final String KEY_ACTION = "ACTION";
	public static final String VALUE_CONNECT = "CONNECT";
	public static final String VALUE_SEND = "SEND";
	public static final String VALUE_STOP = "STOP";
	/** Content key that gets the reason of a failed CONNECT */
	public static final String KEY_SOCKET_MESSAGE = "SOCKET_MESSAGE";

	private static SocketCommand command;

	private DataBeanServer server = null;
	private ReceiverThread receiver = null;
	/** Beans sent while the server is being built: JniServer sends its first bean from its
	 *  constructor, before it is handed back. */
	private Vector<DataBean> pending = null;

	private SocketCommand()
	{
	}

	public static SocketCommand getInstance()
	{
		synchronized (SocketCommand.class)
		{
			if (command == null)
				command = new SocketCommand();
		}
		return command;
	}

	public synchronized void execute(DataBean configBean, DataBean contentBean)
	{
		if (configBean == null || contentBean == null)
			return;
		String action = configBean.getStringValue(KEY_ACTION, 0);
		if (action == null)
			return;

		if (action.equalsIgnoreCase(VALUE_CONNECT))
		{
			connect(contentBean);
		}
		else if (action.equalsIgnoreCase(VALUE_SEND))
		{
			if (pending != null)
			{
				pending.add((DataBean) contentBean.clone());
				CitiCommandCodes.getInstance().setReturnCode(contentBean, CitiCommandCodes.VALUE_RC_NO_ERROR);
			}
			else if (server != null && server.sendDataBean(contentBean) == DataBeanServer.RC_DATABEAN_SENT)
			{
				CitiCommandCodes.getInstance().setReturnCode(contentBean, CitiCommandCodes.VALUE_RC_NO_ERROR);
			}
			else
			{
				CitiCommandCodes.getInstance().setReturnCode(contentBean, CitiCommandCodes.VALUE_RC_ERROR);
				CitiCommandCodes.getInstance().setExtendedCode(contentBean, CitiCommandCodes.VALUE_EC_SOCKET_NOT_CONNECTED);
			}
		}
		else if (action.equalsIgnoreCase(VALUE_STOP))
		{
			if (receiver != null)
				receiver.stop();
			receiver = null;
			if (server != null && server.isConnected())
				server.stop();
			CitiCommandCodes.getInstance().setReturnCode(contentBean, CitiCommandCodes.VALUE_RC_NO_ERROR);
		}
	}

	private void connect(DataBean contentBean)
	{
		if (server != null && server.isConnected())
		{
			CitiCommandCodes.getInstance().setReturnCode(contentBean, CitiCommandCodes.VALUE_RC_NO_ERROR);
			return;
		}
		pending = new Vector<DataBean>();
		try
		{
			server = new JniServer(false);
		}
		catch (Throwable t)
		{
			// JniServer reports a failed start as UnsatisfiedLinkError with the reason as message
			server = null;
			LoggerCommand.getInstance().execute("SEVERE", "SocketCommand", "connect", String.valueOf(t.getMessage()));
			CitiCommandCodes.getInstance().setReturnCode(contentBean, CitiCommandCodes.VALUE_RC_ERROR);
			CitiCommandCodes.getInstance().setExtendedCode(contentBean, CitiCommandCodes.VALUE_EC_SOCKET_NOT_CONNECTED);
			contentBean.setValue(KEY_SOCKET_MESSAGE, 0, t.getMessage());
			return;
		}
		finally
		{
			Vector<DataBean> sendNow = pending;
			pending = null;
			for (int i = 0; server != null && i < sendNow.size(); i++)
				server.sendDataBean(sendNow.get(i));
		}

		try
		{
			receiver = new ReceiverThread(server);
			new Thread(receiver, "ReceiverThread").start();
		}
		catch (Throwable t)
		{
			LoggerCommand.getInstance().execute("SEVERE", "SocketCommand", "connect", "ReceiverThread: " + t);
			CitiCommandCodes.getInstance().setReturnCode(contentBean, CitiCommandCodes.VALUE_RC_ERROR);
			CitiCommandCodes.getInstance().setExtendedCode(contentBean, CitiCommandCodes.VALUE_EC_SOCKET_START_RECEIVER);
			return;
		}
		CitiCommandCodes.getInstance().setReturnCode(contentBean, CitiCommandCodes.VALUE_RC_NO_ERROR);
	}
}
