package town.dataserver.blobdecoder;

import java.nio.file.Files;
import java.nio.file.Paths;

/** A dump or blob file on disk. */
public class BlobFile
{
	private final String path;

	public BlobFile(String path)
	{
		this.path = path;
	}

	/** the bytes of the file, or an empty array when it cannot be read */
	public byte[] loadFile()
	{
		try
		{
			return Files.readAllBytes(Paths.get(path));
		}
		catch (Exception e)
		{
			return new byte[0];
		}
	}
}
