// Stand-in for the RFIDIC server base's message catalogue, which no registry serves.
package com.ibm.rfidic.messages;

import com.ibm.rfidic.utils.messages.IMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Looks messages up by id in the message files that ship with the code using them: every
 * classpath resource named {@value #RESOURCE} (UTF-8 properties) is read once and merged. A file
 * holds "&lt;id&gt;=message" and optionally "&lt;id&gt;.description" and "&lt;id&gt;.suggestion";
 * "{0}", "{1}" ... are replaced by the inserts.
 */
public final class RFIDICMessages {

	public static final String RESOURCE = "rfidic-messages.properties";

	private static Properties catalogue;

	private RFIDICMessages() {
	}

	public static IMessage getMessage(int id, Object... inserts) {
		Properties texts = catalogue();
		String key = Integer.toString(id);
		String message = texts.getProperty(key);
		if (message == null) {
			message = "Message " + id + " is not in the catalogue" + (inserts.length == 0 ? "" : " " + java.util.Arrays.toString(inserts));
		}
		return new Message(key, insert(message, inserts), insert(texts.getProperty(key + ".description", ""), inserts),
				insert(texts.getProperty(key + ".suggestion", ""), inserts));
	}

	private static String insert(String text, Object[] inserts) {
		for (int i = 0; i < inserts.length; i++) {
			text = text.replace("{" + i + "}", String.valueOf(inserts[i]));
		}
		return text;
	}

	private static synchronized Properties catalogue() {
		if (catalogue == null) {
			Properties texts = new Properties();
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			if (loader == null) {
				loader = RFIDICMessages.class.getClassLoader();
			}
			try {
				Enumeration<URL> files = loader.getResources(RESOURCE);
				while (files.hasMoreElements()) {
					try (InputStream in = files.nextElement().openStream()) {
						texts.load(new InputStreamReader(in, StandardCharsets.UTF_8));
					}
				}
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read " + RESOURCE, e);
			}
			catalogue = texts;
		}
		return catalogue;
	}

	private static final class Message implements IMessage {
		private final String id;
		private final String message;
		private final String description;
		private final String suggestion;

		Message(String id, String message, String description, String suggestion) {
			this.id = id;
			this.message = message;
			this.description = description;
			this.suggestion = suggestion;
		}

		public String getIdAndMessage() {
			return id + ": " + message;
		}

		public String getMessage() {
			return message;
		}

		public String getDescription() {
			return description;
		}

		public String getSuggestion() {
			return suggestion;
		}

		public String toString() {
			return getIdAndMessage();
		}
	}
}
