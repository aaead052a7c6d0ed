package com.ibm.ts.citi.hamlet.panels;

import java.util.LinkedList;

import town.dataserver.blobdecoder.FieldFormattingData;

/**
 * One event of an opened dump as the event panels show it: its number in the dump, its name, its
 * text and the formatted spans (links, colours) of that text.
 */
public class EventModelData {

	public int number;
	public String name;
	public String text;
	public LinkedList<FieldFormattingData> formatting;

	public EventModelData(int number, String name, String text, LinkedList<FieldFormattingData> formatting) {
		this.number = number;
		this.name = name;
		this.text = text;
		this.formatting = formatting == null ? new LinkedList<FieldFormattingData>() : formatting;
	}

	@Override
	public String toString() {
		return number + " " + name;
	}
}
