package com.ibm.ts.citi.hamlet.panels;

import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.plugin.hamlet.blobIO.BlobCommand;

import java.util.LinkedList;

import town.dataserver.blobdecoder.Event;
import town.dataserver.blobdecoder.FieldFormattingData;

/**
 * Reads the events of an opened dump into the list the event panels share.
 */
public class EventModel {

	/**
	 * Reads the events one by one through the BlobCommand (readEvent by number, from 0 until an
	 * event is missing) and appends them to dataModel.
	 *
	 * @param contentbean the bean the dump was opened with (not changed)
	 */
	public static void createEventModelData(BlobCommand blobio, DataBean contentbean, LinkedList<EventModelData> dataModel) {
		DataBean config = new DataBean();
		DataBean content = new DataBean();
		config.addValue("_ACTION", "readEvent");
		for (int i = 0;; i++) {
			content.clear();
			content.addValue("_EVENT_NUMBER", String.valueOf(i));
			blobio.execute(config, content);
			String text = content.getStringValue("_EVENT_ORDER", 0);
			if (text == null)
				break;
			Object raw = content.getValue("EVENT_RAW_DATA", 0);
			String name = "";
			LinkedList<FieldFormattingData> formatting = null;
			if (raw instanceof Event) {
				name = ((Event) raw).getEventName();
				// the spans belong to the text the read just made
				formatting = new LinkedList<FieldFormattingData>(((Event) raw).getFormattingData());
			}
			dataModel.add(new EventModelData(i, name, text, formatting));
		}
	}

	/**
	 * @return true when an event's name starts with prefix, e.g. "SCSI "
	 */
	public static boolean containElement(LinkedList<EventModelData> dataModel, String prefix) {
		for (EventModelData data : dataModel) {
			if (data.name != null && data.name.startsWith(prefix))
				return true;
		}
		return false;
	}
}
