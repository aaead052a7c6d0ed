package town.dataserver.blobdecoder;

/** Fields of the LTO dump header: EC level at 96..107, link level at 84..95 (ASCII). */
public class DriveInfo
{
	static byte[] getLinkLevel(byte[] header)
	{
		return java.util.Arrays.copyOfRange(header, 84, 96);
	}

	static byte[] getEcLevel(byte[] header)
	{
		return java.util.Arrays.copyOfRange(header, 96, 108);
	}
}
