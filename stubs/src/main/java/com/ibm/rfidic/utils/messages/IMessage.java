// Stand-in for the RFIDIC server base's catalogue message, which no registry serves.
package com.ibm.rfidic.utils.messages;

public interface IMessage {

	/** @return "&lt;id&gt;: &lt;message&gt;" */
	String getIdAndMessage();

	String getMessage();

	String getDescription();

	String getSuggestion();
}
