package town.dataserver.blobdecoder.blobparts;

/** One entry of a {@link DumpTable}: type, absolute offset and size of an area. */
public class DumpEntry
{
	private final int type;
	private final int offset;
	private final int size;

	DumpEntry(int type, int offset, int size)
	{
		this.type = type;
		this.offset = offset;
		this.size = size;
	}

	public int type()
	{
		return type;
	}

	public int offset()
	{
		return offset;
	}

	public int size()
	{
		return size;
	}
}
