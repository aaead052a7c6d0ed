package com.ibm.ts.citi.plugin.hamlet.blobIO;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;

import com.ibm.ts.citi.common.CitiCommand;
import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.plugin.hamlet.View.HamletViewOpener;

import town.dataserver.blobdecoder.Blob;
import town.dataserver.blobdecoder.BlobFile;
import town.dataserver.blobdecoder.Event;
import town.dataserver.blobdecoder.descriptor.Descriptor;

/**
 * Reads a dump or drive-log file once into its events (one instance per file path) and hands them
 * out by name or number. Action "readEvent": content "_EVENT_NUMBER" (an index, or -1 to look up
 * "_EVENT_NAME") selects the event; "_EVENT_ORDER" gets its text and "EVENT_RAW_DATA" the Event,
 * both stay empty when there is no such event. The events are described by the hamlet bundle's
 * descriptor file.
 */
public class BlobCommand implements CitiCommand
{
	public static final String DESCRIPTOR_RESOURCE = "/resource/descriptor.xml";

	private static final HashMap<String, BlobCommand> instances = new HashMap<String, BlobCommand>();
	private static Descriptor descriptor;

	private final LinkedList events;

	private BlobCommand(String path)
	{
		events = new Blob(getDescriptor(), new int[0], true).decode(new BlobFile(path).loadFile());
	}

	public static synchronized BlobCommand getInstance(String path)
	{
		BlobCommand command = instances.get(path);
		if (command == null)
		{
			command = new BlobCommand(path);
			instances.put(path, command);
		}
		return command;
	}

	public static synchronized void removeInstance(String path)
	{
		instances.remove(path);
	}

	/** the descriptor of the events, read once */
	public static synchronized Descriptor getDescriptor()
	{
		if (descriptor == null)
		{
			try (InputStream in = BlobCommand.class.getResourceAsStream(DESCRIPTOR_RESOURCE))
			{
				descriptor = new Descriptor(in);
			}
			catch (Exception e)
			{
				throw new IllegalStateException("descriptor " + DESCRIPTOR_RESOURCE + " cannot be read", e);
			}
		}
		return descriptor;
	}

	public void execute(DataBean configBean, DataBean contentBean)
	{
		// the report configuration editor (config blob/REPORT-CONFIG.xml)
		if ("REPORT-CONFIG".equals(configBean.getValue("ACTION", 0)))
		{
			com.ibm.ts.citi.plugin.hamlet.View.AnalysisViewOpener.openReportConfig(configBean, contentBean);
			return;
		}
		// blob/READ.xml (ACTION READ): show the file in a view of the TownPerspective
		if ("READ".equals(configBean.getValue("ACTION", 0)))
		{
			HamletViewOpener.open(configBean, contentBean);
			return;
		}
		if (!"readEvent".equals(configBean.getValue("_ACTION", 0)))
			return;
		contentBean.clear("_EVENT_ORDER");
		contentBean.clear("EVENT_RAW_DATA");
		Event event = null;
		int number = -1;
		try
		{
			number = Integer.parseInt(String.valueOf(contentBean.getValue("_EVENT_NUMBER", 0)).trim());
		}
		catch (NumberFormatException e)
		{
			// no number: look up by name
		}
		if (number >= 0 && number < events.size())
			event = (Event) events.get(number);
		else if (number < 0)
		{
			Object name = contentBean.getValue("_EVENT_NAME", 0);
			for (Object o : events)
				if (((Event) o).getEventName() != null && ((Event) o).getEventName().equals(name))
				{
					event = (Event) o;
					break;
				}
		}
		if (event != null)
		{
			contentBean.setValue("_EVENT_ORDER", 0, event.getText());
			contentBean.setValue("EVENT_RAW_DATA", 0, event);
		}
	}
}
