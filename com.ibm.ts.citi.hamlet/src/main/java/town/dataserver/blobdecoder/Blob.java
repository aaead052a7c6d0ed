package town.dataserver.blobdecoder;

import java.io.IOException;
import java.util.LinkedList;

import town.dataserver.blobdecoder.descriptor.Descriptor;

/**
 * One opened dump: picks the decoder that reads it (LTO-6/7/8 dumps by generation, drive logs by
 * header signature and variant flag), unpacks a gzip-compressed file first, and keeps the events.
 */
public class Blob
{
	public boolean DEBUG = false;
	public Descriptor descriptor;
	public int[] ACLKeyList;
	public boolean storeRawValues;

	public Blob(Descriptor descriptor, int[] aclKeyList, boolean storeRawValues)
	{
		this.descriptor = descriptor;
		this.ACLKeyList = aclKeyList;
		this.storeRawValues = storeRawValues;
	}

	/** decodes the file bytes into the event list (summary first) */
	public LinkedList decode(byte[] data)
	{
		try
		{
			data = new DumpCompressedFileDecoder().decode(data);
		}
		catch (IOException e)
		{
			// not compressed: read as it is
		}
		BlobDecoder[] decoders = { new Gen6DumpDecoder(this), new Gen7DumpDecoder(this), new Gen8DumpDecoder(this),
				new DriveLogBlobDecoderV3(this), new DriveLogBlobDecoderV2(this), new DriveLogBlobDecoder(this) };
		BlobDecoder decoder = new BlobDecoder(this);
		for (BlobDecoder d : decoders)
			if (d.accepts(data))
			{
				decoder = d;
				break;
			}
		return decoder.buildEventListFromFile(data);
	}

	/** the first event whose name ends with suffix, or null */
	public static Event getEventByEndOfName(LinkedList events, String suffix)
	{
		for (Object o : events)
			if (((Event) o).getEventName() != null && ((Event) o).getEventName().endsWith(suffix))
				return (Event) o;
		return null;
	}

	/** the first event of the name whose element holds the value, or null */
	public static Event getEventByNameAndValue(LinkedList events, String eventName, String elementName, String value)
	{
		for (Object o : events)
		{
			Event e = (Event) o;
			EventElement element = e.getEventElementByName(elementName);
			if (eventName.equals(e.getEventName()) && element != null)
				for (int i = 0; i < element.getValuesListSize(); i++)
					if (value.equals(element.getValue(i)))
						return e;
		}
		return null;
	}
}
