package com.ibm.ts.citi.plugin.hamlet.gumex;

/**
 * One fault symptom code and the text of its section in the FSC database: a title line such as
 * "1A2B: Drive fault", then lines that start with their key ("DESC:", "FLAG:", "SCD:", ...); a line
 * that starts with a blank continues the one before.
 */
public class GumexFSCModelFSCEntry extends GumexFSCModel {

	public String fsc;
	public String fscData;

	public GumexFSCModelFSCEntry(String fsc, String text) {
		this.fsc = fsc;
		this.fscData = text;
	}

	/**
	 * @param prefix the key the lines start with; "" gives the title line
	 * @return the line of this key with its continuation lines, each ending in '\n', or null when
	 *         the entry has no such line
	 */
	public String getStringValue(String prefix) {
		if (fscData == null)
			return null;
		String[] lines = fscData.split("\n");
		for (int i = 0; i < lines.length; i++) {
			if (!lines[i].startsWith(prefix))
				continue;
			StringBuilder sb = new StringBuilder(lines[i]).append('\n');
			if (prefix.length() > 0) {
				for (int j = i + 1; j < lines.length && lines[j].startsWith(" "); j++)
					sb.append(lines[j]).append('\n');
			}
			return sb.toString();
		}
		return null;
	}
}
