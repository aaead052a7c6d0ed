package town.dataserver.blobdecoder.blobparts;

import town.dataserver.tools.DataFormat;

/**
 * Table of the areas of a buffer. At the table offset: int32 count, then count entries of
 * int32 type, int32 offset (absolute in the buffer), int32 size. An area starts with a 28-byte
 * area header; its values follow at offset + 28.
 */
public class DumpTable
{
	private final byte[] buffer;
	private final int tableOffset;

	public DumpTable(byte[] buffer, int tableOffset)
	{
		this.buffer = buffer;
		this.tableOffset = tableOffset;
	}

	/** number of entries; 0 when the table does not fit in the buffer */
	public int count()
	{
		if (tableOffset + 4 > buffer.length)
			return 0;
		int n = DataFormat.getValueAsIntMoto(buffer, tableOffset);
		if (n < 0 || (long) tableOffset + 4 + 12L * n > buffer.length)
			return 0;
		return n;
	}

	public DumpEntry entry(int index)
	{
		int at = tableOffset + 4 + 12 * index;
		return new DumpEntry(DataFormat.getValueAsIntMoto(buffer, at), DataFormat.getValueAsIntMoto(buffer, at + 4),
				DataFormat.getValueAsIntMoto(buffer, at + 8));
	}
}
