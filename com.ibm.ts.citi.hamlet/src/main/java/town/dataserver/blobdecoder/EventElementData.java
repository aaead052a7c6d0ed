package town.dataserver.blobdecoder;

import town.dataserver.blobdecoder.descriptor.FormatterValues;

/** One value of an event element, with the formatting it is shown in (or null). */
public class EventElementData
{
	private String value;
	private final FormatterValues formatter;

	EventElementData(String value, FormatterValues formatter)
	{
		this.value = value;
		this.formatter = formatter;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public FormatterValues getFormatter()
	{
		return formatter;
	}
}
