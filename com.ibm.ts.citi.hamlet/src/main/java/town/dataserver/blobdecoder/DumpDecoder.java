package town.dataserver.blobdecoder;

import town.dataserver.tools.DataFormat;

/**
 * A decoder of drive dumps, whose data area is a chain of named records: at record start s, the
 * name length n at s+12, the name at s+16, at s+20+n the length L of the rest (the next record is
 * at s+28+n+L), element size at s+28+n, element count at s+32+n and the data at s+36+n.
 */
public abstract class DumpDecoder extends Decoder
{
	DumpDecoder(Blob blob)
	{
		super(blob);
	}

	/** the data of the record named name as trimmed text, or null when there is none */
	public static String getVPDEntry(byte[] data, String name, int startOffset)
	{
		int s = startOffset;
		while (s >= 0 && s + 36 <= data.length)
		{
			int n = DataFormat.getValueAsIntMoto(data, s + 12);
			if (n < 0 || (long) s + 36 + n > data.length)
				return null;
			long size = (long) DataFormat.getValueAsIntMoto(data, s + 28 + n) * DataFormat.getValueAsIntMoto(data, s + 32 + n);
			if (new String(data, s + 16, n).trim().equals(name))
				return size < 0 || s + 36 + n + size > data.length ? null
						: DataFormat.getFixedString(data, s + 36 + n, (int) size).trim();
			long next = (long) s + 28 + n + DataFormat.getValueAsIntMoto(data, s + 20 + n);
			if (next <= s || next > Integer.MAX_VALUE)
				return null;
			s = (int) next;
		}
		return null;
	}
}
