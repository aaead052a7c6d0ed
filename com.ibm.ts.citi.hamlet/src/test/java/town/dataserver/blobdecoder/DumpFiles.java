package town.dataserver.blobdecoder;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import town.dataserver.blobdecoder.blobparts.BlobIndex;

/** Writes small dump files in the layout the decoders read (see BlobIndex and DumpDecoder). */
public class DumpFiles
{
	public static void putInt(byte[] b, int at, long v)
	{
		for (int i = 0; i < 4; i++)
			b[at + i] = (byte) (v >>> (24 - 8 * i));
	}

	public static void putLong(byte[] b, int at, long v)
	{
		putInt(b, at, v >>> 32);
		putInt(b, at + 4, v);
	}

	public static void ascii(byte[] b, int at, String s)
	{
		byte[] t = s.getBytes(StandardCharsets.ISO_8859_1);
		System.arraycopy(t, 0, b, at, t.length);
	}

	public static byte[] shorts(int... values)
	{
		byte[] b = new byte[2 * values.length];
		for (int i = 0; i < values.length; i++)
		{
			b[2 * i] = (byte) (values[i] >> 8);
			b[2 * i + 1] = (byte) values[i];
		}
		return b;
	}

	/** a named record: name length at +12, name at +16, rest length, element size and count, data */
	public static byte[] record(String name, int size, int count, byte[] data)
	{
		int n = name.length();
		byte[] r = new byte[36 + n + size * count];
		putInt(r, 12, n);
		ascii(r, 16, name);
		putInt(r, 20 + n, 8 + size * count);
		putInt(r, 28 + n, size);
		putInt(r, 32 + n, count);
		System.arraycopy(data, 0, r, 36 + n, Math.min(data.length, size * count));
		return r;
	}

	public static byte[] text(String name, String value)
	{
		return record(name, value.length(), 1, value.getBytes(StandardCharsets.ISO_8859_1));
	}

	/** 64 bytes of data section header, then the records */
	public static byte[] dataSection(byte[]... records)
	{
		return join(new byte[64], join(records));
	}

	public static byte[] join(byte[]... parts)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts)
			out.write(p, 0, p.length);
		return out.toByteArray();
	}

	/** dump file: magic, generation, flag byte, index of the sections given as type, bytes, type, bytes ... */
	public static byte[] dump(int generation, int flagOffset, Object... sections)
	{
		int n = sections.length / 2;
		byte[] head = new byte[BlobIndex.INDEX_OFFSET + 12 * n];
		putInt(head, 0, BlobIndex.MAGIC);
		putInt(head, 4, generation);
		putInt(head, 8, n);
		if (flagOffset > 0)
			head[flagOffset] = 1;
		int offset = head.length;
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < n; i++)
		{
			byte[] s = (byte[]) sections[2 * i + 1];
			putInt(head, BlobIndex.INDEX_OFFSET + 12 * i, (Integer) sections[2 * i]);
			putInt(head, BlobIndex.INDEX_OFFSET + 12 * i + 4, offset);
			putInt(head, BlobIndex.INDEX_OFFSET + 12 * i + 8, s.length);
			body.write(s, 0, s.length);
			offset += s.length;
		}
		return join(head, body.toByteArray());
	}

	/** LTO dump header: tick frequency, ticks at 208 and 224, microcode, link and EC level, statistics */
	public static byte[] ltoHeader(int frequency, long ticks)
	{
		byte[] h = new byte[300];
		h[10] = 0x01;
		h[11] = 0x2C; // header length 300: statistics present
		ascii(h, 52, "MICROCODE-LTO");
		ascii(h, 84, "J5J1_ABC");
		ascii(h, 96, "EC12345");
		h[165] = 0x5A;
		putLong(h, 208, ticks);
		putLong(h, 224, ticks * 2);
		putInt(h, 272, frequency);
		putInt(h, 280, 7);
		return h;
	}

	/** drive log header: signature words 2 and 3, texts, time words at 224/228, LTO time at 252 */
	public static byte[] driveLogHeader()
	{
		byte[] h = new byte[300];
		putInt(h, 8, 0xD0D0001FL);
		putInt(h, 12, 0xD0D0001FL);
		ascii(h, 52, "MICROCODE-3592");
		ascii(h, 76, "EC0359");
		ascii(h, 84, "D3I1_A2B");
		ascii(h, 140, "LL3592");
		putInt(h, 224, 1700000000L);
		putInt(h, 228, 12345);
		putLong(h, 250, 1700000000L); // 6 bytes at 252
		return h;
	}
}
