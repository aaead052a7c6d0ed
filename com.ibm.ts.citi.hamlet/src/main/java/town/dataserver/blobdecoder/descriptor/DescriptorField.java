package town.dataserver.blobdecoder.descriptor;

/**
 * One field of a descriptor element: name, type (UINT, HEX, STRING, LSTRING, SKIP, DUMP, VPD),
 * length in bytes, how many values in a row it holds (count), and optional match table,
 * formatter name, plug-in class (decoder) and ACL key.
 */
public class DescriptorField
{
	public final String name;
	public final String type;
	public final int length;
	public final int count;
	public final String match;
	public final String formatter;
	public final String decoder;
	public final int aclKey;

	DescriptorField(String name, String type, int length, int count, String match, String formatter, String decoder,
			int aclKey)
	{
		this.name = name;
		this.type = type;
		this.length = length;
		this.count = count;
		this.match = match;
		this.formatter = formatter;
		this.decoder = decoder;
		this.aclKey = aclKey;
	}
}
