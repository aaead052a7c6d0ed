package com.ibm.ts.citi.about;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.osgi.framework.Bundle;

/**
 * Collects information of open source code in use by
 * the bundles and plugins.
 *
 */
public class OpenSourceIdentifier {

	/**
	 * Maps a component name to the entries read from its table row: single-line list items and
	 * link texts.
	 */
	private Map<String, Vector<String>> ossMap;
	private Bundle[] bundles;
	private Vector<String> materials;
	private Vector<String> plugins;
	/**
	 * Cleared when the URL cannot be parsed or opened; checkUsedBundles then reports only "URL is
	 * invalid."
	 */
	private boolean isURLValid = true;

	/**
	 * Constructor that identifies the open source used.
	 * @param htmlString A String that identifies the internet
	 *                   address where information can be retrieved from.
	 * @param bundles An array of registered bundles.
	 * @throws IOException Exception thrown when necessary information
	 *                     cannot be retrieved.
	 */
	public OpenSourceIdentifier(String htmlString, Bundle[] bundles) throws IOException {
		this.bundles = bundles;
		ossMap = new HashMap<String, Vector<String>>();
		materials = null;
		plugins = null;
		createLisFromOSSUrl(htmlString);
	}

	/**
	 * Retrieve information from the given internet address.
	 * @param htmlString A String that identifies the internet
	 *                   address where information can be retrieved from.
	 * @throws IOException Exception thrown when necessary information
	 *                     cannot be retrieved.
	 */
	private void createLisFromOSSUrl(String htmlString) throws IOException {

		URL u;
		InputStream in = null;

		// A bad or unreachable URL is recorded instead of thrown, so construction still succeeds.
		try {
			u = new URL(htmlString);
			in = u.openStream();
		} catch (MalformedURLException e) {
			isURLValid = false;
			return;
		} catch (IOException e) {
			isURLValid = false;
			return;
		}
		InputStreamReader r = new InputStreamReader(in);
		BufferedReader br = new BufferedReader(r);
		try {
		String s = br.readLine();
		String ossCompName = "";
		boolean start = false;

		while (s != null) {

			// Parsing is line based: rows are read only after the first line starting with
			// "<table", and each tag must start its own line.
			if (s.startsWith("<table")) {
				start = true;
			}

			if (start) {
				// The component name is expected on the line right after "<tr>", wrapped in td
				// tags.
				if (s.startsWith("<tr>")) {

					// read first line to get name of component
					s = br.readLine();
					if (s == null) {
						break;
					}
					s = s.replace("<td>", "");
					s = s.replace("</td>", "");
					ossCompName = s.trim();

					Vector<String> v = new Vector<String>();

					s = br.readLine();

					while ((s != null) && (!s.endsWith("</tr>"))) {
						s = br.readLine();
						if (s == null) {
							break;
						}

						// read lines to get data of internet address
						// which point to dependencies
						if ((s.startsWith("<li>")) && (s.endsWith("</li>"))) {
							s = s.replace("<li>", "");
							s = s.replace("</li>", "");
							v.add(s.trim());
						}

						if (s.endsWith("<li>")) {
							do {
								if ((s.startsWith("<a href=") && (s.endsWith("</a>")))) {
									// Example: "<a href=\"x\">lib_1.0</a>" splits into "", "a
									// href=\"x\"", "lib_1.0" and "/a"; the link text is at index
									// 2.
									String ret[] = s.split("[<>]");
									if ((ret != null) && (ret.length == 4)) {
										v.add(ret[2]);
									}
								}
								s = br.readLine();
							} while ((s != null) && (!s.equalsIgnoreCase("</li>")));
						}
					} // while
					// A repeated component name replaces the earlier entry.
					ossMap.put(ossCompName, v);
				} // if
			} // end start
			s = br.readLine();
		}
		} finally {
			br.close();
		}
	}

	/**
	 * Create a pretty string containing plug-in related
	 * information.
	 * @return A pretty string containing plug-in related
	 *         information.
	 */
	public String checkUsedBundles() {

		StringBuffer sb = new StringBuffer();

		// Both lists are rebuilt on each call, so repeated calls don't accumulate entries.
		materials = new Vector<String>();
		plugins = new Vector<String>();

		if (!isURLValid) {
			String text = "URL is invalid.";
			materials.add(text);
			return text;
		}


		// check used bundles/plugins
		for (Bundle b : bundles) {

			String bName = b.getSymbolicName();
			Object version = b.getHeaders().get("Bundle-Version");
			String bVersion = version != null ? version.toString() : "";

			// Each component is matched at most once per bundle, but one bundle may match several
			// components.
			outer:
			for (String key : ossMap.keySet()) {

				Vector<String> values = ossMap.get(key);
				for (String s : values) {
					// A substring match: the entry only has to contain the symbolic name followed
					// by an underscore.
					if (s.contains(bName + "_")) {

						String cont = bName + "_" + bVersion + "-->" + key + "(" + s + ")";
						plugins.add(cont);

						// Each component is listed once, in first-match order.
						if (!materials.contains(key)) {
							materials.add(key);
						}

						continue outer;
					} // end if
				}
			} // end keyset
		}

		for (String key : materials) {
			sb.append(key);
			sb.append(System.getProperty("line.separator"));
		}

		return sb.toString();
	}

	/**
	 * Get material related information.
	 * @return Vector of related material.
	 */
	public Vector<String> getMaterialsData() {
		// Computed on first request; with an invalid URL this holds the message and plugins stays
		// empty.
		if (materials == null) {
			checkUsedBundles();
		}
		return materials;
	}

	/**
	 * Get plug-in related information.
	 * @return Vector of plug-in related information.
	 */
	public Vector<String> getPluginsData() {
		if (plugins == null) {
			checkUsedBundles();
		}
		return plugins;
	}
}
