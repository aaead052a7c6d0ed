package town.dataserver.blobdecoder;

import java.util.LinkedList;
import java.util.List;

import town.dataserver.blobdecoder.descriptor.FormatterValues;

/** A named column of an event; it holds one value per row. */
public class EventElement
{
	private final String name;
	private final LinkedList<EventElementData> values = new LinkedList<EventElementData>();

	public EventElement(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void addToList(String value)
	{
		addToList(value, null);
	}

	public void addToList(String value, FormatterValues formatter)
	{
		values.add(new EventElementData(value, formatter));
	}

	public int getValuesListSize()
	{
		return values.size();
	}

	public String getValue(int index)
	{
		return values.get(index).getValue();
	}

	/** the first value, or null when there is none */
	public String getFirst()
	{
		return values.isEmpty() ? null : values.getFirst().getValue();
	}

	public List getValuesList()
	{
		return values;
	}
}
