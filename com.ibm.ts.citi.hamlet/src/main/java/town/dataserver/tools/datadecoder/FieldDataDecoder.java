package town.dataserver.tools.datadecoder;

import java.util.HashMap;

import town.dataserver.blobdecoder.EventElement;

/**
 * A field plug-in named by class in the descriptor (attribute decoder). It adds its values to
 * element and returns the text shown for the field.
 */
public interface FieldDataDecoder
{
	String decodeData(EventElement element, HashMap fields, String formattedData, byte[] unformattedData, int[] start,
			boolean[] errorFlag, int[] length);
}
