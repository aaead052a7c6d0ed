package town.dataserver.blobdecoder.blobparts;

import town.dataserver.tools.DataFormat;

/**
 * Index of the sections of a dump file. Dump file layout (big-endian):
 * <pre>
 * @0    int32 0xDECAFBAD  dump magic
 * @4    int32 generation  (90, 92, 94 for LTO-6/7/8 dumps; 0 for drive logs)
 * @8    int32 N           number of sections
 * @12..127               flag bytes (a drive log marks its variant at the decoder's flag offset)
 * @128  N x {int32 type, int32 offset, int32 length}
 * </pre>
 * Section types are the TYPE_ constants.
 */
public class BlobIndex
{
	public static final int MAGIC = 0xDECAFBAD;
	public static final int TYPE_HEADER = 1;
	public static final int TYPE_DATA = 2;
	public static final int TYPE_MODE_SENSE = 3;
	public static final int TYPE_FID_LOG = 4;
	public static final int TYPE_SYMBOLS = 5;
	public static final int TYPE_TRACE = 6;
	public static final int TYPE_SHARED_MEMORY = 7;
	public static final int TYPE_CALIBRATION = 8;
	/** events given by their blob id: entries of int32 id, int32 version, int32 length and the data */
	public static final int TYPE_EVENTS = 9;
	public static final int INDEX_OFFSET = 128;

	private final byte[] file;

	public BlobIndex(byte[] file)
	{
		this.file = file;
	}

	/** true when the file starts with the dump magic and its index fits */
	public boolean isDump()
	{
		if (file == null || file.length < INDEX_OFFSET || DataFormat.getValueAsIntMoto(file, 0) != MAGIC)
			return false;
		int n = count();
		return n >= 0 && (long) INDEX_OFFSET + 12L * n <= file.length;
	}

	public int getGeneration()
	{
		return DataFormat.getValueAsIntMoto(file, 4);
	}

	int count()
	{
		return DataFormat.getValueAsIntMoto(file, 8);
	}

	/** a copy of the first section of the type, or null when there is none or it does not fit */
	public byte[] section(int type)
	{
		if (!isDump())
			return null;
		for (int i = 0; i < count(); i++)
		{
			int at = INDEX_OFFSET + 12 * i;
			int offset = DataFormat.getValueAsIntMoto(file, at + 4);
			int length = DataFormat.getValueAsIntMoto(file, at + 8);
			if (DataFormat.getValueAsIntMoto(file, at) == type && offset >= 0 && length >= 0
					&& (long) offset + length <= file.length)
			{
				byte[] section = new byte[length];
				System.arraycopy(file, offset, section, 0, length);
				return section;
			}
		}
		return null;
	}
}
