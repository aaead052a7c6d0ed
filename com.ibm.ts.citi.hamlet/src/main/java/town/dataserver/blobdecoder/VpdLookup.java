package town.dataserver.blobdecoder;

import town.dataserver.blobdecoder.descriptor.Descriptor;

public class VpdLookup
{
	/** the VPD type code the descriptor gives the entry name, or -1 */
	static int lookupIndex(Descriptor descriptor, String vpdEntryName)
	{
		Integer type = descriptor.getVpdType(vpdEntryName);
		return type == null ? -1 : type.intValue();
	}
}
