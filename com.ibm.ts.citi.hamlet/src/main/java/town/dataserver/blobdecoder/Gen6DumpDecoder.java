/*
 * Decodes a tape drive dump into events, using generation constants that the subclasses
 * Gen7DumpDecoder and Gen8DumpDecoder replace through their constructors and setupFromHeader.
 * setupFromHeader configures the shared DumpClock from the header's tick frequency and sets the
 * calibration snippet window. buildHeader then gathers values from raw header bytes and from
 * events already in the list (VPD, cartridge memory, log and mode sense pages) into a
 * HeaderBuilder keyed by small integer slots. It writes the built bytes into an existing "DUMP
 * Header" event or adds a new entry. addEmbeddedBlobs and addCalibrationBlobs walk a chain of
 * named records and turn selected ones into new blob entries with fixed type codes, while
 * buildSubListFromModeSense splits a run of mode sense pages into one entry per page.
 */
package town.dataserver.blobdecoder;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import town.dataserver.blobdecoder.blobparts.BlobIndex;
import town.dataserver.blobdecoder.blobparts.TimeFormat;
import town.dataserver.tools.DataFormat;
import town.dataserver.tools.TextUtil;

/**
 * Subclasses in this document change only the per-generation constants (full-file-pass divisor,
 * generation, tick frequency window, calibration window, product name). They inherit all parsing
 * below.
 */
public class Gen6DumpDecoder extends BlobDecoder {

    public BlobIndex blobIndex;

    long fileSizeLimit = 50000000;

    /**
     * Used by specialization of DumpDecoder for finding where to look for the chn_cal_data snippet within its entry
     */
    protected int calDataOffset = 0;

    /**
     * Used by specialization of DumpDecoder for determining length of the chn_cal_data blob
     */
    protected int calDataLength = 0;

    /**
     * State is shared across calls: setupFromHeader sets its tick frequency, calculateDumpTime
     * loads a tick count into it, and buildHeader reads its seconds and nanos right after each
     * calculateDumpTime call.
     */
    DumpClock clock = new DumpClock();

    /**
     * dataSetsPerFullFilePass is the divisor buildHeader uses to turn data set totals into
     * full-file-pass counts.
     */
    Gen6DumpDecoder(Blob blob)
    {
        super(blob);
        dataSetsPerFullFilePass=1011327L;
        setGeneration(90);
    }

    /**
     * Passing symbols here means addEmbeddedBlobs uses them instead of calling loadSymbols.
     */
    Gen6DumpDecoder(Blob blob, DumpDecoderSymbols symbols)
    {
        super(blob);
        this.symbols=symbols;
        dataSetsPerFullFilePass=1011327L;
    }

    /**
     * Initialize any specific parameters from derived classes. In this case, it sets up the DumpClock to be a 3580
     * Also set key locations used when parsing the dump
     * @param dumpEventBuffer
     */
    @Override
    void setupFromHeader(byte[] dumpEventBuffer)
    {
        super.setupFromHeader(dumpEventBuffer);

        // The 32-bit value at header offset 272 is the timer tick frequency. With a Gen6 header
        // holding 305000000, it is kept; with 0 or 400000000, it is outside 299000000..310000000
        // and replaced by 300006007.
        int dumpTimerTickFreq=DataFormat.getValueAsIntMoto(dumpEventBuffer, 272);
        // Fall back to the default tick frequency when the value is out of the valid range for this drive
        if (dumpTimerTickFreq<299000000 || dumpTimerTickFreq>310000000)
            dumpTimerTickFreq=300006007;

        // This must run before any calculateDumpTime call, because the clock converts tick counts
        // using the frequency chosen here.
        clock.setup(dumpTimerTickFreq, true, false);

        // For Gen6, addEmbeddedBlobs takes the chn_cal_data snippet as 98 bytes starting 54 bytes
        // past the record's name length offset. Gen7 and Gen8 use 72 and 162 instead.
        calDataOffset=54;
        calDataLength=98;
        // productName is only used as the slot 10 value when the event list has no VPD event.
        productName="ULT3580-TD6";

    }

