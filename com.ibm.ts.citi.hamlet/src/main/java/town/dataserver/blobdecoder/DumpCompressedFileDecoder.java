package town.dataserver.blobdecoder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/** Unpacks a gzip-compressed dump. */
public class DumpCompressedFileDecoder
{
	/** the unpacked bytes; throws IOException when the data is not gzip-compressed */
	public byte[] decode(byte[] data) throws IOException
	{
		if (data == null || data.length < 2 || (data[0] & 0xFF) != 0x1F || (data[1] & 0xFF) != 0x8B)
			throw new IOException("not a compressed dump");
		try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data)))
		{
			return in.readAllBytes();
		}
	}
}
