package com.ibm.ts.citi.common;

import com.ibm.ts.citi.model.DataBean;

/**
 *  This interface is required to create a class path between
 *  each plugin. The implementation of all commands should follow
 *  the outlined syntax as follows.
 *  <p>
 *  <pre>
 *  public class DefaultInputCommand implements CitiCommand
 *  {
 *      private static DefaultInputCommand command;
 *      private DefaultInputCommand () {}
 *      public static DefaultInputCommand getInstance()
 *      {
 *          synchronized (DefaultInputCommand.class)
 *          {
 *              if (command == null)
 *                  command = new DefaultInputCommand ();
 *          }
 *          return command;
 *      }
 *  }
 *  </pre>
 */
public interface CitiCommand {

	/** Key of the command sequence. */
	public static final String KEY_TYPE = "TYPE";
	/** Key of the command sequence that will be executed next
	 *  referenced by its ID. */
	public static final String KEY_DATABEAN_ID = "DATABEAN_ID";
	/** Key of the break command. */
	public static final String KEY_BREAK = "_BREAK";
	/** Key of the start up command. */
	public static final String KEY_STARTUP_BEANID = "StartupBean";
	/** Key of the socket connect command. */
	public static final String KEY_SOCKET_LOST_CONNECTION_BEANID =
		"SocketLostConnection";
	/** Key of the start up sequence. */
	public static final String KEY_STARTUP_SEQ = "seq_ITDT-Startup";
	/** Key of the first start up sequence. */
	public static final String KEY_FIRSTSTARTUP_SEQ = "seq_ITDT-FirstStartup";
	/** Key of the first socket lost connection sequence. */
	public static final String KEY_SEQ_SOCKET_LOST_CONNECTION =
		"seq_ITDT-SocketLostConnection";
	/** Key of the shut down sequence. */
	public static final String KEY_SHUTDOWN_SEQ = "seq_ITDT-SHUTDOWN";

	/**
	 * Execute command.
	 * @param configBean Configuration data.
	 * @param contentBean Content data.
	 */
	public void execute(DataBean configBean, DataBean contentBean);
}
