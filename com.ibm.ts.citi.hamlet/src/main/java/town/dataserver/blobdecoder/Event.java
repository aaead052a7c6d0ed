package town.dataserver.blobdecoder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import town.dataserver.blobdecoder.descriptor.DescriptorElement;
import town.dataserver.blobdecoder.descriptor.DescriptorField;
import town.dataserver.blobdecoder.descriptor.FormatterValues;
import town.dataserver.tools.AclKeys;
import town.dataserver.tools.DataFormat;
import town.dataserver.tools.datadecoder.FieldDataDecoder;

/**
 * One decoded event: its raw blob entry, the descriptor element that describes it and the named
 * columns (elements) its fields decode into.
 */
public class Event
{
	private final Decoder decoder;
	private final boolean storeRaw;
	private byte[] raw;
	private int bodyOffset;
	private int treeIndex;
	private int repeatOffset;
	private String eventName;
	private DescriptorElement descElement;
	private final LinkedList<EventElement> elements = new LinkedList<EventElement>();

	private BreakConditionSet breakConditions;
	private List<String[]> matchList;
	private Map formatterMap;
	private int[] aclKeys;
	private LinkedList<FieldFormattingData> formatting = new LinkedList<FieldFormattingData>();

	public Event(Decoder decoder, boolean storeRaw)
	{
		this.decoder = decoder;
		this.storeRaw = storeRaw;
	}

	public Event(Decoder decoder)
	{
		this(decoder, false);
	}

	Decoder getDecoder()
	{
		return decoder;
	}

	/** keeps the bytes of the blob entry; the body starts at bodyOffset */
	public void storeEvent(byte[] buffer, int bodyOffset)
	{
		this.raw = buffer;
		this.bodyOffset = bodyOffset;
	}

	/** the stored blob entry, kept after decoding only when raw values are stored */
	public byte[] getRawData()
	{
		return raw;
	}

	public void setEventTreeIndex(int index)
	{
		treeIndex = index;
	}

	public void setDescElement(DescriptorElement element)
	{
		descElement = element;
		eventName = element.getName();
	}

	public String getEventName()
	{
		return eventName;
	}

	public void setEventName(String name)
	{
		eventName = name;
	}

	/** 1 when the event's elements are rows of a table, 0 otherwise */
	public void setRepeatOffset(int repeatOffset)
	{
		this.repeatOffset = repeatOffset;
	}

	public void addEventElement(EventElement element)
	{
		elements.add(element);
	}

	public EventElement getEventElementByName(String name)
	{
		for (EventElement e : elements)
			if (e.getName().equals(name))
				return e;
		return null;
	}

	public List<EventElement> getEventElements()
	{
		return elements;
	}

	/** keeps what decoding needs */
	public void prepare(int[] matchIndexes, BreakConditionSet breakConditions, List matchList, Map formatterMap,
			int[] aclKeys)
	{
		this.breakConditions = breakConditions;
		this.matchList = matchList;
		this.formatterMap = formatterMap;
		this.aclKeys = aclKeys;
	}

	/** decodes the body into elements by the descriptor element's fields */
	void decode()
	{
		elements.clear();
		decodeWith(descElement, elements);
		if (!storeRaw)
			raw = null;
	}

	/**
	 * Decodes the body with the fields of desc into the list. A repeating element decodes its
	 * fields row after row up to the end of the body or a row that meets its break condition
	 * (that row is dropped). Data that ends inside a field ends the decoding.
	 */
	void decodeWith(DescriptorElement desc, LinkedList<EventElement> into)
	{
		byte[] body = Arrays.copyOfRange(raw, bodyOffset, raw.length);
		int pos = 0;
		repeatOffset = desc.isRepeat() ? 1 : 0;
		try
		{
			do
			{
				int rowStart = pos;
				Map<String, String> row = new LinkedHashMap<String, String>();
				LinkedList<EventElement> rowElements = new LinkedList<EventElement>();
				for (DescriptorField f : desc.getFields())
					pos = decodeField(f, body, pos, row, rowElements);
				if (desc.isRepeat() && breakConditions != null && breakConditions.isBreak(desc.getBreakName(), row))
					break;
				for (EventElement e : rowElements)
				{
					EventElement target = element(into, e.getName());
					target.getValuesList().addAll(e.getValuesList());
				}
				if (pos == rowStart)
					break;
			}
			while (desc.isRepeat() && pos < body.length);
		}
		catch (IndexOutOfBoundsException | NegativeArraySizeException e)
		{
			// the data ends inside a field: what was decoded before stays
		}
	}

