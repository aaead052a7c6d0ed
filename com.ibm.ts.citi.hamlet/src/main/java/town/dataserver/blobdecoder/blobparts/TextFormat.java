package town.dataserver.blobdecoder.blobparts;

import town.dataserver.tools.DataFormat;

public class TextFormat
{
	static final int MAX_LENGTH = 16;

	/** ASCII text at offset up to a NUL, at most 16 characters or the buffer end, trimmed */
	public static String readString(byte[] buffer, int offset)
	{
		int length = Math.max(0, Math.min(MAX_LENGTH, buffer.length - offset));
		return DataFormat.getFixedString(buffer, offset, length).trim();
	}
}
