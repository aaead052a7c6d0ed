package town.dataserver.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Byte and text helpers for dump data. "Moto" (Motorola order) means big-endian. Reads past the
 * end of a buffer throw ArrayIndexOutOfBoundsException, which the decoders catch.
 */
public class DataFormat
{
	/** writes the low 32 bits of value big-endian at offset */
	public static void setUnsignedLONG(long value, byte[] buffer, int offset)
	{
		for (int i = 0; i < 4; i++)
			buffer[offset + i] = (byte) (value >>> (24 - 8 * i));
	}

	/** signed 32-bit big-endian value */
	public static int getValueAsIntMoto(byte[] buffer, int offset)
	{
		return (int) getMOTOVARLONG(buffer, offset, 4);
	}

	/** unsigned 16-bit big-endian value */
	public static int getValueAsShortMoto(byte[] buffer, int offset)
	{
		return (int) getMOTOVARLONG(buffer, offset, 2);
	}

	/** signed 64-bit big-endian value */
	public static long getValueAsLongMoto(byte[] buffer, int offset)
	{
		return getMOTOVARLONG(buffer, offset, 8);
	}

	public static int getByteValueAsInt(byte b)
	{
		return b & 0xFF;
	}

	/** unsigned byte */
	public static int getUCHAR(byte[] buffer, int offset)
	{
		return buffer[offset] & 0xFF;
	}

	/** big-endian unsigned value of length bytes (at most 8) */
	public static long getMOTOVARLONG(byte[] buffer, int offset, int length)
	{
		long value = 0;
		for (int i = 0; i < length; i++)
			value = (value << 8) | (buffer[offset + i] & 0xFF);
		return value;
	}

	/** decimal text of a big-endian unsigned value of length bytes */
	public static String getMOTOVARINT(byte[] buffer, int offset, int length)
	{
		if (length >= 8)
			return Long.toUnsignedString(getMOTOVARLONG(buffer, offset, 8));
		return Long.toString(getMOTOVARLONG(buffer, offset, length));
	}

	/** hex text of a big-endian value of length bytes, e.g. "01A2" */
	public static String getMOTOVARHEX(byte[] buffer, int offset, int length)
	{
		return getHEX(buffer, offset, length);
	}

	/** unsigned 32-bit big-endian value */
	public static long getLONGMoto(byte[] buffer, int offset)
	{
		return getMOTOVARLONG(buffer, offset, 4);
	}

	/** unsigned 32-bit big-endian value as 8 hex digits */
	public static String getLONGMotoHEX(byte[] buffer, int offset)
	{
		return String.format("%08X", getLONGMoto(buffer, offset));
	}

	/** two lower-case hex digits */
	public static String getHEXCHAR(byte b)
	{
		return String.format("%02x", b & 0xFF);
	}

	/** hex digits of length bytes, upper case, no separators */
	public static String getHEX(byte[] buffer, int offset, int length)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++)
			sb.append(String.format("%02X", buffer[offset + i] & 0xFF));
		return sb.toString();
	}

	/** bits of length bytes, most significant first, bytes separated by a blank */
	public static String getBINARY(byte[] buffer, int offset, int length)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++)
		{
			if (i > 0)
				sb.append(' ');
			String bits = Integer.toBinaryString((buffer[offset + i] & 0xFF) | 0x100);
			sb.append(bits.substring(1));
		}
		return sb.toString();
	}

	/** hex dump, 16 bytes a line as "offset: hex  ascii", lines separated by '§' */
	public static String getHexDump(byte[] buffer, int offset, int length)
	{
		StringBuilder sb = new StringBuilder();
		for (int line = 0; line < length; line += 16)
		{
			int n = Math.min(16, length - line);
			if (line > 0)
				sb.append('§');
			sb.append(String.format("%04X: ", line));
			StringBuilder ascii = new StringBuilder();
			for (int i = 0; i < 16; i++)
			{
				if (i < n)
				{
					int b = buffer[offset + line + i] & 0xFF;
					sb.append(String.format("%02X ", b));
					ascii.append(b >= 0x20 && b < 0x7F ? (char) b : '.');
				}
				else
					sb.append("   ");
			}
			sb.append(' ').append(ascii);
		}
		return sb.toString();
	}

	/** ASCII text of length bytes, cut at the first NUL */
	public static String getFixedString(byte[] buffer, int offset, int length)
	{
		int end = offset;
		while (end < offset + length && buffer[end] != 0)
			end++;
		return new String(buffer, offset, end - offset, java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	/**
	 * LTO time stamp: 6 bytes big-endian, seconds since 1970, plus base seconds, as
	 * "yyyy-MM-dd HH:mm:ss" (UTC).
	 */
	public static String getValueAsLtoTime(byte[] buffer, int offset, long base)
	{
		return calcTimeForMilliSeconds((getMOTOVARLONG(buffer, offset, 6) + base) * 1000);
	}

	/**
	 * Firmware level from the 12-byte link level, e.g. "D3I1_A2B    " gives "D3I1_A2B"; with
	 * shortForm only the four characters before the '_' ("D3I1").
	 */
	public static String getFirmwareFromLinkLevel(byte[] linkLevel, boolean shortForm)
	{
		String level = getFixedString(linkLevel, 0, linkLevel.length).trim();
		if (shortForm && level.length() > 4)
			level = level.substring(0, 4);
		return level;
	}

	/** "yyyy-MM-dd HH:mm:ss" (UTC) of milliseconds since 1970 */
	public static String calcTimeForMilliSeconds(long milliSeconds)
	{
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		return df.format(new Date(milliSeconds));
	}
}
