package town.dataserver.tools.datadecoder;

import java.util.HashMap;

import town.dataserver.blobdecoder.EventElement;
import town.dataserver.blobdecoder.descriptor.FormatterValues;
import town.dataserver.tools.DataFormat;

/**
 * Decodes the 32-bit MR header bitmap into one "Yes"/"No" entry per bit.
 */
public class MRHeadDecoder implements FieldDataDecoder {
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
     * @param start holds the offset of the section of unformattedData to convert.
     * @param errorFlag if present, its first element is cleared.
     * @param length the size of the unformattedData section.
     */
    @Override
    public String decodeData(EventElement element, HashMap fields, String formattedData, byte[] unformattedData, int[] start, boolean errorFlag[], int[] length) {
        // Decoding a bitmap cannot fail, so any error flag passed in is cleared before decoding.
        if (errorFlag != null && errorFlag.length > 0) {
            errorFlag[0] = false;
        }
        long value = DataFormat.getValueAsLongMoto(unformattedData, start[0]);
        // int mask; on the last bit it widens with sign extension to the upper bits of value
        int mask = 1;
        FormatterValues v = new FormatterValues("", "", 1, 1, 255);  //this is a binary bitmap
        // Bits are added lowest first, so list position i is bit i; always 32 entries, whatever
        // length holds.
        for (int i = 0; i < 4 * BITS_PER_BYTE; i++) {
            if ((value & mask) != 0) {
                // Only set bits carry the formatter values; clear bits are added without them.
                element.addToList("Yes", v);  // this bit is set.
            } else {
                element.addToList("No");
            }
            // After the 32nd test this shift would make mask 0, but the loop has already ended.
            mask = mask << 1;
        }

        return formattedData;  //use default formatting
    }
}
