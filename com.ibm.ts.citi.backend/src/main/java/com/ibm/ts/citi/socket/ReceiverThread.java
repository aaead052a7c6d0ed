package com.ibm.ts.citi.socket;

import com.ibm.ts.citi.logging.LoggerCommand;
import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.model.ModelCommand;
import com.ibm.ts.citi.sequence.SequenceHandler;
import com.ibm.ts.citi.xml.XmlCommand;

import java.io.File;
import java.util.Vector;

/**
 * Waits in loop for next message
 * Once message is received, interpret and execute decipher-logic, look for proper sequence name
 * Once sequence name is generated, run sequence
 * 
 */

public class ReceiverThread implements Runnable
{
	private volatile boolean end = false;
	private DataBean id2Seq;
	private LoggerCommand logger = LoggerCommand.getInstance();
	private volatile DataBeanServer server;

	public ReceiverThread(DataBeanServer server)
	{
		this.server = server;
		ModelCommand modelCommand = ModelCommand.getInstance();

		// Extract sequence name based on the KEY(n)/COMP(n) tags inside the databean
		// KEY0 COMP0
		// KEY1 COMP1

		id2Seq = modelCommand.getDataBeanByCopy("app_GLOBAL");

	}

	@Override
	public void run()
	{
		ModelCommand modelCommand = ModelCommand.getInstance();
		DataBean dataBean = new DataBean();
		// Read once, before the loop. Entries at the same index of KEY0, COMP0, KEY1, COMP1 and
		// SEQ_CONFIG form one rule.
		Vector key0 = id2Seq.getAllValues("KEY0");
		Vector comp0 = id2Seq.getAllValues("COMP0");

		Vector key1 = id2Seq.getAllValues("KEY1");
		Vector comp1 = id2Seq.getAllValues("COMP1");
		while (end == false)
		{
			DataBeanServer currentServer = server;
			if (currentServer != null)
			{
				int result = currentServer.receiveDataBean(dataBean);
				switch (result)
				{
				case DataBeanServer.RC_DATABEAN_RECEIVED:
					// Message received
					logger.execute("INFO", "ReceiverThread", "run", "Received data: " + dataBean);

					if (dataBean != null)
					{
						String sequenceName = null;

						String sequence = null;

						// If the four lists differ in length, no message is dispatched.
						if ((key0.size() == key1.size()) && (comp0.size() == comp1.size())
								&& (key0.size() == comp0.size()))
						{
							for (int i = 0; i < key0.size(); i++)
							{
								String k0 = key0.get(i).toString();

								String c0 = comp0.get(i).toString();

								String d0 = null;
								if (dataBean.getValue(k0, 0) != null)
								{
									d0 = dataBean.getValue(k0, 0).toString();
								}

								// Compares the key's first value, ignoring case.
								if ((d0 != null) && (d0.equalsIgnoreCase(c0)))
								{
									String k1 = key1.get(i).toString();
									String c1 = comp1.get(i).toString();

									if (k1.equals("") || c1.equals(""))
									{
										// match on KEY0 only; a later entry may still override it
										sequence = id2Seq.getStringValue("SEQ_CONFIG", i);
										sequenceName = "content_remote-" + d0;
									} // if (k1.equals("") || c1.equals(""))
									else if (dataBean.getValue(k1, 0) != null)
									{
										String d1 = dataBean.getValue(k1, 0).toString();
										if ((d1 != null) && (d1.equalsIgnoreCase(c1)))
										{
											sequence = id2Seq.getStringValue("SEQ_CONFIG", i);
											sequenceName = "content_remote-" + d0 + "_" + d1;
											// A two-key match wins at once. For example, KEY0
											// value x and KEY1 value y give content_remote-x_y.
											break;
										}
									} // k1, c1

								} // key0, comp0
							} // for
						}
						else
						{
							logger.execute("SEVERE", "ReceiverThread", "run",
									"Wrong syntax in file app_GLOBAL - check nbr of KEY0, KEY1, COMP0, COMP1");
						}

						if (sequence != null && sequenceName != null)
						{

							// COMMAND_TYPE

							dataBean.setValue("TYPE", 0, "CONTENT-REMOTE");
							dataBean.setValue("DATABEAN_ID", 0, sequenceName);
							modelCommand.addDataBean(dataBean);

							// execute sequence
							new SequenceHandler(sequence, sequenceName, "").run();
						}
						else
						{
							logger.execute("INFO", "ReceiverThread", "run", "UNKNOWN MESSAGE KEY ");
						}

					}
					break; // break received

				case DataBeanServer.RC_FAILURE:
					String sequenceNameConnLost = "seq_ITDT-SocketLostConnection";
					File fileConnLost = new File(XmlCommand.getCitiConfigFilename(sequenceNameConnLost));
					// Without a readable config for the lost-connection sequence, the failure is
					// ignored and the loop receives again.
					if (fileConnLost.canRead())
					{
						DataBean databean = new DataBean();

						// start sequence handling section
						databean.addValue("DATABEAN_ID", "SocketLostConnection");
						databean.addValue("TYPE", "CONFIG-MODEL");
						ModelCommand.getInstance().addDataBean(databean);
						modelCommand.addDataBean(databean);
						new SequenceHandler(sequenceNameConnLost, "SocketLostConnection", "").run();
					}
					break;
				case DataBeanServer.RC_SOCKET_CLOSED:
					// Ends the loop; stop() also drops the server, so no further receive is tried.
					stop();
					break;

				} // switch returnCode

				// Wipes out content in this bean
				dataBean.clear();

			} // if server != null
		} // while end==false
	} // run

	/**
	 * Ends the receive loop and releases the server
	 */
	public void stop()
	{
		// With server null, the loop skips receiving and exits on its next check of end.
		end = true;
		server = null;
	}

	public static void main(String s[])
	{

	}
}
