// Stand-in for JSON4J (com.ibm.json.java), the maker's JSON library, which no registry serves.
package com.ibm.json.java;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A JSON object: a map whose entries are written in insertion order. */
public class JSONObject extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public void serialize(Writer writer) throws IOException {
		write(this, writer);
	}

	public String toString() {
		StringWriter out = new StringWriter();
		try {
			serialize(out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toString();
	}

	/** Writes a map, list, string, number, boolean or null as JSON text. */
	static void write(Object value, Writer out) throws IOException {
		if (value == null) {
			out.write("null");
		} else if (value instanceof Map) {
			out.write('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				if (!first) {
					out.write(',');
				}
				first = false;
				writeString(String.valueOf(e.getKey()), out);
				out.write(':');
				write(e.getValue(), out);
			}
			out.write('}');
		} else if (value instanceof List) {
			out.write('[');
			boolean first = true;
			for (Object item : (List<?>) value) {
				if (!first) {
					out.write(',');
				}
				first = false;
				write(item, out);
			}
			out.write(']');
		} else if (value instanceof Number || value instanceof Boolean) {
			out.write(value.toString());
		} else {
			// Any other value is written as its toString text in quotes; JSON4J's own JSONObject
			// rejects values of non-JSON types when they are put.
			writeString(value.toString(), out);
		}
	}

	private static void writeString(String s, Writer out) throws IOException {
		out.write('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"': out.write("\\\""); break;
			case '\\': out.write("\\\\"); break;
			case '\n': out.write("\\n"); break;
			case '\r': out.write("\\r"); break;
			case '\t': out.write("\\t"); break;
			default:
				if (c < 0x20) {
					out.write(String.format("\\u%04x", (int) c));
				} else {
					out.write(c);
				}
			}
		}
		out.write('"');
	}
}