    /**
     * Create all the created events for the Dump Header
     * @param eventList
     * @param dumpEventBuffer
     */
    @Override
    protected void buildHeader(LinkedList eventList, byte[] dumpEventBuffer) {
        // Each hb.put fills one numbered slot, and hb.build() at the end turns all filled slots
        // into the header bytes. A slot whose source is missing is simply left unfilled.
        HeaderBuilder hb=new HeaderBuilder();
        int i;
        try {

            byte linkArray[] = DriveInfo.getLinkLevel(dumpEventBuffer);
            // Both strings are built from raw bytes with the platform default charset and are
            // trimmed only when stored.
            String linkLevel = new String(linkArray);
            byte ecArray[] = DriveInfo.getEcLevel(dumpEventBuffer);
            String ecLevel = new String(ecArray);

            //  Adjust link level if it is not available
            if (linkLevel.startsWith("z")) {
                // If the link level is "z1234", with EC level "ABC", the result is "AXXXXXXX
                // (z1234)". An empty EC level makes substring throw, which aborts the whole header
                // through the outer catch.
                linkLevel = ecLevel.substring(0, 1) + "XXXXXXX" + " (" + linkLevel.trim() + ")";
            }

            hb.put(0, ecLevel.trim()) ;
            hb.put(1, linkLevel.trim()) ;

            // Get Microcode Level

            String microcodeLevel = (new String(dumpEventBuffer, 52, 28));
            // Slot 6 takes 28 untrimmed bytes from offset 52. Slot 7 reads the single byte at 59,
            // which lies inside that range, as a signed decimal, so values above 0x7F print as
            // negative numbers.
            hb.put(6, microcodeLevel);
            hb.put(7, Integer.toString(dumpEventBuffer[59]));

            // Number of events
            hb.put(9, Integer.toString(eventList.size()));

            // Slot 8 is the byte at offset 165, rendered by getHEXCHAR in upper case with an "h"
            // suffix.
            hb.put(8, DataFormat.getHEXCHAR(dumpEventBuffer[165]).toUpperCase()+"h");

            // load_id is read from the raw data buffer, not from the event list. Slot 12 is
            // written only when the lookup returns a non-empty string.
            String loadIDString=DumpDecoder.getVPDEntry(getDataBuffer(),"load_id",64);
            if (loadIDString!=null && loadIDString.length()>0)
                hb.put(12,loadIDString);

            // Calculate dumpSecond
            calculateDumpTime(dumpEventBuffer,208);

            // If the 8-byte value at 208 is zero, calculateDumpTime returns without touching the
            // clock, so slots 2 and 3 then reflect whatever time the clock already held.
            hb.put(2, TimeFormat.format(timeSince1970 + clock.getSeconds()));

            hb.put(3, Long.toString(clock.getNanos()));

            // The following block gets available statistics from the 3580

            if (DataFormat.getValueAsShortMoto(dumpEventBuffer, 10) >=280) {

                // We have a VARINT
                hb.put(24, DataFormat.getMOTOVARINT(dumpEventBuffer, 280, 4));
                // These reads happen only when the short at header offset 10 is at least 280. When
                // they do, the five 4-byte fields at 280 through 299 fill slots 24 to 28.
                hb.put(25, DataFormat.getMOTOVARINT(dumpEventBuffer, 284, 4));
                hb.put(26, DataFormat.getMOTOVARINT(dumpEventBuffer, 288, 4));
                hb.put(27, DataFormat.getMOTOVARINT(dumpEventBuffer, 292, 4));
                hb.put(28, DataFormat.getMOTOVARINT(dumpEventBuffer, 296, 4));
            }

            // The second timestamp reuses the same clock. Slots 4 and 5 must be read after this
            // call, not before, or they would repeat the first timestamp.
            calculateDumpTime(dumpEventBuffer,224);

            hb.put(4, TimeFormat.format(timeSince1970 + clock.getSeconds()));

            hb.put(5, Long.toString(clock.getNanos()));

            // The VPD blocks below all scan PARAM CODE and PARAM VALUE as parallel lists, matched
            // by index. Each uses a prefix match and stops at the first hit.
            Event vpdEvent=Blob.getEventByEndOfName(eventList,"VPD");
            if (vpdEvent!=null)
            {
                EventElement paramCodeElement = vpdEvent.getEventElementByName("PARAM CODE");
                EventElement paramValueElement = vpdEvent.getEventElementByName("PARAM VALUE");

                if (paramCodeElement!= null && paramValueElement!=null) {
                    for (i = 0; i < paramCodeElement.getValuesListSize(); i++) {
                        if (paramCodeElement.getValue(i).startsWith("product_id")) {
                            hb.put(10, paramValueElement.getValue(i));
                            break;
                        }
                    }
                }
            }
            else {
                // The fallback applies only when no VPD event exists. If a VPD event exists but
                // has no product_id entry, slot 10 stays unset.
                hb.put(10,productName);
            }

            // Drive serial from VPD event
            if (vpdEvent!=null)
            {
                EventElement paramCodeElement = vpdEvent.getEventElementByName("PARAM CODE");
                EventElement paramValueElement = vpdEvent.getEventElementByName("PARAM VALUE");

                if (paramCodeElement!= null && paramValueElement!=null) {
                    for (i = 0; i < paramCodeElement.getValuesListSize(); i++) {
                        if (paramCodeElement.getValue(i).startsWith("drive_sn")) {
                            hb.put(11, paramValueElement.getValue(i));
                            break;
                        }
                    }
                }
            }

            // Firmware level from the link level bytes
            byte[] firmwareBytes=new byte[12];
            for (i=0;i<firmwareBytes.length;i++)
                firmwareBytes[i]=dumpEventBuffer[84+i];
            // The 12 bytes at offsets 84 to 95 are copied and decoded by getFirmwareFromLinkLevel
            // into slot 13.
            hb.put(13, DataFormat.getFirmwareFromLinkLevel(firmwareBytes, false));

            // Cartridge manufacturing data

            Event mr=Blob.getEventByEndOfName(eventList,"CM Cartridge MFG");

            // Slots 14 and 15 take only the first value of each cartridge element.
            if (mr!=null) {
                EventElement volser = mr.getEventElementByName("Cartridge S/N");

                if (volser!=null)
                    hb.put(14, volser.getFirst());

                EventElement cm_mfg = mr.getEventElementByName("Cartridge MFG");

                if (cm_mfg!=null)
                    hb.put(15, cm_mfg.getFirst());
            }

            // HW CONFIG

            Event hw_config=Blob.getEventByEndOfName(eventList,"HW CONFIG");
            if (hw_config!=null) {
                EventElement hostType = hw_config.getEventElementByName("HOST TYPE");
                if (hostType!=null)
                    hb.put(16, hostType.getFirst());
            }

            // Time stamp from VPD
            vpdEvent=Blob.getEventByEndOfName(eventList,"VPD");
            if (vpdEvent!=null)
            {
                EventElement paramCodeElement = vpdEvent.getEventElementByName("PARAM CODE");
                EventElement paramValueElement = vpdEvent.getEventElementByName("PARAM VALUE");

                if (paramCodeElement!= null && paramValueElement!=null) {
                    // Look up data in VPD list
                    for (i = 0; i < paramCodeElement.getValuesListSize(); i++) {
                        if (paramCodeElement.getValue(i).startsWith("time_stamp_life")) {
                            // time_stamp_life goes to slot 17 as stored in the VPD, without any
                            // conversion through the clock.
                            hb.put(17, paramValueElement.getValue(i).toString());
                            break;
                        }
                    }
                }
            }

            // Mechanism related

            Event cm =Blob.getEventByEndOfName(eventList,"CM Mechanism Related");
            if (cm !=null) {
                EventElement vol_name = cm.getEventElementByName("Volser");
                if (vol_name!=null) {
                    hb.put(18, vol_name.getFirst());
                }
            }

            // VPD data retrieval
            vpdEvent=Blob.getEventByEndOfName(eventList,"VPD");
            // lib_input_sn fills slot 19. The following CAN block reuses the vpdEvent found here
            // rather than looking it up again.
            if (vpdEvent!=null) {
                EventElement paramCodeElement = vpdEvent.getEventElementByName("PARAM CODE");
                EventElement paramValueElement = vpdEvent.getEventElementByName("PARAM VALUE");

                if (paramCodeElement!= null && paramValueElement!=null) {
                    String vpdValue = "";

                    for (i = 0; i < paramCodeElement.getValuesListSize(); i++) {
                        if (paramCodeElement.getValue(i).startsWith("lib_input_sn")) {
                            hb.put(19, paramValueElement.getValue(i).toString());
                            break;
                        }
                    }
                }
            }

            // CAN data retrieval

            if (vpdEvent!=null) {
                // can_sn fills slot 20.
                EventElement paramCodeElement = vpdEvent.getEventElementByName("PARAM CODE");
                EventElement paramValueElement = vpdEvent.getEventElementByName("PARAM VALUE");

                if (paramCodeElement!= null && paramValueElement!=null) {
                    for (i = 0; i < paramCodeElement.getValuesListSize(); i++) {
                        if (paramCodeElement.getValue(i).startsWith("can_sn")) {
                            hb.put(20, paramValueElement.getValue(i).toString());
                            break;
                        }
                    }


                }
            }

            // poCount stays empty when power_on_count is absent. In that case the overflow check
            // below is skipped and slot 23 is never written.
            String poCount = "";

            vpdEvent=Blob.getEventByEndOfName(eventList,"VPD");
            if (vpdEvent!=null) {
                EventElement paramCodeElement = vpdEvent.getEventElementByName("PARAM CODE");
                EventElement paramValueElement = vpdEvent.getEventElementByName("PARAM VALUE");

                if (paramCodeElement!= null && paramValueElement!=null) {
                    for (i = 0; i < paramCodeElement.getValuesListSize(); i++) {
                        if (paramCodeElement.getValue(i).startsWith("power_on_count")) {
                            poCount = paramValueElement.getValue(i).toString();
                            hb.put(22, poCount);
                            break;
                        }
                    }

                }
            }

            // Make heuristic about possible overflow
            if (poCount != "") {
                // Compare with the PO values in the VPD Engineering Log
                vpdEvent = Blob.getEventByEndOfName(eventList,"VPD Engineering Log");
                // The flag is set if any PO(count) value in the VPD Engineering Log exceeds
                // poCount read as decimal or as hex. For poCount "1A", the decimal parse throws
                // and is ignored, the hex value is 26, and a log entry of 30 sets overflow.
                boolean overFlow = false;
                if (vpdEvent != null) {
                    EventElement poCountElement = vpdEvent.getEventElementByName("PO(count)");

                    if (poCountElement != null) {
                        String poCountValue = "";
                        for (i = 0; i < poCountElement.getValuesListSize(); i++) {
                            poCountValue = poCountElement.getValue(i);

                            try {
                                // A value that does not parse in one of the two forms is ignored,
                                // so the other comparison still decides.
                                if (Integer.valueOf(poCountValue).intValue() > Integer.valueOf(poCount).intValue()) {
                                    overFlow = true;
                                }
                            } catch (Exception ignored) {
                            }

                            try {
                                if (Integer.valueOf(poCountValue).intValue() > Integer.valueOf(poCount, 16).intValue()) {
                                    overFlow = true;
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }

                if (overFlow) {
                    // Slot 23 is written as "1" or "0" only when power_on_count was found.
                    hb.put(23, "1");
                }
                else {
                    hb.put(23, "0");
                }
            }

            // Additional partitions from the Medium Partition Page

            Event mspp=Blob.getEventByEndOfName(eventList,"Mode Sense Page: 11: Medium Partition Page");

            // Slot 21 takes the first value of the partition count from mode sense page 11.
            if (mspp!=null && dataSetsPerFullFilePass>0)  {

                EventElement addditionalPartitionsElement =  mspp.getEventElementByName("ADDITIONAL PARTITIONS DEFINED");

                if (addditionalPartitionsElement!=null)
                    hb.put(21, addditionalPartitionsElement.getFirst());
            }

            // Full file passes from the VPD summary data sets

            Event vpd_summary_data = Blob.getEventByEndOfName(eventList,"VPD Summary Data");

            // Full file passes are computed as (written + read) / divisor, using only the first
            // value of each element, with integer division. For Gen6, written 1500000 plus read
            // 522654 gives 2022654 / 1011327 = 2. An unparseable value counts as 0.
            if (vpd_summary_data!=null && dataSetsPerFullFilePass>0) {
                long dataSets=0L;
                long totalDataSets = 0L;
                EventElement writeDataSetsEl=vpd_summary_data.getEventElementByName("Data Sets written");
                if (writeDataSetsEl!=null) {
                    try {
                        dataSets = Long.parseLong(writeDataSetsEl.getValue(0));
                        totalDataSets += dataSets;
                    }
                    catch (NumberFormatException nfe) {
                    }
                }
                EventElement readDataSetsEl=vpd_summary_data.getEventElementByName("Data Sets read");
                if (readDataSetsEl!=null) {
                    try {
                        dataSets = Long.parseLong(readDataSetsEl.getValue(0));
                        totalDataSets += dataSets;
                    }
                    catch (NumberFormatException nfe) {
                    }
                }

                hb.put(30, Long.toString(totalDataSets/dataSetsPerFullFilePass));
            }

            // Only the Volume Statistics event whose SUB PAGE element is "00H" is used.
            Event vol_stats =
                    Blob.getEventByNameAndValue(eventList,"Log Sense PAGE: 17: Volume Statistics","SUB PAGE","00H");

            if (vol_stats!=null &&  dataSetsPerFullFilePass>0) {
                long lvalue = 0L;
                long dataSets = 0L;
                EventElement paramCodeElement = vol_stats.getEventElementByName("PARAM CODE");
                EventElement paramValueElement = vol_stats.getEventElementByName("PARAM VALUE");

                if (paramCodeElement!= null && paramValueElement!=null) {
                    for (i = 0; i < paramCodeElement.getValuesListSize(); i++) {
                        // Every parameter whose code starts with either prefix is added to the
                        // total, so several matching entries are all summed.
                        if (paramCodeElement.getValue(i).startsWith("Total Data Sets Written")
                                ||
                                paramCodeElement.getValue(i).startsWith("Total Data Sets Read")
                                ) {

                            try {
                                dataSets = Long.parseLong(paramValueElement.getValue(i));
                                lvalue = lvalue + dataSets;
                            }
                            catch (NumberFormatException nfe) {
                            }
                        }
                    }
                }
                // Slot 29 is the Log Sense counterpart of slot 30, using the same truncating
                // division.
                hb.put(29,Long.toString(lvalue/dataSetsPerFullFilePass));
            }
            // Last two FSC values
            Event vpd_eng_log = Blob.getEventByEndOfName(eventList,"VPD Engineering Log");
            if (vpd_eng_log!=null)
            {
                EventElement fscElement = vpd_eng_log.getEventElementByName("FSC");
                // Slots 31 and 32 get the last and second-to-last FSC values. The check requires
                // more than two values, so a list of exactly two is skipped.
                if (fscElement!=null && fscElement.getValuesListSize()>2 ) {
                    hb.put(31, fscElement.getValue(fscElement.getValuesListSize() - 1));
                    hb.put(32, fscElement.getValue(fscElement.getValuesListSize() - 2));
                }
            }

            Event event=Blob.getEventByEndOfName(eventList,"DUMP Header");
            // Get built array to add to eventList
            byte[] buff=hb.build();

            // An existing DUMP Header event is overwritten with the built bytes and decoded again,
            // so its elements reflect the slots. Otherwise a new entry holding the whole buffer is
            // added.
            if (event!=null)
            {
                event.storeEvent(buff,0);
                decodeEvent(event);
            }
            // If DUMP Header not there, add it
            else
            {
                addBlobEntry(eventList,buff,0,buff.length, 0x504D5544, 0x01);
            }
        }
        catch (Exception ge)
        {System.err.println("DumpDecoder3580Gen6:: Error during create header:" +ge.toString());}
    }

    /**
     * Method for adding embedded dump blobs (VPD, eng_log_data, etc)
     * @param eventList
     * @param dumpEventBuffer
     * @param vpdOffset
     */
    @Override
    void addEmbeddedBlobs(LinkedList eventList, byte[] dumpEventBuffer, int vpdOffset) {
        // Symbols are loaded lazily. A failure is ignored and leaves symbols null, which disables
        // the name list and the sars_param override below.
        if (symbols==null) {
            try {
                symbols=loadSymbols();
            }
            catch (Exception ignored) {}
        }

        List<String> vpdBlobNames = new LinkedList();
        String [] vpdStrings=new String[0];

        if (symbols!=null)
        {

            vpdStrings=symbols.getValuesForKey("KEY1=_KEYS_VPD_Decode");
            if (vpdStrings!=null && vpdStrings.length > 0) {
                for (int j = 0; j < vpdStrings.length; j++) {
                    if (vpdStrings[j].indexOf("VPD_")!=-1)
                        vpdBlobNames.add(vpdStrings[j].substring(vpdStrings[j].indexOf("VPD_")));
                }
            }
        }

        int ofs=0;
        int inbOffset=0;

        // Each record is laid out as follows, relative to ofs: name length int at +12, name at
        // +16, then, relative to ofs plus the name length, the record length at +20, the element
        // size at +28, the element count at +32 and the payload at +36. The walk stops on a
        // negative or oversized name length, or on a negative record length.
        for (ofs=vpdOffset;ofs<dumpEventBuffer.length;)
        {
            int blobNameLen=DataFormat.getValueAsIntMoto(dumpEventBuffer,ofs+12);
            if (blobNameLen<0 || blobNameLen>dumpEventBuffer.length-ofs-16)
                break;
            String blobName =new String(dumpEventBuffer,ofs+16,blobNameLen).trim();

            int blobLen=DataFormat.getValueAsIntMoto(dumpEventBuffer,ofs+blobNameLen+20);
            if (blobLen<0)
                break;
            int blobCount=DataFormat.getValueAsIntMoto(dumpEventBuffer,ofs+blobNameLen+32);
            int blobSize=DataFormat.getValueAsIntMoto(dumpEventBuffer,ofs+blobNameLen+28);

            // For these exact names, the entry is the payload of size times count bytes. For
            // example, size 64 and count 10 give 640 bytes starting at ofs + nameLen + 36.
            if (blobName.compareTo("eng_log_data")==0)
                addBlobEntry(eventList,dumpEventBuffer,ofs+blobNameLen+36,blobSize*blobCount, 0xC0030101, 0x010A);
            else if (blobName.compareTo("scsi_log_data")==0)
                addBlobEntry(eventList,dumpEventBuffer,ofs+blobNameLen+36,blobSize*blobCount, 0xC0030101, 0x010B);
            else if (blobName.compareTo("media_usage_log_data")==0)
                addBlobEntry(eventList,dumpEventBuffer,ofs+blobNameLen+36,blobSize*blobCount, 0xC0030101, 0x010C);
            else if (blobName.compareTo("update_history_data")==0)
                addBlobEntry(eventList,dumpEventBuffer,ofs+blobNameLen+36,blobSize*blobCount, 0xC0030101, 0x0109);
            else if (blobName.compareTo("hac_hat")==0)
                addBlobEntry(eventList,dumpEventBuffer,ofs+blobNameLen+36,blobSize*blobCount, 0xC0030101, 0x108);
            else if (blobName.compareTo("inb_dac_ofset_sta")==0) {
                /* Record this offset for future use */
                inbOffset=ofs;
            }
            else if (blobName.compareTo("srv_wrt_ofs_head_sn")==0) {
                // Need to combine inb_dac_ofset_sta and srv_wrt_ofs_head_sn
                if (inbOffset>0)
                    addBlobEntry(eventList,dumpEventBuffer,inbOffset,ofs+blobNameLen+36+blobSize*blobCount - inbOffset,0xC0030101, 0x010F);
            }
            else if (blobName.compareTo("hter_data")==0) {
                // hter_data is added as a single payload of size times count bytes, like the
                // exact-name cases above.
                addBlobEntry(eventList,dumpEventBuffer,ofs+blobNameLen+36,blobSize*blobCount,0xC0030101, 0x0111);
            }
            else if (blobName.indexOf("mr_res_dat_fwd")!=-1) {
                /* Need to combine mr_res_dat_fwd, mr_res_dat_rev, mr_res_srv_L. mr_res_srv_R and mr_res_srv_C (optional) */
                byte[] mr_res_dat_fwd=findBlob(dumpEventBuffer,"mr_res_dat_fwd",vpdOffset);
                // Each part is located again with findBlob from vpdOffset, independent of the
                // current record. A name containing mr_res_dat_fwd is enough to trigger this
                // block.
                byte[] mr_res_dat_rev=findBlob(dumpEventBuffer,"mr_res_dat_rev",vpdOffset);
                byte[] mr_res_srv_l=findBlob(dumpEventBuffer,"mr_res_srv_l",vpdOffset);
                byte[] mr_res_srv_r=findBlob(dumpEventBuffer,"mr_res_srv_r",vpdOffset);
                byte[] mr_res_srv_c=findBlob(dumpEventBuffer,"mr_res_srv_c",vpdOffset);
                int mr_res_srv_c_length=0;
                if (mr_res_srv_c!=null)
                    mr_res_srv_c_length=mr_res_srv_c.length;

                if (mr_res_dat_fwd!=null && mr_res_dat_rev!=null && mr_res_srv_l!=null&&  mr_res_srv_r!=null )
                {
                    // The first 46 bytes stay zero and the parts follow in order. With fwd 100,
                    // rev 100, l 50, r 50 and no c, the buffer is 346 bytes, with the parts at 46,
                    // 146, 246 and 296. If any of the four required parts is missing, nothing is
                    // added.
                    byte[] buff=new byte[46 + mr_res_dat_fwd.length + mr_res_dat_rev.length + mr_res_srv_l.length + mr_res_srv_r.length +  mr_res_srv_c_length];
                    int dest=46;
                    System.arraycopy(mr_res_dat_fwd, 0, buff, dest, mr_res_dat_fwd.length );
                    dest+=mr_res_dat_fwd.length;
                    System.arraycopy(mr_res_dat_rev, 0, buff, dest, mr_res_dat_rev.length );
                    dest+=mr_res_dat_rev.length;
                    System.arraycopy(mr_res_srv_l, 0, buff, dest, mr_res_srv_l.length );
                    dest+=mr_res_srv_l.length;
                    System.arraycopy(mr_res_srv_r, 0, buff, dest, mr_res_srv_r.length );
                    dest+=mr_res_srv_r.length;
                    if (mr_res_srv_c_length>0)
                        System.arraycopy(mr_res_srv_c, 0, buff, dest, mr_res_srv_c.length );
                    addBlobEntry(eventList,buff,0,buff.length, 0xC0030101, 0x0201);
                }
            }
            else if (blobName.indexOf("chn_cal_data")!=-1) {
                /* Need to grab the snippet for CalibrationResultsFile */
                addBlobEntry(eventList,dumpEventBuffer,ofs+blobNameLen+calDataOffset,calDataLength, 0xC0030101, 259);
            }
            else if (blobName.compareTo("sars_param")==0) {
                // Number of entries: 20 unless the symbols list the mount history entries

                int cmCount=20;
                // If the symbols list any sars_param entries, cmCount becomes the number of
                // MountHist_Entry strings, which can be 0. Otherwise it stays 20.
                if (symbols!=null) {
                    String[] sarsStrings=symbols.getValuesForKey("KEY1=_VPD_Decode_Sars_Param");
                    if (sarsStrings!=null && sarsStrings.length > 0) {
                        cmCount=0;
                        for (int j = 0; j < sarsStrings.length; j++) {
                            if (sarsStrings[j].contains("_VPD_Decode_MountHist_Entry"))
                                cmCount++;
                        }
                    }
                }
                // sars_param Header
                addBlobEntry(eventList,dumpEventBuffer,ofs+blobNameLen+38,(cmCount*56)+38, 0xC0020101, 0x0004);// 4
                // Cartridge Memory Entries
                addBlobEntry(eventList,dumpEventBuffer,ofs+blobNameLen+76+(cmCount*56),(cmCount*72), 0xC0020101, 0x0007);// 7
                // Mount History
                addBlobEntry(eventList,dumpEventBuffer,ofs+blobNameLen+38 + (cmCount*56)+(cmCount*72),
                        blobSize-blobNameLen+76+(cmCount*56)+(cmCount*72), 0xC0030101, 0x10D);
            }

            // The sum is computed as a long so a large record length cannot wrap into a small
            // offset. The walk ends once the next record would start at or past the end of the
            // buffer.
            long nextOfs=(long)ofs+28+blobNameLen+blobLen;
            if (nextOfs>=dumpEventBuffer.length)
                break;
            ofs=(int)nextOfs;
        }
    }

    /**
     * Method for adding calibration result dump blobs
     * @param eventList
     * @param dumpEventBuffer
     * @param vpdOffset
     */
    @Override
    void addCalibrationBlobs(LinkedList eventList, byte[] dumpEventBuffer, int vpdOffset) {

        // This uses the same record walk as addEmbeddedBlobs, but it always starts at offset 40
        // and ignores vpdOffset. Every check here is a separate if rather than an else-if.
        int ofs=0;
        int inbOffset=0;

        for (ofs=40;ofs<dumpEventBuffer.length;)
        {
            int blobNameLen=DataFormat.getValueAsIntMoto(dumpEventBuffer,ofs+12);
            if (blobNameLen<0 || blobNameLen>dumpEventBuffer.length-ofs-16)
                break;
            String blobName =new String(dumpEventBuffer,ofs+16,blobNameLen).trim();
            int blobLen=DataFormat.getValueAsIntMoto(dumpEventBuffer,ofs+blobNameLen+20);
            if (blobLen<0)
                break;
            int blobCount=DataFormat.getValueAsIntMoto(dumpEventBuffer,ofs+blobNameLen+32);
            int blobSize=DataFormat.getValueAsIntMoto(dumpEventBuffer,ofs+blobNameLen+28);

                if (blobName.indexOf("chn_cal_data")!=-1) {
                    /* Need to grab the snippet for CalibrationResultsFile */
                    int startOfset=26;
                    // The calibration snippet is fixed at 288 bytes starting 26 past the name
                    // length offset, for every generation. calDataOffset and calDataLength are not
                    // used here.
                    int blobSiz=288;
                    addBlobEntry(eventList,dumpEventBuffer,ofs+blobNameLen+startOfset, blobSiz,
                            0xC0030201, 0x0201);
                }
                if (blobName.compareTo("inb_dac_ofset_sta")==0)
                    inbOffset=ofs;
                if (blobName.compareTo("srv_wrt_ofs_head_sn")==0) {
                    // Need to combine inb_dac_ofset_sta and srv_wrt_ofs_head_sn
                    if (inbOffset>0)
                        addBlobEntry(eventList,dumpEventBuffer,inbOffset,ofs+blobNameLen+36+blobSize*blobCount - inbOffset,0xC0030201, 0x010F);
                }
                // This uses the same long arithmetic and end check as in addEmbeddedBlobs.
                long nextOfs=(long)ofs+28+blobNameLen+blobLen;
                if (nextOfs>=dumpEventBuffer.length)
                    break;
                ofs=(int)nextOfs;
            }
        }

    /**
     * Method that will convert a hex 8 byte value from a dump into a calendar time AND ticks since boot
     * @param buffer
     * @param offset
     * @return
     */
    @Override
    public String calculateDumpTime(byte[] buffer, int offset) {
        // A zero tick value returns "0" and leaves the clock, dumpSeconds and dumpNanos unchanged.
        // buildHeader ignores the returned string and relies only on the clock state this method
        // sets.
        long dumpSecs=0;

        long dumpTime = DataFormat.getValueAsLongMoto(buffer, offset);

        //
        // Dump contains time zero
        //

        if (dumpTime==0) {
            return(Long.toString(dumpSecs));
        }

        // Set clock time
        clock.setTime(dumpTime);
        // Get Seconds & Nanos
        dumpNanos=clock.getNanos();
        // dumpSeconds holds the clock seconds here, but it is overwritten below with the value
        // plus timeSince1970. That sum is what remains in the field afterwards.
        dumpSeconds=clock.getSeconds();

        // Put the microsec value
        String timeValue=dumpSeconds+"."+String.format("%09d",dumpNanos).substring(0,6)+" ";

        dumpSeconds = dumpSeconds+timeSince1970;

        // For example, 93784 seconds breaks down into 1 day, 2 hours, 3 minutes and 4 seconds.
        long sec = (dumpSeconds) % 60;
        long min = (dumpSeconds / 60) % 60;
        long hour = (dumpSeconds / 60 / 60) % 24;
        // Whole days
        long days = (dumpSeconds / 60 / 60 / 24);
        final long DUMP_TIMESTAMP_MINIMUM_DAYS = 7300; // 20 Years
        final long DUMP_TIMESTAMP_MAXIMUM_DAYS = ((calendar.get(Calendar.YEAR)-1965) * 365);;
        // Only a day count from 7300 up to, but not including, (current calendar year − 1965) ×
        // 365 is shown as a calendar time. Any other value is shown as elapsed days, such as "(1
        // days 02:03:04.005000)" for 93784 seconds and 5000000 nanos.
        if ( (days >= DUMP_TIMESTAMP_MINIMUM_DAYS )
                && (days < DUMP_TIMESTAMP_MAXIMUM_DAYS) ) {
            String dumpRelativeTimeStamp = DataFormat.calcTimeForMilliSeconds(
                    (dumpSeconds *1000)+(dumpNanos/1000000));
            timeValue += "("+dumpRelativeTimeStamp;
            timeValue += "."+String.format("%09d",dumpNanos).substring(0,6);

            timeValue += ")";
                } else {
                    timeValue = timeValue +" ("+Long.toString(days)+" days ";
                    timeValue += TextUtil.pad(Long.toString(hour),2,"0") + ":";
                    timeValue += TextUtil.pad(Long.toString(min),2,"0")+":";
                    timeValue += TextUtil.pad(Long.toString(sec),2,"0")+".";
                    timeValue += String.format("%09d",dumpNanos).substring(0,6);
                    timeValue = timeValue +")";
                }
        return(timeValue);
    }

    /**
     * The empty body means this decoder and its subclasses do nothing at this step.
     */
    @Override
    protected void skipPostProcess()
    {}

    /**
     * Pages are read starting at offset 60. The loop stops at the end of the buffer or after page
     * 0x3D. Any exception, such as reading past the end, silently ends the loop and keeps the
     * entries already added.
     */
    @Override
    public void buildSubListFromModeSense(LinkedList eventList, byte[] dumpEventBuffer)
    {
        int subType=0;
        int subLength=0;

        // Loop thru mode sense buffers

        int baseOffset=60;

        try {
            do {
                // The page code is the low six bits. A zero byte is treated as padding and
                // skipped, stopping three bytes before the end of the buffer.
                subType = (dumpEventBuffer[baseOffset] & 0x3F);
                // Skip zero padding between pages
                if (subType==0x00) {
                    while (dumpEventBuffer[baseOffset]==0 && baseOffset<dumpEventBuffer.length-3)
                        baseOffset++;
                    subType = (dumpEventBuffer[baseOffset] & 0x3F);
                }

                // Test for sub page with 2 byte length (0x40 set on value)
                if ((DataFormat.getByteValueAsInt(dumpEventBuffer[baseOffset]) & 0x40) != 0) {
                    // Subpage form: bytes 0x51 0x02 0x00 0x0C give type 0x11 × 256 + 2 = 0x1102
                    // and length 12 + 4 = 16. Plain form: 0x0A 0x0E gives type 10 and length 16.
                    subType=subType*256 + (DataFormat.getByteValueAsInt(dumpEventBuffer[baseOffset+1]) );
                    subLength=DataFormat.getValueAsShortMoto(dumpEventBuffer,baseOffset+2)+4;
                } else {
                    subLength = (dumpEventBuffer[baseOffset + 1] & 0xFF) + 2;
                }

                // Build an entry for this sub type
                if  ((subLength != 0) || (subType != 0)) {
                    // A page is added only if it ends strictly before the end of the buffer and
                    // its type is nonzero. The offset still advances past skipped pages.
                    if (((baseOffset + subLength) < dumpEventBuffer.length) && (subType != 0))
                    {
                        addBlobEntry(eventList,dumpEventBuffer,baseOffset,subLength, 0xD0040401, subType);
                    }
                }
                else {
                    break;
                }

                // Update base offset
                baseOffset = baseOffset+subLength;
            }
            while (baseOffset < dumpEventBuffer.length && subType != (0x3D)) ;
        }
        catch (Exception ex) {

        }
    }
}
