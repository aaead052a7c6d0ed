// Stand-in for JSON4J (com.ibm.json.java), the maker's JSON library, which no registry serves.
package com.ibm.json.java;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

/** A JSON array. */
public class JSONArray extends ArrayList<Object> {

	private static final long serialVersionUID = 1L;

	public void serialize(Writer writer) throws IOException {
		JSONObject.write(this, writer);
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
}
