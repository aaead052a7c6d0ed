// Stand-in for the RFIDIC server base's publish message (MQ publish/subscribe), which no registry serves.
package com.ibm.rfidic.utils.mq.pub;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The message kept in memory: values in the order they were set.
 */
public class PublishMessage implements IPublishMessage {

	private String sourceComponent;
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();

	public void setSourceComponent(String sourceComponent) {
		this.sourceComponent = sourceComponent;
	}

	public String getSourceComponent() {
		return sourceComponent;
	}

	public void setValue(String key, String value) {
		values.put(key, value);
	}

	public void setValue(String key, String[] values) {
		this.values.put(key, values == null ? null : values.clone());
	}

	public void setValue(String group, String key, String value) {
		group(group).put(key, value);
	}

	public void setValue(String group, String key, String[] values) {
		group(group).put(key, values == null ? null : values.clone());
	}

	public String getStringValue(String key) {
		Object value = values.get(key);
		return value instanceof String ? (String) value : null;
	}

	public Object getValue(String key) {
		return values.get(key);
	}

	public Object getValue(String group, String key) {
		Map<String, Object> g = groups.get(group);
		return g == null ? null : g.get(key);
	}

	private Map<String, Object> group(String group) {
		Map<String, Object> g = groups.get(group);
		if (g == null) {
			g = new LinkedHashMap<String, Object>();
			groups.put(group, g);
		}
		return g;
	}

	public String toString() {
		return "PublishMessage[" + sourceComponent + ", " + values + ", " + groups + "]";
	}
}