	private static EventElement element(LinkedList<EventElement> list, String name)
	{
		for (EventElement e : list)
			if (e.getName().equals(name))
				return e;
		EventElement e = new EventElement(name);
		list.add(e);
		return e;
	}

	private int decodeField(DescriptorField f, byte[] body, int pos, Map<String, String> row,
			LinkedList<EventElement> rowElements) throws IndexOutOfBoundsException
	{
		boolean visible = AclKeys.hasKey(f.aclKey, aclKeys);
		for (int k = 0; k < f.count; k++)
		{
			int start = pos;
			int length = f.length;
			String value;
			switch (f.type)
			{
				case "UINT":
					value = DataFormat.getMOTOVARINT(body, pos, length);
					break;
				case "HEX":
					value = DataFormat.getHEX(body, pos, length) + "H";
					break;
				case "STRING":
					value = DataFormat.getFixedString(body, pos, length).trim();
					break;
				case "LSTRING":
					length = DataFormat.getValueAsIntMoto(body, pos);
					start = pos + 4;
					value = DataFormat.getFixedString(body, start, length).trim();
					length += 4;
					break;
				case "DUMP":
					if (length == 0)
						length = body.length - pos;
					value = DataFormat.getHexDump(body, pos, length);
					break;
				case "VPD":
					return decodeVpd(body, pos, rowElements);
				default: // SKIP
					value = null;
			}
			if (body.length < pos + length)
				throw new IndexOutOfBoundsException("field " + f.name);
			pos += length;
			if (value == null)
				continue;
			value = lookup(f.match, value);
			row.put(f.name, value);
			if (!visible)
				continue;
			EventElement element = element(rowElements, f.name);
			if (!f.decoder.isEmpty())
				decodeByPlugIn(f, element, row, value, body, start, length);
			else
				element.addToList(value, f.formatter.isEmpty() || formatterMap == null ? null
						: (FormatterValues) formatterMap.get(f.formatter));
		}
		return pos;
	}

	private void decodeByPlugIn(DescriptorField f, EventElement element, Map<String, String> row, String value,
			byte[] body, int start, int length)
	{
		try
		{
			FieldDataDecoder plugIn = (FieldDataDecoder) Class.forName(f.decoder).getDeclaredConstructor().newInstance();
			plugIn.decodeData(element, new HashMap<String, String>(row), value, body, new int[] { start },
					new boolean[] { false }, new int[] { length });
		}
		catch (ReflectiveOperationException e)
		{
			element.addToList(value);
		}
	}

	/** the text the match table gives the value, or the value */
	private String lookup(String table, String value)
	{
		if (table.isEmpty() || matchList == null)
			return value;
		for (String[] m : matchList)
			if (m[0].equals(table) && m[1].equals(value))
				return m[2];
		return value;
	}

	/**
	 * VPD name/value entries from pos+8 to the end of the body into PARAM CODE and PARAM VALUE, an
	 * entry the descriptor labels also into the element of that label.
	 */
	private int decodeVpd(byte[] body, int pos, LinkedList<EventElement> rowElements)
	{
		EventElement codes = element(rowElements, "PARAM CODE");
		EventElement values = element(rowElements, "PARAM VALUE");
		int index = pos + 8;
		while (index + 8 <= body.length)
		{
			int nameLength = DataFormat.getValueAsIntMoto(body, index + 4);
			if (nameLength < 0 || index + 8 + nameLength + 20 > body.length)
				break;
			StringBuffer name = new StringBuffer();
			StringBuffer value = new StringBuffer();
			index += decoder.getVPDEntryName(body, index, name);
			index += decoder.getVPDEntryValue(body, index, value);
			codes.addToList(name.toString());
			values.addToList(value.toString().trim());
			String label = decoder.descriptor.getVpdLabel(name.toString());
			if (label != null)
				element(rowElements, label).addToList(value.toString().trim());
		}
		return body.length;
	}

