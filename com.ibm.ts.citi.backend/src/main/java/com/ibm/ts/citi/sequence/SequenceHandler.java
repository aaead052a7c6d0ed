package com.ibm.ts.citi.sequence;

import com.ibm.ts.citi.common.CitiCommand;
import com.ibm.ts.citi.common.CitiCommandCodes;
import com.ibm.ts.citi.logging.LoggerCommand;
import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.model.ModelCommand;
import com.ibm.ts.citi.util.StackTraceToString;
import com.ibm.ts.citi.xml.XmlCommand;

import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * Runs a sequence: the steps of the XML file seq/&lt;name&gt;.xml below citi.config.dir, read
 * through XmlCommand from the sequence id, e.g. "seq_ITDT-Startup".
 * <pre>
 * &lt;SEQUENCE&gt;
 *   &lt;TYPE&gt;CONFIG-SEQUENCE&lt;/TYPE&gt;
 *   &lt;STEP CONFIG="xml_READ" CONTENT="#HOME#_SETTINGS"/&gt;
 *   &lt;STEP CONFIG="view_ITDT-STATUS-INFO" CONTENT=""/&gt;
 * &lt;/SEQUENCE&gt;
 * </pre>
 * Each step names a config bean (read from its XML file, e.g. xml_READ is xml/READ.xml) and a
 * content bean of the model; an empty CONTENT means the bean handed to this handler. A content
 * bean missing in the model is created there, so the steps of a sequence work on the same bean.
 * "#REPLACE#" in a step's ids stands for the replacement parameter.
 * The config's TYPE names the command (see COMMANDS), which is run with both beans. The sequence
 * ends after a step that leaves the key _BREAK in the content bean, or the return code ERROR: then
 * the view command gets ACTION ERROR with the sequence id, to show the extended code.
 */
public class SequenceHandler implements Runnable
{
	/** Keys of a sequence bean */
	public static final String KEY_STEP_CONFIG = "CONFIG";
	public static final String KEY_STEP_CONTENT = "CONTENT";
	/** Stands for the replacement parameter in a step's ids */
	public static final String REPLACE_MARKER = "#REPLACE#";

	/**
	 * TYPE of a config bean to the class of its command. Commands of bundles that depend on this
	 * one are loaded by name (the bundle's buddy policy lets this bundle see them).
	 */
	private static final Hashtable<String, String> COMMANDS = new Hashtable<String, String>();
	static
	{
		COMMANDS.put("CONFIG-XML", "com.ibm.ts.citi.xml.XmlCommand");
		COMMANDS.put("CONFIG-FILE", "com.ibm.ts.citi.file.FileCommand");
		COMMANDS.put("CONFIG-MODEL", "com.ibm.ts.citi.model.ModelCommand");
		COMMANDS.put("CONFIG-LOG", "com.ibm.ts.citi.logging.LoggerCommand");
		COMMANDS.put("CONFIG-SOCKET", "com.ibm.ts.citi.socket.SocketCommand");
		COMMANDS.put("CONFIG-VIEW", "com.ibm.ts.citi.plugin.citiview.views.CitiView");
		COMMANDS.put("CONFIG-BLOB", "com.ibm.ts.citi.plugin.hamlet.blobIO.BlobCommand");
		// the fault symptom code lookup window (a CustomCitiView)
		COMMANDS.put("CONFIG-FSC", "com.ibm.ts.citi.plugin.hamlet.View.FscView");
	}

	private String sequenceId;
	private String dataBeanId;
	private String replacement;
	/** the model's bean of dataBeanId when the sequence was made: a later bean of that id is another sequence's */
	private DataBean handedBean;

	private LoggerCommand logger = LoggerCommand.getInstance();

	/**
	 * @param sequenceId id of the sequence file, e.g. "seq_ITDT-Startup"
	 * @param dataBeanId id of the model bean the steps work on unless they name another
	 * @param replacement replaces "#REPLACE#" in the steps' ids; may be null or ""
	 */
	public SequenceHandler(String sequenceId, String dataBeanId, String replacement)
	{
		this.sequenceId = sequenceId;
		this.dataBeanId = dataBeanId;
		this.replacement = replacement;
		this.handedBean = dataBeanId == null ? null : ModelCommand.getInstance().getDataBean(dataBeanId);
	}

