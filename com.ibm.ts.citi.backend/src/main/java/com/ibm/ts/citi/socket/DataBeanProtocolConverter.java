package com.ibm.ts.citi.socket;

import com.ibm.ts.citi.logging.LoggerCommand;
import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.util.InvalidDataValue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Wire format: every tag is a 4-byte big-endian total length (counting itself), then a 4-byte type
 * int, then the payload. Payloads carry no length of their own, so each tag must be cut out by its
 * header before decoding.
 */
public class DataBeanProtocolConverter
{
	public static final int KEY_DATABEAN_START = 1;
	public static final int KEY_DATABEAN_END = 2;
	public static final int KEY_DATABEAN_KEY = 3;

	/**
	 * Value type tags sit apart from the structural tags 1-3, because byteArray2DataBean tells
	 * keys, values and END apart only by this leading int.
	 */
	public static final int KEY_DATABEAN_VALUE_UNKNOWN = 0x01000000;
	public static final int KEY_DATABEAN_VALUE_STRING = 0x01000001;
	public static final int KEY_DATABEAN_VALUE_BOOLEAN = 0x01000002;
	public static final int KEY_DATABEAN_VALUE_BYTE = 0x01000003;
	public static final int KEY_DATABEAN_VALUE_ULONG = 0x01000004;
	public static final int KEY_DATABEAN_VALUE_USHORT = 0x01000005;
	public static final int KEY_DATABEAN_VALUE_FLOAT = 0x01000006;
	public static final int KEY_DATABEAN_VALUE_DOUBLE = 0x01000007;
	public static final int KEY_DATABEAN_VALUE_BINARY = 0x01000008;
	public static final int KEY_DATABEAN_VALUE_ULONG_LONG = 0x01000009;
	public static final int KEY_DATABEAN_VALUE_INVALID = 0x01010000;

	/**
	 * returns the DATABEAN_START tag as byte[]
	 * 
	 * @return DATABEAN_START byte array
	 */
	public static byte[] getDATABEAN_START()
	{
		return getAsByteArray(KEY_DATABEAN_START, null);
	}

	/**
	 * returns the DATABEAN_END tag as byte[]
	 * 
	 * @return DATABEAN_END byte array
	 */
	public static byte[] getDATABEAN_END()
	{
		return getAsByteArray(KEY_DATABEAN_END, null);
	}

	/**
	 * returns string as DATABEAN_KEY tag as byte[]
	 * 
	 * @param key
	 *            DATABEAN_KEY value (string)
	 * @return DATABEAN_KEY string as byte array
	 */
	public static byte[] getDATABEAN_KEY(String key)
	{
		return getAsByteArray(KEY_DATABEAN_KEY, key);
	}

	/**
	 * returns object as DATABEAN_VALUE (tag with explicitly declared datatype) as byte[]
	 * 
	 * @param value
	 *            DATABEAN_VALUE value (object of various types)
	 * @return DATABEAN_VALUE byte array
	 */
	public static byte[] getDATABEAN_VALUE(Object value)
	{
		// VALUE is explicitly declared with its type (String, Integer, ...)
		return getAsByteArray(-1, value);
	}

