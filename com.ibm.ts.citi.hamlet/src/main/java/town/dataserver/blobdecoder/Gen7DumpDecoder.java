package town.dataserver.blobdecoder;

import town.dataserver.tools.DataFormat;

/**
 * Same decoding as Gen6; only the tick frequency window, calibration snippet and per-pass data set
 * count differ.
 */
public class Gen7DumpDecoder extends Gen6DumpDecoder {

    Gen7DumpDecoder(Blob blob)
    {
        super(blob);
        dataSetsPerFullFilePass=1192606L;
        setGeneration(92);
    }

    Gen7DumpDecoder(Blob blob, DumpDecoderSymbols symbols)
    {
        super(blob);
        this.symbols=symbols;
        dataSetsPerFullFilePass=1192606L;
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
        productName="ULT3580-TD7";

    }

}
