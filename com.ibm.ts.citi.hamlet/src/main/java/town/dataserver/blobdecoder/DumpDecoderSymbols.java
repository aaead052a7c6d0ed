package town.dataserver.blobdecoder;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import town.dataserver.blobdecoder.blobparts.BlobIndex;

/**
 * The symbol tables of a dump (its symbol section): ASCII lines, a line "KEY1=..." starts a key,
 * the lines after it up to the next key are its values; the text ends at a NUL or the section end.
 */
public class DumpDecoderSymbols
{
	private final Map<String, LinkedList<String>> tables = new LinkedHashMap<String, LinkedList<String>>();

	/** reads the symbol tables of a decompressed dump; throws when it has none */
	public void initialize(byte[] dump) throws Exception
	{
		byte[] section = new BlobIndex(dump).section(BlobIndex.TYPE_SYMBOLS);
		if (section == null)
			throw new Exception("no symbol tables in the dump");
		int end = 0;
		while (end < section.length && section[end] != 0)
			end++;
		LinkedList<String> values = null;
		for (String line : new String(section, 0, end, StandardCharsets.ISO_8859_1).split("\r?\n"))
		{
			if (line.startsWith("KEY1="))
			{
				values = new LinkedList<String>();
				tables.put(line.trim(), values);
			}
			else if (values != null && !line.trim().isEmpty())
				values.add(line.trim());
		}
	}

	public String[] getAllKeys()
	{
		return tables.keySet().toArray(new String[0]);
	}

	/** the values of the key, or null when there is no such key */
	public String[] getValuesForKey(String key)
	{
		LinkedList<String> values = tables.get(key);
		return values == null ? null : values.toArray(new String[0]);
	}

	/**
	 * Every key and value that contains one of the terms (trimmed, ignoring case), as lines
	 * grouped under their key: "KEY1=...\n    value\n".
	 */
	public String search(String[] terms)
	{
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, LinkedList<String>> table : tables.entrySet())
		{
			boolean keyHit = contains(table.getKey(), terms);
			StringBuilder hits = new StringBuilder();
			for (String value : table.getValue())
				if (keyHit || contains(value, terms))
					hits.append("    ").append(value).append('\n');
			if (keyHit || hits.length() > 0)
				sb.append(table.getKey()).append('\n').append(hits);
		}
		return sb.toString();
	}

	private static boolean contains(String text, String[] terms)
	{
		for (String term : terms)
		{
			String t = term.trim().toLowerCase();
			if (!t.isEmpty() && text.toLowerCase().contains(t))
				return true;
		}
		return false;
	}
}