	/**
	 * Generates KEY (4 bytes for integer tagvalue) and VALUE, prefixed with the length header
	 * 
	 * @param key
	 *            tagvalue (int), -1 to write the value type tag instead
	 * @param value
	 *            tag value (object of various types)
	 * @return byte[]
	 */
	private static byte[] getAsByteArray(int key, Object value)
	{
		byte b[] = null;

		ByteArrayOutputStream boutputstream = new ByteArrayOutputStream();
		DataOutputStream doutputstream = new DataOutputStream(boutputstream);

		try
		{

			// -1 selects value mode: the value's type tag is written in place of a structural key.
			if (key != -1)
				doutputstream.writeInt(key);

			if (value != null)
			{
				if (value instanceof String)
				{
					if (key == -1)
						doutputstream.writeInt(KEY_DATABEAN_VALUE_STRING);
					// Raw UTF-8 with no length or terminator; the header added below bounds it.
					// For example, "ab" as a value gives 4 length + 4 type + 2 bytes = 10.
					doutputstream.write(((String) value).getBytes("UTF-8"));
				}
				else if (value instanceof Boolean)
				{
					if (key == -1)
						doutputstream.writeInt(KEY_DATABEAN_VALUE_BOOLEAN);
					Boolean v = (Boolean) value;
					doutputstream.writeBoolean(v.booleanValue());
				}
				else if (value instanceof Byte)
				{
					if (key == -1)
						doutputstream.writeInt(KEY_DATABEAN_VALUE_BYTE);
					Byte v = (Byte) value;
					doutputstream.writeByte(v.byteValue());
				}
				else if (value instanceof Integer)
				{
					if (key == -1)
						doutputstream.writeInt(KEY_DATABEAN_VALUE_ULONG);
					Integer v = (Integer) value;
					doutputstream.writeInt(v.intValue());
				}
				else if (value instanceof Long)
				{
					if (key == -1)
						doutputstream.writeInt(KEY_DATABEAN_VALUE_ULONG_LONG);
					Long v = (Long) value;
					doutputstream.writeLong(v.longValue());
				}
				else if (value instanceof Short)
				{
					if (key == -1)
						doutputstream.writeInt(KEY_DATABEAN_VALUE_USHORT);
					Short v = (Short) value;
					doutputstream.writeShort(v.shortValue());
				}
				else if (value instanceof byte[])
				{
					if (key == -1)
						doutputstream.writeInt(KEY_DATABEAN_VALUE_BINARY);
					doutputstream.write((byte[]) value);
				}
				else if (value instanceof InvalidDataValue)
				{
					// No payload: only the type tag marks the invalid value.
					if (key == -1)
						doutputstream.writeInt(KEY_DATABEAN_VALUE_INVALID);
				}
				else
				{
					// any other type is sent as its string representation
					if (key == -1)
						doutputstream.writeInt(KEY_DATABEAN_VALUE_STRING);
					doutputstream.write(value.toString().getBytes("UTF-8"));
				}
			} // value!=null
			else
			{
				// A null value is sent as INVALID and decodes to an InvalidDataValue, so null
				// never comes back as null.
				if (key == -1)
					doutputstream.writeInt(KEY_DATABEAN_VALUE_INVALID);
			}
		}
		catch (IOException e)
		{
			LoggerCommand.getInstance().execute("WARNING", "DataBeanProtocolConverter", "getAsByteArray",
					"IOException: " + e.getMessage());
		}
		b = boutputstream.toByteArray();
		b = addHeader(b);

		return b;
	}

	// prepends 4 bytes holding the length of the whole buffer (header included)
	private static byte[] addHeader(byte[] b)
	{
		// START has a 4-byte content, so length is 8 and the result is 0 0 0 8 0 0 0 1.
		int length = 4 + b.length; // integer + byte array of content -> everything

		ByteArrayOutputStream boutputstream = new ByteArrayOutputStream(length);

		// write length to byte outputstream
		DataOutputStream doutputstream = new DataOutputStream(boutputstream);
		try
		{
			doutputstream.writeInt(length); // write the length value as 1st 4 bytes
			doutputstream.write(b); // then the content
		}
		catch (IOException e)
		{
		}
		return (boutputstream.toByteArray()); // return byte array (always including the leading length tag)
	}

	/**
	 * Interprets byte array as a tag-value with explicitly declared datatype Has to contain the 4byte for the tag in the
	 * beginning
	 * 
	 * @param b
	 *            byte[]
	 * @return value (object)
	 */
	public static Object getValue(byte[] b)
	{
		// Expects the tag without its length header, starting at the type int. Returns null for
		// START, END, unknown types and too-short input.
		Object object = null;

		ByteArrayInputStream binputstream = new ByteArrayInputStream(b);
		DataInputStream dinputstream = new DataInputStream(binputstream);
		int typeLIT4 = 0;
		try
		{
			typeLIT4 = dinputstream.readInt();
			if ((typeLIT4 == KEY_DATABEAN_KEY) || (typeLIT4 == KEY_DATABEAN_VALUE_STRING))
			{
				// Takes everything after the type int, so b must hold exactly one tag.
				object = new String(b, 4, b.length - 4, "UTF-8");
			} // OTHER TYPES
			else if (typeLIT4 == KEY_DATABEAN_VALUE_BOOLEAN)
			{
				object = Boolean.valueOf(dinputstream.readBoolean());
			}
			else if (typeLIT4 == KEY_DATABEAN_VALUE_BYTE)
			{
				object = Byte.valueOf(dinputstream.readByte());
			}
			else if (typeLIT4 == KEY_DATABEAN_VALUE_ULONG)
			{
				object = Integer.valueOf(dinputstream.readInt());
			}
			else if (typeLIT4 == KEY_DATABEAN_VALUE_ULONG_LONG)
			{
				object = Long.valueOf(dinputstream.readLong());
			}
			else if (typeLIT4 == KEY_DATABEAN_VALUE_USHORT)
			{
				object = Short.valueOf(dinputstream.readShort());
			}
			else if (typeLIT4 == KEY_DATABEAN_VALUE_BINARY)
			{
				// Binary length is implied by the buffer: all bytes after the type int.
				byte bb[] = new byte[b.length - 4];
				dinputstream.read(bb, 0, bb.length);
				object = bb;
			} // NULL
			else if (typeLIT4 == KEY_DATABEAN_VALUE_INVALID)
			{
				LoggerCommand.getInstance().execute("WARNING", "DataBeanProtocolConverter", "getValue",
						"SOCKET: INVALID DATAVALUE");
				object = new InvalidDataValue();
			}
		}
		catch (IOException e)
		{
			LoggerCommand.getInstance().execute("WARNING", "DataBeanProtocolConverter", "getValue",
					"IOException: " + e.getMessage());
		}

		return (object);
	}

