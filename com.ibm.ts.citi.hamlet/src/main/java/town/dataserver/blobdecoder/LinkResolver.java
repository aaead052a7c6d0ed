package town.dataserver.blobdecoder;

import java.util.Map;

import town.dataserver.blobdecoder.descriptor.FormatterValues;

public class LinkResolver
{
	/**
	 * The formatter named formatterKey when text starts with a four-digit hex code and ':' (an FSC
	 * like "1A2B: description", which a click looks up), else null.
	 */
	static FormatterValues resolve(String formatterKey, String text, Map formatterMap)
	{
		if (text == null || !text.matches("[0-9A-Fa-f]{4}:.*"))
			return null;
		return (FormatterValues) formatterMap.get(formatterKey);
	}
}
