package town.dataserver.blobdecoder;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import town.dataserver.tools.DataFormat;

/**
 * Builds the body of the "DUMP Header" event (blob 0x504D5544 version 1): for each slot 0..32 an
 * int32 length followed by that many ASCII bytes; an unset slot has length 0.
 */
public class HeaderBuilder
{
	public static final int SLOTS = 33;
	private final String[] slots = new String[SLOTS];

	public void put(int slot, String value)
	{
		slots[slot] = value;
	}

	public byte[] build()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] len = new byte[4];
		for (String s : slots)
		{
			byte[] text = s == null ? new byte[0] : s.getBytes(StandardCharsets.ISO_8859_1);
			DataFormat.setUnsignedLONG(text.length, len, 0);
			out.write(len, 0, 4);
			out.write(text, 0, text.length);
		}
		return out.toByteArray();
	}
}