	/**
	 * writes the START tag, every key followed by its values, and the END tag into one buffer
	 * 
	 * @param dataBean
	 *            (input)
	 * @return all data exported as byte array
	 */
	public static byte[] dataBean2ByteArray(DataBean dataBean)
	{
		// Each key is written once, followed by all its values in vector order. A key with no
		// values still emits its KEY tag.
		byte b[] = null;

		b = getDATABEAN_START();

		String key;
		Enumeration enumerate = dataBean.getAllKeys();
		while (enumerate.hasMoreElements())
		{
			key = (String) enumerate.nextElement();
			Vector values = dataBean.getAllValues(key);

			b = appendBuffer(b, getDATABEAN_KEY(key));

			for (int i = 0; i < values.size(); i++)
			{
				b = appendBuffer(b, getDATABEAN_VALUE(values.get(i)));
			} // for i

		} // while enum

		b = appendBuffer(b, getDATABEAN_END());
		return b;
	}

	/**
	 * reads one length-prefixed tag after the other until the END tag and fills a DataBean with the keys and values
	 * 
	 * @param b
	 *            serialized DataBean
	 * @return DataBean
	 */
	public static DataBean byteArray2DataBean(byte[] b)
	{
		// Stops at END, or on a truncated or bad length, and returns whatever was parsed so far. A
		// null buffer yields an empty bean.
		DataBean dataBean = null;
		dataBean = new DataBean();
		boolean bDATABEAN_END = false;

		int i = 0;
		String key = null;

		// size, read and interpret ...
		while (bDATABEAN_END == false)
		{
			int size = 0;
			// At least 4 bytes must remain for the next length header.
			if (b == null || i < 0 || i > b.length - 4)
			{
				LoggerCommand.getInstance().execute("WARNING", "DataBeanProtocolConverter", "byteArray2DataBean",
						"SOCKET: DATABEAN TRUNCATED");
				break;
			}
			// SIZE
			ByteArrayInputStream binputstreamsize = new ByteArrayInputStream(b, i, 4);
			i += 4;

			DataInputStream dinputstreamsize = new DataInputStream(binputstreamsize);
			try
			{
				size = dinputstreamsize.readInt();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			// The length counts its own 4 bytes, so anything under 4 or past the buffer end stops
			// parsing.
			if (size < 4 || size - 4 > b.length - i)
			{
				LoggerCommand.getInstance().execute("WARNING", "DataBeanProtocolConverter", "byteArray2DataBean",
						"SOCKET: INVALID TAG LENGTH " + size);
				break;
			}
			byte tmpb[] = new byte[size - 4];
			for (int j = 0; j < size - 4; j++)
				tmpb[j] = b[i + j];

			ByteArrayInputStream binputstream = new ByteArrayInputStream(b, i, size - 4);
			// The net advance is size - 4, since i already moved past the header. For example,
			// START at i=0 (size 8) leaves i at 8.
			i += size;
			i -= 4;

			DataInputStream dinputstream = new DataInputStream(binputstream);
			int typeLIT4 = 0;
			try
			{
				// A payload under 4 bytes fails here, leaving typeLIT4 at 0. getValue then returns
				// null and the tag is skipped.
				typeLIT4 = dinputstream.readInt();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			Object object = getValue(tmpb);

			// Checked before the null test because getValue returns null for END.
			if (typeLIT4 == KEY_DATABEAN_END)
			{
				bDATABEAN_END = true;

			} // DATABEAN_END

			// START KEY VALUE STRING .... LAST

			else if (object != null)
			{
				if (typeLIT4 == KEY_DATABEAN_KEY)
				{
					// Every following value belongs to this key until the next KEY tag.
					key = (String) object;
				} // KEY_DATABEAN_KEY
				else
				{
					// VALUE
					if (key != null)
					{
						// Values arriving before any KEY tag are dropped.
						dataBean.addValue(key, object);
					}
				} // else

			} // object != null
		} // while(bDATABEAN_END == false)

		return (dataBean);
	}

	// appends buffer
	static byte[] appendBuffer(byte[] byteArray1, byte[] byteArray2)
	{
		byte[] returnByte = byteArray1;
		if ((byteArray2 != null) && (returnByte != null))
		{
			returnByte = new byte[byteArray1.length + byteArray2.length];
			for (int i = 0; i < byteArray1.length; i++)
			{
				returnByte[i] = byteArray1[i];
			}
			for (int i = byteArray1.length; i < byteArray2.length + byteArray1.length; i++)
			{
				returnByte[i] = byteArray2[i - byteArray1.length];
			}
		}
		return returnByte;
	}

	public static void main(String[] s) throws IOException
	{
		ByteArrayInputStream binputstream = null;
		DataInputStream dinputstream = null;
		byte b[] = null;
		byte bb[] = null;

		b = getDATABEAN_START();
		binputstream = new ByteArrayInputStream(b);
		dinputstream = new DataInputStream(binputstream);
		// Strips the length header, because getValue expects the buffer to start at the type int.
		dinputstream.skipBytes(4);
		bb = new byte[b.length - 4];
		dinputstream.read(bb);
		System.err.println("b.length: " + b.length);
		for (int i = 0; i < b.length; i++)
		{
			System.err.print(b[i] + " ");
		}
		System.err.println("***:" + getValue(bb) + ":***");
		System.err.println();

		b = getDATABEAN_END();
		binputstream = new ByteArrayInputStream(b);
		dinputstream = new DataInputStream(binputstream);
		dinputstream.skipBytes(4);
		bb = new byte[b.length - 4];
		dinputstream.read(bb);
		System.err.println("b.length: " + b.length);
		for (int i = 0; i < b.length; i++)
		{
			System.err.print(b[i] + " ");
		}
		System.err.println("***:" + getValue(bb) + ":***");
		System.err.println();

		b = getDATABEAN_KEY("the_key");
		binputstream = new ByteArrayInputStream(b);
		dinputstream = new DataInputStream(binputstream);
		dinputstream.skipBytes(4);
		bb = new byte[b.length - 4];
		dinputstream.read(bb);
		System.err.println("b.length: " + b.length);
		for (int i = 0; i < b.length; i++)
		{
			System.err.print(b[i] + " ");
		}
		System.err.println("***:" + getValue(bb) + ":***");
		System.err.println();

		b = getDATABEAN_VALUE("the_value");
		binputstream = new ByteArrayInputStream(b);
		dinputstream = new DataInputStream(binputstream);
		dinputstream.skipBytes(4);
		bb = new byte[b.length - 4];
		dinputstream.read(bb);
		System.err.println("b.length: " + b.length);
		for (int i = 0; i < b.length; i++)
		{
			System.err.print(b[i] + " ");
		}
		System.err.println("***:" + getValue(bb) + ":***");
		System.err.println();

		b = getDATABEAN_VALUE(Integer.valueOf(555));
		binputstream = new ByteArrayInputStream(b);
		dinputstream = new DataInputStream(binputstream);
		dinputstream.skipBytes(4);
		bb = new byte[b.length - 4];
		dinputstream.read(bb);
		System.err.println("b.length: " + b.length);
		for (int i = 0; i < b.length; i++)
		{
			System.err.print(b[i] + " ");
		}
		System.err.println("***:" + getValue(bb) + ":***");
		System.err.println();

		b = getDATABEAN_VALUE(Boolean.TRUE);
		binputstream = new ByteArrayInputStream(b);
		dinputstream = new DataInputStream(binputstream);
		dinputstream.skipBytes(4);
		bb = new byte[b.length - 4];
		dinputstream.read(bb);
		System.err.println("b.length: " + b.length);
		for (int i = 0; i < b.length; i++)
		{
			System.err.print(b[i] + " ");
		}
		System.err.println("***:" + getValue(bb) + ":***");
		System.err.println();
	}

}
