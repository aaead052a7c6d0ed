package town.dataserver.blobdecoder;

/** The symbol tables of the decoder's dump seen as key strings. */
public class KeyStrings
{
	static final String FSC_KEY = "KEY1=_FSC";
	private final BlobDecoder decoder;

	KeyStrings(BlobDecoder decoder)
	{
		this.decoder = decoder;
	}

	private String[] values(String key)
	{
		DumpDecoderSymbols symbols = decoder.getSymbols();
		String[] values = symbols == null ? null : symbols.getValuesForKey(key);
		return values == null ? new String[0] : values;
	}

	public int getNumElementsKeyString(String key)
	{
		return values(key).length;
	}

	public String getKeyString(String key, int index)
	{
		String[] values = values(key);
		return index < values.length ? values[index] : "";
	}

	/** the description of a fault symptom code: the text of the "KEY1=_FSC" value "XXXX text", or "" */
	public String getFscKeyString(int fsc)
	{
		String code = String.format("%04X ", fsc);
		for (String value : values(FSC_KEY))
			if (value.toUpperCase().startsWith(code))
				return value.substring(5).trim();
		return "";
	}
}
