// Stand-in for the RFIDIC server base's publish message (MQ publish/subscribe), which no registry serves.
package com.ibm.rfidic.utils.mq.pub;

/**
 * A message handed to the subscribers of a topic: a source component plus values by key,
 * optionally gathered in named groups.
 */
public interface IPublishMessage {

	void setSourceComponent(String sourceComponent);

	String getSourceComponent();

	void setValue(String key, String value);

	void setValue(String key, String[] values);

	void setValue(String group, String key, String value);

	void setValue(String group, String key, String[] values);

	/** @return the value under key when it is a single string, else null */
	String getStringValue(String key);

	/** @return the value under key (String or String[]), or null */
	Object getValue(String key);

	/** @return the value under key in the group (String or String[]), or null */
	Object getValue(String group, String key);
}
