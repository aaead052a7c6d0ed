package town.dataserver.blobdecoder;

import town.dataserver.tools.DataFormat;

/**
 * Same decoding as Gen6, with Gen7's frequency window and calibration snippet. Only the product
 * name and per-pass count differ.
 */
public class Gen8DumpDecoder extends Gen6DumpDecoder {

    Gen8DumpDecoder(Blob blob)
    {
        super(blob);
        dataSetsPerFullFilePass=2385212L;
        setGeneration(94);
    }

    Gen8DumpDecoder(Blob blob, DumpDecoderSymbols symbols)
    {
        super(blob);
        this.symbols=symbols;
        dataSetsPerFullFilePass=2385212L;
    }

    /**
     * Initialize any specific parameters from derived classes. In this case, it sets up the DumpClock to be a 3580
     * and also set key locations used when parsing the dump
     * @param dumpEventBuffer
     */
    @Override
    void setupFromHeader(byte[] dumpEventBuffer)
    {
        // The Gen6 check runs first and substitutes its own default. Reading offset 272 again and
        // calling setup replaces that.
        super.setupFromHeader(dumpEventBuffer);

        int dumpTimerTickFreq=DataFormat.getValueAsIntMoto(dumpEventBuffer, 272);
        // Fall back to the default tick frequency when the value is out of the valid range for this drive
        if (dumpTimerTickFreq<390000000 || dumpTimerTickFreq >410000000)
            dumpTimerTickFreq=400000000;

        clock.setup(dumpTimerTickFreq, true, false);

        calDataOffset=72;
        calDataLength=162;
        productName="ULT3580-TD8";

    }
}