	/**
	 * Sorts the rows by the values of the key columns (numbers by value); true when the event has
	 * all of them and so was sorted.
	 */
	public boolean sort(LinkedList<String> keyNames)
	{
		final LinkedList<EventElement> keys = new LinkedList<EventElement>();
		for (String name : keyNames)
		{
			EventElement e = getEventElementByName(name);
			if (e == null)
				return false;
			keys.add(e);
		}
		int rows = keys.getFirst().getValuesListSize();
		Integer[] order = new Integer[rows];
		for (int i = 0; i < rows; i++)
			order[i] = i;
		Arrays.sort(order, (a, b) -> {
			for (EventElement key : keys)
			{
				int c = compare(key.getValue(a), key.getValue(b));
				if (c != 0)
					return c;
			}
			return 0;
		});
		for (EventElement e : elements)
		{
			if (e.getValuesListSize() != rows)
				continue;
			List<EventElementData> old = new LinkedList<EventElementData>(e.getValuesList());
			List<EventElementData> values = e.getValuesList();
			for (int i = 0; i < rows; i++)
				values.set(i, old.get(order[i]));
		}
		return true;
	}

	private static int compare(String a, String b)
	{
		try
		{
			return Long.compare(Long.parseLong(a.trim()), Long.parseLong(b.trim()));
		}
		catch (NumberFormatException e)
		{
			return a.compareTo(b);
		}
	}

	/**
	 * The event as text: each element with one value as a line "name : value", then the elements
	 * with several values as a table, a line of the column names and one line per row, columns
	 * separated by " | ". A '§' in a value starts a new line. {@link #getFormattingData()} then
	 * holds the formatted spans of this text.
	 */
	public String getText()
	{
		StringBuilder sb = new StringBuilder();
		formatting = new LinkedList<FieldFormattingData>();
		LinkedList<EventElement> columns = new LinkedList<EventElement>();
		for (EventElement e : elements)
		{
			if (e.getValuesListSize() == 1 && repeatOffset == 0)
			{
				sb.append(e.getName()).append(" : ");
				append(sb, (EventElementData) e.getValuesList().get(0), "\n" + " ".repeat(e.getName().length() + 3));
				sb.append('\n');
			}
			else if (e.getValuesListSize() > 0)
				columns.add(e);
		}
		if (!columns.isEmpty())
		{
			int rows = 0;
			for (int i = 0; i < columns.size(); i++)
			{
				sb.append(i > 0 ? " | " : "").append(columns.get(i).getName());
				rows = Math.max(rows, columns.get(i).getValuesListSize());
			}
			sb.append('\n');
			for (int r = 0; r < rows; r++)
			{
				for (int i = 0; i < columns.size(); i++)
				{
					if (i > 0)
						sb.append(" | ");
					if (r < columns.get(i).getValuesListSize())
						append(sb, (EventElementData) columns.get(i).getValuesList().get(r), "\n    ");
				}
				sb.append('\n');
			}
		}
		return sb.toString();
	}

	private void append(StringBuilder sb, EventElementData data, String lineBreak)
	{
		String value = data.getValue() == null ? "" : data.getValue().replace("§", lineBreak);
		FormatterValues f = data.getFormatter();
		if (f != null)
			formatting.add(new FieldFormattingData(sb.length(), value.length(), f.getForeground(), f.getBackground(),
					f.getFontStyle(), f.isLink() ? FieldFormattingData.TYPE_LINK : FieldFormattingData.TYPE_PLAIN));
		sb.append(value);
	}

	/** the formatted spans of the text last made by {@link #getText()} */
	public LinkedList<FieldFormattingData> getFormattingData()
	{
		return formatting;
	}
}
