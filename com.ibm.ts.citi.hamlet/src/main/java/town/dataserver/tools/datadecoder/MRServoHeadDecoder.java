package town.dataserver.tools.datadecoder;

import java.util.HashMap;

import town.dataserver.blobdecoder.EventElement;
import town.dataserver.blobdecoder.descriptor.FormatterValues;

/**
 * Decodes the two lowest bits of the MR servo header byte into "Yes"/"No" entries.
 */
public class MRServoHeadDecoder implements FieldDataDecoder {
    /**
     * number of bits in a byte
     */
    static final int BITS_PER_BYTE = 8;

    /**
     * Decodes the parsed data into human readable format.
     * @param element the EventElement whose data was parsed; the decoded entries are added to its list.
     * @param fields the name value pairs of the fields within this list.
     * @param formattedData the data generated using the default formatter; returned unchanged.
     * @param unformattedData the parsed binary data.
     * @param start holds the offset of the byte in unformattedData to convert.
     * @param errorFlag if present, its first element is cleared.
     * @param length the size of the unformattedData section.
     */
    @Override
    public String decodeData(EventElement element, HashMap fields, String formattedData, byte[] unformattedData, int[] start, boolean errorFlag[], int[] length) {
        // Decoding these bits cannot fail, so any error flag passed in is cleared first.
        if (errorFlag != null && errorFlag.length > 0) {
            errorFlag[0] = false;
        }
        // Only the single byte at start[0] is read; length is not used.
        byte value = unformattedData[start[0]];
        int mask = 1;
        FormatterValues v = new FormatterValues("", "", 1, 1, 255);  //this is a binary bitmap
        // Only bits 0 and 1 are decoded, lowest first; e.g. byte 0x02 gives "No", then "Yes". The
        // upper six bits are ignored.
        for (int i = 0; i < 2; i++) {
            if ((value & mask) != 0) {
                element.addToList("Yes", v);  // this bit is set.
            } else {
                element.addToList("No");
            }
            mask = mask << 1;
        }

        return formattedData;  //use default formatting
    }
}