	public void run()
	{
		if (sequenceId == null)
			return;
		DataBean sequence = readConfig(sequenceId);
		int steps = sequence.size(KEY_STEP_CONFIG);
		if (steps == 0)
		{
			logger.execute("SEVERE", "SequenceHandler", "run", "Sequence " + sequenceId + " has no steps");
			return;
		}
		for (int i = 0; i < steps; i++)
		{
			String configId = replace(sequence.getStringValue(KEY_STEP_CONFIG, i));
			String contentId = replace(sequence.getStringValue(KEY_STEP_CONTENT, i));
			if (contentId == null || contentId.equals(""))
				contentId = dataBeanId;

			DataBean config = readConfig(configId);
			DataBean content = handedBean != null && dataBeanId.equals(contentId) ? handedBean : getContentBean(contentId);
			String type = config.getStringValue(CitiCommand.KEY_TYPE, 0);

			content.clear(CitiCommand.KEY_BREAK);
			content.clear(CitiCommandCodes.KEY_RC);
			logger.execute("FINE", "SequenceHandler", "run", sequenceId + " step " + i + ": " + type + " " + configId + " / " + contentId);
			if (!execute(type, config, content))
			{
				logger.execute("SEVERE", "SequenceHandler", "run", "Sequence " + sequenceId + " stopped at step " + i + ": no command for " + configId + " (TYPE " + type + ")");
				return;
			}
			if (CitiCommandCodes.VALUE_RC_ERROR.equals(CitiCommandCodes.getInstance().getReturnCode(content)))
			{
				logger.execute("WARNING", "SequenceHandler", "run", "Sequence " + sequenceId + " stopped at step " + i + ": " + CitiCommandCodes.getInstance().getExtendedCode(content));
				// the view shows the failing sequence and the extended code to the user
				DataBean error = new DataBean();
				error.addValue(CitiCommand.KEY_TYPE, "CONFIG-VIEW");
				error.addValue("ACTION", "ERROR");
				error.addValue("SEQUENCE", sequenceId);
				execute("CONFIG-VIEW", error, content);
				return;
			}
			if (content.containsKey(CitiCommand.KEY_BREAK))
			{
				logger.execute("INFO", "SequenceHandler", "run", "Sequence " + sequenceId + " ended by " + CitiCommand.KEY_BREAK + " at step " + i);
				return;
			}
		}
	}

	private String replace(String id)
	{
		if (id != null && replacement != null)
			return id.replace(REPLACE_MARKER, replacement);
		return id;
	}

	/**
	 * Reads a config bean from its XML file (also the views' field lists, see CitiView).
	 */
	public static DataBean readConfig(String id)
	{
		DataBean cfg = new DataBean();
		cfg.addValue(XmlCommand.KEY_ACTION, XmlCommand.VALUE_READ);
		DataBean bean = new DataBean();
		bean.addValue(CitiCommand.KEY_DATABEAN_ID, id);
		new XmlCommand().execute(cfg, bean);
		return bean;
	}

	/**
	 * @return the model's bean of this id, created there if it is missing
	 */
	private DataBean getContentBean(String id)
	{
		ModelCommand model = ModelCommand.getInstance();
		if (id == null)
			return new DataBean();
		synchronized (model)
		{
			DataBean bean = model.getDataBean(id);
			if (bean == null)
			{
				bean = new DataBean();
				bean.addValue(CitiCommand.KEY_DATABEAN_ID, id);
				model.addDataBean(bean);
				bean = model.getDataBean(id);
			}
			return bean;
		}
	}

	/**
	 * Runs the command of this TYPE: its static getInstance(), else getInstance(String) with the
	 * content's _FILENAME, else a new instance; then execute(config, content).
	 *
	 * @return false if there is no command for the TYPE
	 */
	private boolean execute(String type, DataBean config, DataBean content)
	{
		String className = (type == null) ? null : COMMANDS.get(type.toUpperCase());
		if (className == null)
			return false;
		try
		{
			Class<?> c = loadClass(className);
			Object command;
			Method getInstance = findMethod(c, "getInstance");
			if (getInstance != null)
				command = getInstance.invoke(null);
			else if ((getInstance = findMethod(c, "getInstance", String.class)) != null)
				command = getInstance.invoke(null, content.getStringValue("_FILENAME", 0));
			else
				command = c.getConstructor().newInstance();
			if (command instanceof CitiCommand)
				((CitiCommand) command).execute(config, content);
			else
				c.getMethod("execute", DataBean.class, DataBean.class).invoke(command, config, content);
			return true;
		}
		catch (Throwable t)
		{
			logger.execute("SEVERE", "SequenceHandler", "execute", type + ": " + StackTraceToString.convert(t));
			// an error code already set stays, so it can be shown
			if (!CitiCommandCodes.VALUE_RC_ERROR.equals(CitiCommandCodes.getInstance().getReturnCode(content)))
			{
				CitiCommandCodes.getInstance().setReturnCode(content, CitiCommandCodes.VALUE_RC_ERROR);
				CitiCommandCodes.getInstance().setExtendedCode(content, CitiCommandCodes.VALUE_EC_UI_EXCEPTION);
			}
			return true;
		}
	}

	private static Class<?> loadClass(String className) throws ClassNotFoundException
	{
		try
		{
			return Class.forName(className, true, SequenceHandler.class.getClassLoader());
		}
		catch (ClassNotFoundException e)
		{
			ClassLoader context = Thread.currentThread().getContextClassLoader();
			if (context == null)
				throw e;
			return Class.forName(className, true, context);
		}
	}

	private static Method findMethod(Class<?> c, String name, Class<?>... args)
	{
		try
		{
			Method m = c.getMethod(name, args);
			if (java.lang.reflect.Modifier.isStatic(m.getModifiers()))
				return m;
		}
		catch (NoSuchMethodException e)
		{
		}
		return null;
	}
}
