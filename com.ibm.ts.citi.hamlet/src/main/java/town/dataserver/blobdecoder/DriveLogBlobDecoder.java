/*
 * Decodes a drive log dump into events. The constructor fixes the header size, signatures, flag
 * offset and timer scaling. The overridden hooks then walk the buffer's named-element records and
 * emit blob entries chosen by element name, build a FID error event and a shared-memory parameter
 * event, and split mode sense data into pages. addHeaderEvent assembles a header record from fixed
 * buffer offsets and from events already in the list, so it depends on those events having been
 * added first; a missing event just leaves its header fields unset.
 */
package town.dataserver.blobdecoder;

import java.util.LinkedList;

import town.dataserver.blobdecoder.blobparts.DumpEntry;
import town.dataserver.blobdecoder.blobparts.DumpTable;
import town.dataserver.blobdecoder.blobparts.TextFormat;
import town.dataserver.blobdecoder.blobparts.TimeFormat;
import town.dataserver.tools.DataFormat;
import town.dataserver.tools.StringTools;

public class DriveLogBlobDecoder extends BlobDecoder
{    
	static final Integer CODE_ONE = 1;
	static final Integer CODE_TWO = 2;
	static final Integer CODE_THREE = 3;
	static final int CODE_FOUR = 4;
	//Constructor
	DriveLogBlobDecoder(Blob b)
	{
		super(b);
		// Layout values for this dump format. The subclasses run this constructor first and then
		// replace productId, the timer setting and the flag offset.
		headerSize = 76;
		productId = "03592E08";
		signatureA = 0xd0d0001f;
		signatureAIndex = 2;
		signatureB = 0xd0d0001f;
		signatureBIndex = 3;
		setFlagOffset(85);
		// The V2 and V3 constructors call configure again after this one, so their setting of 6
		// replaces this 5.
		timeCalc.configure(5, clockConfig.frequency);
	}
	
	@Override
	void decodeSymbols(LinkedList events, final byte[] dataBuffer)
	{
		// Symbol decoding is handed entirely to a SymbolDecoder built from the clock settings, the
		// symbol table and its base, with the same event list and buffer.
		DumpDecoderSymbols symbols = getSymbols();
	    SymbolDecoder symbolDecoder = new SymbolDecoder(clockConfig, symbols, getSymbolBase());
	    symbolDecoder.decode(events, dataBuffer);
	    
	}
	
	/**
	 * Walks variable-length named records from offsetData and turns each recognised name into one
	 * or more blob entries. The next record starts at current + 28 + nameLength + dataLength, so
	 * with nameLength 12 and dataLength 100 it starts 140 bytes further on. A record header that
	 * runs past the buffer end makes the reads below throw, because nothing here catches
	 * exceptions.
	 */
	@Override
	void addLogEntries(LinkedList events, final byte[] dataBuffer, int offsetData)
	{
		String elementName;
		int nameLength = 0;
		int dataLength = 0;
		int elementCount = 0;
		int elementSize = 0;
		int size = 0;
		int offsetToData = 28;
		int offsetToName= offsetToData + 8;
		int currentPosition = offsetData;
		int dataPositionStart = 0;
		int saveEndOffset = 0;
		
		while (currentPosition < dataBuffer.length)
		{
			// Record header: the name length is at +12 and the name at +16. The data length,
			// element size and element count follow the name at +20, +28 and +32, shifted by
			// nameLength.
			nameLength   = DataFormat.getValueAsIntMoto(dataBuffer, currentPosition + 12);		// name length
			elementName  = (new String(dataBuffer, currentPosition + 16, nameLength)).trim();
			dataLength   = DataFormat.getValueAsIntMoto(dataBuffer, currentPosition + nameLength + 20);
			elementCount = DataFormat.getValueAsIntMoto(dataBuffer, currentPosition + nameLength + 32);
			elementSize  = DataFormat.getValueAsIntMoto(dataBuffer, currentPosition + nameLength + 28);
			// Payload start is current + 36 + nameLength, so nameLength 12 gives current + 48.
			dataPositionStart = currentPosition + offsetToData + 8 + nameLength;
			size = elementSize * elementCount;
			// The first three names must match exactly and share one if/else chain.
			if (elementName.compareTo("eng_log_data") == 0)
			{
				size = elementSize * elementCount;
				addBlobEntry(events, dataBuffer, dataPositionStart, size, 0xc0030101, 0x10a);
			}	
			else if (elementName.compareTo("scsi_error_log_data") == 0)
			{
				size = elementSize * elementCount;
				addBlobEntry(events, dataBuffer, dataPositionStart, size, 0xc0030101, 0x10b);
			}
			else if (elementName.compareTo("update_history_data") == 0)
			{
				size = elementSize * elementCount;
				addBlobEntry(events, dataBuffer, dataPositionStart, size, 0xc0030101, 0x109);
			}
			// A new if chain starts here, so it is evaluated for every record, including those the
			// exact-name chain above already handled.
			if (elementName.compareTo("hter_data") == 0)
			{
				size = elementSize * elementCount;
				addBlobEntry(events, dataBuffer, dataPositionStart, size, 0xc0030101, 0x111);
			}
			else if ((elementName.indexOf("mr_res_dat_fwd") != -1))
			{
				// Each piece is searched by name from offsetData rather than taken from the
				// current record. The first four pieces are all required, but mr_res_srv_c may be
				// absent.
				byte[] bufferFwd = extractBlob(dataBuffer, "mr_res_dat_fwd", offsetData);
				byte[] bufferRev = extractBlob(dataBuffer, "mr_res_dat_rev", offsetData);
				byte[] bufferSrvl = extractBlob(dataBuffer, "mr_res_srv_l", offsetData);
				byte[] bufferSrvr = extractBlob(dataBuffer, "mr_res_srv_r", offsetData);
				byte[] bufferSrvC = extractBlob(dataBuffer, "mr_res_srv_c", offsetData);
				// An empty array keeps the length sum and the final copy valid when the srv_c
				// piece is missing.
				if (bufferSrvC == null) bufferSrvC = new byte[0];
				
				// If any of the four required pieces is missing, no entry is added for this group.
				if ((bufferFwd != null) && (bufferRev != null) && (bufferSrvl != null) && (bufferSrvr != null))
				{
					byte[] bufferConcat = new byte[bufferFwd.length + bufferRev.length + 
				           	bufferSrvl.length + bufferSrvr.length + bufferSrvC.length];
				
					// Pieces are packed in the order fwd, rev, srv_l, srv_r, srv_c. With lengths
					// 10, 10, 4, 4 and 2 they start at 0, 10, 20, 24 and 28, giving a total of 30
					// bytes.
					int offset = 0;
					System.arraycopy(bufferFwd,  0, bufferConcat, offset, bufferFwd.length);
					offset = offset + bufferFwd.length;
					System.arraycopy(bufferRev,  0, bufferConcat, offset, bufferRev.length);
					offset = offset + bufferRev.length;
					System.arraycopy(bufferSrvl,  0, bufferConcat, offset, bufferSrvl.length);
					offset = offset + bufferSrvl.length;
					System.arraycopy(bufferSrvr,  0, bufferConcat, offset, bufferSrvr.length);
					System.arraycopy(bufferSrvC,  0, bufferConcat, offset + bufferSrvr.length, bufferSrvC.length);
					
					// This entry points into the new concatenated array, not into dataBuffer.
					addBlobEntry(events, bufferConcat, 0, bufferConcat.length, 0xc0030101, 0x103);
				}
			}
			else if (elementName.indexOf("chn_cal_data") != -1)
			{
				// The length is fixed at 288 bytes whatever the header fields say. The start is
				// current + 26 + nameLength, which is 10 bytes before the payload start.
				size = 288;
				addBlobEntry(events, dataBuffer, currentPosition + offsetToName + nameLength - 10, size,
				             0xc0030101, 0x201);
			}
			else if (elementName.indexOf("fid_log_data") != -1)      // varies
			{
				// The entry starts 4 bytes before the payload start, at current + 32 + nameLength.
				size = (elementSize * elementCount);
				addBlobEntry(events, dataBuffer, currentPosition + offsetToName + nameLength - 4, size,
				             0xc0030101, 0x10e);
			}
			else if (elementName.indexOf("fe_log_data") != -1)		// varies
			{                        			                   
				size = (elementSize * elementCount);
				addBlobEntry(events, dataBuffer, currentPosition + offsetToName + nameLength - 4, size,
				             0xc0030101, 0x110);
			}
			else if ((elementName.compareTo("sars_param")) == 0)
			{
				// sars_param yields three entries. The first starts at payload start + 2 with
				// length size + 8. The second starts at payload start + 1160 with length size -
				// 542; for example, size 3000 gives 2458.
				size = (elementSize * elementCount);
				addBlobEntry(events, dataBuffer, currentPosition + offsetToName + nameLength + 2, 8 + size,
				             0xc0020101, 0x4);

				addBlobEntry(events, dataBuffer, currentPosition + offsetToName + nameLength + 1160, size - 504 - 38,
				             0xc0020101, 0x7);

				// The third entry starts at payload start + 2562 and runs to the end of
				// dataBuffer, so it also covers any records that follow.
				addBlobEntry(events, dataBuffer, currentPosition + offsetToName + nameLength + 2600 - 38,
			                 dataBuffer.length - (currentPosition + offsetToName + nameLength + 2600 - 38), 0xc0030101, 0x10d);
			}
			else if ((elementName.indexOf("hardware_sars")) != -1)
			{
				// Only elementCount is used as the byte length, starting at the payload start
				// (current + 36 + nameLength).
				size = elementCount;
				addBlobEntry(events, dataBuffer, currentPosition + offsetToName + nameLength, size,
				             0xd0d00011, 0x100);
			}
			else if (elementName.compareTo("inb_dac_ofset_sta") == 0)			// save offset to first part of dac
			{
				// Remembers where this record begins, so that the srv_wrt_ofs_head_sn record can
				// emit one entry spanning from here to the end of its own data.
				saveEndOffset = currentPosition;
			}
			else if (elementName.compareTo("srv_wrt_ofs_head_sn") == 0)
			{
				// Span from the saved start to the end of this record's elements. For example,
				// saved 1000, current 1400, nameLength 20 and 16 data bytes give 1400 + 36 + 20 +
				// 16 - 1000 = 472.
				size = currentPosition + offsetToName + nameLength + (elementSize * elementCount) - saveEndOffset;
				// If the start record was not seen earlier, saveEndOffset is still 0 and no entry
				// is added.
				if (saveEndOffset > 0)
				{
					addBlobEntry(events, dataBuffer, saveEndOffset, size, 0xc0030101, 0x10f);
				}
			}
			int nextPosition = currentPosition + offsetToData + nameLength + dataLength;
			// Stops the walk when a record's lengths would not move the position forward, which
			// would otherwise loop forever.
			if (nextPosition <= currentPosition)
			{
				break;
			}
			currentPosition = nextPosition;
		} // eof while (currentPosition < dataBuffer.length)
	}
	
	
	/**
	 * Uses the same record walk as addLogEntries but always starts at byte 40. It only handles
	 * chn_cal_data and the DAC offset span, and it tags both with 0xc0030201 instead of
	 * 0xc0030101.
	 */
	@Override
	void addChannelCalEntries(LinkedList events, final byte[] dataBuffer, final int numberOfParameters)
	{
		String elementName;
		int nameLength = 0;
		int dataLength = 0;
		int elementCount = 0;
		int elementSize = 0;
		int size = 0;
		int offsetToData= 28;
		int offsetToName= offsetToData + 8;
		int currentPosition = 40;						// start of data
		int dataPositionStart = 0;
		int saveEndOffset = 0;
    
		while (currentPosition < dataBuffer.length)
		{
			nameLength   = DataFormat.getValueAsIntMoto(dataBuffer, currentPosition + 12);
			elementName  = (new String(dataBuffer, currentPosition + 16, nameLength)).trim();
			dataLength   = DataFormat.getValueAsIntMoto(dataBuffer, currentPosition + nameLength + 20);
			elementCount = DataFormat.getValueAsIntMoto(dataBuffer, currentPosition + nameLength + 32);
			elementSize  = DataFormat.getValueAsIntMoto(dataBuffer, currentPosition + nameLength + 28);
			dataPositionStart = currentPosition + offsetToData + 8 + nameLength;
			size = elementSize * elementCount;
      
 			if (elementName.indexOf("chn_cal_data") != -1)
			{
				// 2304 / 8 evaluates to 288, the same fixed length that addLogEntries uses for
				// chn_cal_data.
				size = 2304 / 8;
				addBlobEntry(events, dataBuffer, currentPosition + offsetToName + nameLength - 10, size,
								0xc0030201, 0x201);
			}
			else if (elementName.compareTo("inb_dac_ofset_sta") == 0)			// save offset to first part of dac
			{
				saveEndOffset = currentPosition;
			}
			else if (elementName.compareTo("srv_wrt_ofs_head_sn") == 0)
			{
				// Same span arithmetic as in addLogEntries, from the saved inb_dac_ofset_sta
				// position to the end of this record's data.
				size = currentPosition + offsetToName + nameLength + (elementSize * elementCount) - saveEndOffset;
				if (saveEndOffset > 0)
				{
					addBlobEntry(events, dataBuffer, saveEndOffset, size, 0xc0030201, 0x10f);
				}
			}
			int nextPosition = currentPosition + offsetToData + nameLength + dataLength;
			if (nextPosition <= currentPosition)
			{
				break;
			}
			currentPosition = nextPosition;
		} // eof while (currentPosition < dataBuffer.length)
	}	
	

	@Override
	public void skipEntries(LinkedList events, byte[] dataBuffer, int numberOfEntries, int offsetFirstEntry, 
                                               int i, int sizeOfEntry)
	{
		// nothing is skipped for this format
	}
		
	/**
	 * Passes the timestamp and upper microsecond word to the time calculator and copies back its
	 * offset and value. addHeaderEvent then writes these as header fields 4 and 5.
	 */
	public void setTimestamp(long timestamp, long uSecMsb, long uSecLsb)
	{
		timeCalc.setRange(timestamp, uSecMsb);
		timeOffset = timeCalc.offset;
		timeValue = timeCalc.value;
	}
	
	/**
	 * Builds one event holding five parallel columns, with one row per entry that has a non-zero
	 * severity. Entry k starts at initialIndex + k * size. Within an entry, the time is at +4, the
	 * severity byte at +8, the FID code byte at +9 and the fault short at +14.
	 */
	@Override
	protected void addFidErrorEntries(LinkedList eventList, final byte[] dataBuffer, final int initialIndex, 
                                                            final int numberofEntries, final int size)
	{
		Event FFEevent;
		EventElement elementModule;
		EventElement elementCode;
		EventElement elementState;
		EventElement elementTime;
		EventElement elementDescription;
		int fidCode = 0;
		int fidLevel = 0;
		int fsc = 0;
		int offsetEntry = 0;
		int fidLogOffset = initialIndex;  
		
		FFEevent = new Event(this);
		elementModule = new EventElement("Big Msg");
		elementCode = new EventElement("Code_lvl");
		elementState = new EventElement("FSC");
		elementTime = new EventElement("YYYY-MM-DD HH:MM:SS");
		elementDescription = new EventElement("Volser");
		FFEevent.setEventName("FID FORMATTED ERROR LOG");

		for (int index = 0; index < numberofEntries; index++)
		{
      int time = DataFormat.getValueAsIntMoto(dataBuffer, fidLogOffset + 4 + offsetEntry);
      int severityType = dataBuffer[fidLogOffset + 8 + offsetEntry] & 0xFF;
      System.out.println("Index:"+ index + " Severity:" + severityType + " OfffidLog:" + fidLogOffset + " OffsetEntry:" + offsetEntry + "time: " + DataFormat.getBINARY(dataBuffer, fidLogOffset + 4 + offsetEntry, 4));
      
			fidCode = dataBuffer[fidLogOffset + 9 + offsetEntry] & 0xFF;
			// The fault code becomes uppercase hex. With more than three digits it is reformatted;
			// for example, 0x1A2B gives "1A2B" and then "D3I1_A2B".
			String faultString = Integer.toHexString(DataFormat.getValueAsShortMoto(dataBuffer, fidLogOffset + 14 + offsetEntry)).toUpperCase();
			if(faultString.length() > 3)faultString = "D3I" + faultString.substring(0, 1) + "_" + faultString.substring(1);
			//if the first Fault Severity Code value is 5 or 6, then it is an Attention Driver or a Attention ACF
			switch (severityType)
			{
				case  5:
		              // Severities 5 and 6 take the code from byte +10 instead of +9 and pad it to
		              // three characters with "0". They fill the FSC and Volser columns with empty
		              // strings so the rows stay aligned.
		              fidCode = dataBuffer[fidLogOffset + 10 + offsetEntry] & 0xFF;
		          	  elementModule.addToList("ATTN DRV  " + StringTools.pad(Integer.toString(fidCode),3,"0"));
		                  elementCode.addToList(faultString);
		                 
				          elementTime.addToList(TimeFormat.format(time).trim());
        				  elementDescription.addToList("");
        				  elementState.addToList("");
			          break;
				case  6:
			              fidCode = dataBuffer[fidLogOffset + 10 + offsetEntry] & 0xFF;
				            elementModule.addToList("ATTN ACF  " + StringTools.pad(Integer.toString(fidCode),3,"0"));
		                elementCode.addToList(faultString);
				            elementTime.addToList(TimeFormat.format(time).trim());
        				elementDescription.addToList("");
        				elementState.addToList("");
			          break;
				// Severity 0 adds no row, but the offset still advances past the entry.
				case  0:
				      break;
				default:
			          // The level counts down from severity, so severity 2 gives "FID3" and
			          // severity 4 gives "FID1". The FSC short at +10 is shown as four hex digits
			          // with its key text and a link, and the Volser text is read from +16.
			          fidLevel = 5 - severityType;
				      fsc = DataFormat.getValueAsShortMoto(dataBuffer, fidLogOffset + 10 + offsetEntry);
				      elementModule.addToList("FID" + fidLevel + " " + Integer.toHexString(fidCode).toUpperCase());
				      elementCode.addToList(faultString);				      
                      String fscDesc = String.format("%04X: %s",fsc, keyStrings.getFscKeyString(fsc));
				      elementState.addToList(fscDesc, LinkResolver.resolve("FFD_LINK", fscDesc, descriptor.getFormatterMap()));
				      elementTime.addToList(TimeFormat.format(time).trim());
				      elementDescription.addToList(TextFormat.readString(dataBuffer, fidLogOffset + 16 + offsetEntry));
				      
				      break;			  
			}
			offsetEntry = offsetEntry + size;	      
		}
		
		FFEevent.addEventElement(elementModule);
		FFEevent.addEventElement(elementCode);
		FFEevent.addEventElement(elementState);
		FFEevent.addEventElement(elementTime);
		FFEevent.addEventElement(elementDescription);
		// The tree index is the list size taken before the event is inserted at the front.
		FFEevent.setEventTreeIndex(eventList.size());
		FFEevent.setRepeatOffset(0);
		eventList.addFirst(FFEevent);
	}	
	
	/**
	 * Adds a "UPIF SHAREDMEMORY" event and then fills it from the dump table. The table is scanned
	 * from its last entry down to entry 1, looking for the first type-55 entry large enough to
	 * hold one 4-byte value per shared-memory key. The event stays in the list with empty columns
	 * when no entry qualifies.
	 */
	@Override
	protected void addSharedMemoryParams(LinkedList eventList, final byte[] dataBuffer, int initialIndex, int numberOfEntries,
        									int sizeofEntry, int commandDat)
	{
		DumpTable mytableDump = new DumpTable(dataBuffer, 12);
	
		Event event = new Event(this);
		int entryCount = keyStrings.getNumElementsKeyString("KEY1=_SHAREDMEM");
		keyStrings.getKeyString("KEY1=_SHAREDMEM",0);
		event.setEventName("UPIF SHAREDMEMORY");
		EventElement elementParamCode = new EventElement("PARAM CODE");
		EventElement elementParamValue = new EventElement("PARAM VALUE");	
		EventElement elementParamType = new EventElement("PARAM_TYPE");	
		event.addEventElement(elementParamCode);
		event.addEventElement(elementParamValue);
		event.addEventElement(elementParamType);
		event.setEventTreeIndex(eventList.size());
		event.setRepeatOffset(0);	

		eventList.addFirst(event);	
		
		DumpEntry entry;
		int index = mytableDump.count() - 1;
		
		while (index > 0)
		{
			entry = mytableDump.entry(index);
			
			// With 10 keys the entry needs at least 40 bytes, and the values are then read from
			// offset + 28 through offset + 67.
			if (entry.type() == 55 && entry.size() >= entryCount * 0x4)
			{
				int startOffset = entry.offset() + 28; 
			     	    
				for(int i = 0; i < entryCount; i++)
				{
					String key = keyStrings.getKeyString("KEY1=_SHAREDMEM", i);
					// Each key string is split on spaces: part 0 is the type label and part 1 is
					// the parameter code. The value is shown both in hex and as a number.
					String[] keyTemp = key.split(" ");
					elementParamCode.addToList(keyTemp[1]);					
					elementParamValue.addToList(DataFormat.getLONGMotoHEX(dataBuffer, startOffset));
					elementParamType.addToList(keyTemp[0] + " (" + DataFormat.getLONGMoto(dataBuffer, startOffset) +")");
					startOffset = startOffset + 4;
				}
				
				break;
			}
			index--;
		}		
	}
	
	/**
	 * Fills numbered header fields, then either stores them into an existing "DUMP Header" event
	 * and decodes it, or adds them as a new blob entry. Events are looked up by the end of their
	 * name.
	 */
	@Override
	protected void addHeaderEvent(LinkedList eventList, byte[] dataBuffer)
	{
		HeaderBuilder header = new HeaderBuilder();
	  
		try
		{
			int startOffset = getDumpStartOffset(dataBuffer);
		  
			// Fields 0 and 1 are 12-character strings at the dump start offset and at that offset
			// + 64. Field 6 is 32 bytes at 52, field 2 is a time at 252, and field 8 is byte 165
			// in hex with an "h" suffix.
			header.put(0, (new String(dataBuffer, startOffset, 12)));
			header.put(1, (new String(dataBuffer, startOffset + 64, 12)));
			header.put(6, (new String(dataBuffer, 52, 32)));
			header.put(2, DataFormat.getValueAsLtoTime(dataBuffer, 252, 0L));
			header.put(3, "0");
			header.put(8, DataFormat.getHEXCHAR(dataBuffer[165]).toUpperCase() + "h");
		    
			String loadIdString = DumpDecoder.getVPDEntry(this.getDataBuffer(), "load_id", 64);
			if ((loadIdString != null) && (loadIdString.length() > 0))
			{
				header.put(12, loadIdString);
			}
			Event eventVPD = Blob.getEventByEndOfName(eventList, "VPD");
	        
			if (eventVPD != null)
			{
				EventElement paramCodeElement = eventVPD.getEventElementByName("PARAM CODE");
				EventElement paramValueElement = eventVPD.getEventElementByName("PARAM VALUE");
	            
				if ((paramCodeElement != null) && (paramValueElement != null))
				{
					for (int i = 0; i < paramCodeElement.getValuesListSize(); i++)
					{
						if (paramCodeElement.getValue(i).startsWith("product_id"))
						{
							header.put(10, paramValueElement.getValue(i));
							// productId is overwritten here, and the interface type below is
							// derived from it. If a VPD event exists but has no product_id row,
							// field 10 stays unset and productId keeps its constructor value.
							productId = paramValueElement.getValue(i);
							break;
						}
					}
				}
			}
			else
			{
				header.put(10, productId);
			}
	        
			if (eventVPD != null)
			{
				EventElement paramCodeElement = eventVPD.getEventElementByName("PARAM CODE");
				EventElement paramValueElement = eventVPD.getEventElementByName("PARAM VALUE");
	            
				if ((paramCodeElement != null) && (paramValueElement != null))
				{
					for (int i = 0; i < paramCodeElement.getValuesListSize(); i++)
					{
						if (paramCodeElement.getValue(i).startsWith("drive_sn"))
						{
							header.put(11, paramValueElement.getValue(i));
							break;
						}
					}
				}
			}
	        
			byte[] seriesNumberBuffer = new byte[12];
			for (int index = 0; index < seriesNumberBuffer.length; index++)
			{
				seriesNumberBuffer[index] = dataBuffer[index + 84];
			}
			// Field 13 is the 8 characters at offset 84.
			header.put(13, new String(dataBuffer, 84, 8));
	        
			Event eventCAR = Blob.getEventByEndOfName(eventList, "CM Cartridge MFG");
			if (eventCAR != null)
			{
				EventElement carSeiresNumber = eventCAR.getEventElementByName("Cartridge S/N");
				if (carSeiresNumber != null)
				{
					header.put(14, carSeiresNumber.getFirst());
				}            
				EventElement carPartNumber = eventCAR.getEventElementByName("Cartridge MFG");
				if (carPartNumber != null)
				{
					header.put(15, carPartNumber.getFirst());
				}            
			}

			// The interface comes from the last character of productId: "N" gives Ethernet, "S"
			// gives SAS, and anything else gives Fibre.
			if (productId.endsWith("N"))
			{
				header.put(16, "Ethernet");
			}
			else if (productId.endsWith("S"))
			{
				header.put(16, "SAS");
			}
			else
			{
				header.put(16, "Fibre");
			}
	        
			Event eventVPD1 = Blob.getEventByEndOfName(eventList, "VPD");
	        
			if (eventVPD1 != null)
			{
				EventElement paramCodeElement = eventVPD1.getEventElementByName("PARAM CODE");
				EventElement paramValueElement = eventVPD1.getEventElementByName("PARAM VALUE");
	            
				if ((paramCodeElement != null) && (paramValueElement != null))
				{
					for (int i = 0; i < paramCodeElement.getValuesListSize(); i++)
					{
						if (paramCodeElement.getValue(i).startsWith("time_stamp_life"))
						{
							header.put(17, paramValueElement.getValue(i).toString());
							break;
						}
					}
				}
			}
        
			Event eventCARMech = Blob.getEventByEndOfName(eventList, "CM Mechanism Related");
			if (eventCARMech != null)
			{
				EventElement eventCARElement = eventCARMech.getEventElementByName("Volser");
				if (eventCARElement != null)
				{
					header.put(18, eventCARElement.getFirst());
				}         
			}
        
			Event eventVPD2 = Blob.getEventByEndOfName(eventList, "VPD");
			if (eventVPD2 != null)
			{
				EventElement paramCodeElement = eventVPD2.getEventElementByName("PARAM CODE");
				EventElement paramValueElement = eventVPD2.getEventElementByName("PARAM VALUE");
	            
				if ((paramCodeElement != null) && (paramValueElement != null))
				{
					for (int i = 0; i < paramCodeElement.getValuesListSize(); i++)
					{
						if (paramCodeElement.getValue(i).startsWith("lib_input_sn"))
						{
							header.put(19, paramValueElement.getValue(i).toString());
							break;
						}
					}
				}
			}
			if (eventVPD2 != null)
			{
				EventElement paramCodeElement = eventVPD2.getEventElementByName("PARAM CODE");
				EventElement paramValueElement = eventVPD2.getEventElementByName("PARAM VALUE");
	            
				for (int i = 0; i < paramCodeElement.getValuesListSize(); i++)
				{
					if (paramCodeElement.getValue(i).startsWith("can_sn"))
					{
						header.put(20, paramValueElement.getValue(i).toString());
						break;
					}
				}
			}
			       
			String powerOnCount = "";
			Event eventVPD3 = Blob.getEventByEndOfName(eventList, "VPD");
			if (eventVPD3 != null)
			{
				EventElement paramCodeElement = eventVPD3.getEventElementByName("PARAM CODE");
				EventElement paramValueElement = eventVPD3.getEventElementByName("PARAM VALUE");
	            
				if ((paramCodeElement != null) && (paramValueElement != null))
				{
					for (int i = 0; i < paramCodeElement.getValuesListSize(); i++)
					{
						if (paramCodeElement.getValue(i).startsWith("power_on_count"))
						{
							powerOnCount  = paramValueElement.getValue(i).toString();
							header.put(22, powerOnCount);
							break;
						}
					}
				}
			}
	        
			// Field 23 is set only when power_on_count was found. It is "1" if any PO(count) row
			// in the VPD Engineering Log is greater than that count, for example 120 against 100,
			// and "0" otherwise.
			if (!powerOnCount.isEmpty())
			{
				Event eventVpdEngLog = Blob.getEventByEndOfName(eventList, "VPD Engineering Log");
				boolean found = false;
	            
				if (eventVpdEngLog != null)
				{
					EventElement pocElement = eventVpdEngLog.getEventElementByName("PO(count)");
	                
					if (pocElement != null)
					{
						for (int i = 0; i < pocElement.getValuesListSize(); i++)
						{
							if (Integer.valueOf(pocElement.getValue(i)).intValue() > Integer.valueOf(powerOnCount).intValue())
							{
								found = true;
							}
						}
					}
				}
				if (found)
				{
					header.put(23, "1");
				}
				else 
				{
					header.put(23, "0");
				}
			}
			Event eventVpdEngLog = Blob.getEventByEndOfName(eventList, "VPD Engineering Log");
			if (eventVpdEngLog != null)
			{
				EventElement fscElement = eventVpdEngLog.getEventElementByName("FSC");
				// Fields 31 and 32 take the first two FSC values, but only when the column has at
				// least three values.
				if ((fscElement != null) && (fscElement.getValuesListSize() > 2))
				{
					header.put(31, fscElement.getValue(0));
					header.put(32, fscElement.getValue(1));
				}
			}
	        
			// The two 4-byte values at 224 and 228 feed setTimestamp before fields 4 and 5 are
			// formatted from its results.
			setTimestamp(DataFormat.getMOTOVARLONG(dataBuffer, 224, 4), DataFormat.getMOTOVARLONG(dataBuffer, 228, 4), 0L);
			header.put(4, TimeFormat.format(timeSince1970 + timeOffset));
			header.put(5, Long.toString(timeValue));
	        
			Event eventEXTRA = Blob.getEventByEndOfName(eventList, "Mode Sense Page: 11: Medium Partition Page");
			if (eventEXTRA != null)
			{
				EventElement partitionElement = eventEXTRA.getEventElementByName("ADDITIONAL PARTITIONS DEFINED");
				if (partitionElement != null)
				{
					header.put(21, partitionElement.getFirst());
				}            
			}
	        
			Event eventVSARS = Blob.getEventByEndOfName(eventList, "VSARS");
			if (eventVSARS != null)
			{
				EventElement ffpElement = eventVSARS.getEventElementByName("FFP (from HSUM Bytes Proc)");
				if (ffpElement != null)
				{
					header.put(29, ffpElement.getValue(0));
				}
			}
	        
			Event eventHSARS = Blob.getEventByEndOfName(eventList, "HSARS");
			if (eventHSARS != null)
			{
				EventElement ffpElement = eventHSARS.getEventElementByName("FFP (from HSUM Bytes Proc)");
				if (ffpElement != null)
				{
					header.put(30, ffpElement.getValue(0));
				}
			}
	        
			Event eventHeader = Blob.getEventByEndOfName(eventList, "DUMP Header");
			byte[] headerBuffer = header.build();
			if (null != eventHeader)
			{
				eventHeader.storeEvent(headerBuffer, 0);
				decodeEvent(eventHeader);
			}
			else
			{
				this.addBlobEntry(eventList, headerBuffer, 0, headerBuffer.length, 0x504d5544, 0x1);
			}
		}
		catch (Exception exc)
		{
			System.err.println("Error during create header:" + exc.toString());
		}
	}

	
	/**
	 * Splits mode sense data at offset 60 into pages. The low six bits of the first byte give the
	 * page id. If bit 0x40 is set, the id becomes page * 256 + the next byte and the length is the
	 * short at +2 plus 4; for example, 4A 01 00 1C gives id 2561 and length 32. Otherwise the
	 * length is the byte at +1 plus 2.
	 */
	@Override
	public void buildSubListFromModeSense(LinkedList events, byte[] dataBuffer) 
	{
		int offset = 60;
		int pageId;
		int size;
		try
		{
			do
			{
				pageId = dataBuffer[offset] & 0x3f;
				if (pageId == 0)
				{
					// Skips padding zero bytes, stopping 3 bytes before the end so the following
					// header reads stay inside the buffer.
					while (dataBuffer[offset] == 0 && offset < dataBuffer.length - 3) 
					{
						offset++;
					}
					pageId = dataBuffer[offset] & 0x3f;
				}         
				if ((DataFormat.getByteValueAsInt(dataBuffer[offset]) & 0x40) != 0) 
				{
					pageId = pageId * 256 + DataFormat.getByteValueAsInt(dataBuffer[offset + 1]);
					size = DataFormat.getValueAsShortMoto(dataBuffer, offset + 2) + 4;
				} 
				else
				{
					size = (dataBuffer[offset + 1] & 0xFF) + 2;        		  
				}
				if ((size <= 0) || (pageId == 0))
				{
					return;
				}
	            
				// A page that would reach or pass the buffer end is not added, but the offset
				// still moves past it.
				if (offset + size < dataBuffer.length)
				{
					addBlobEntry(events, dataBuffer, offset, size,
							0xd0040401, pageId);        		  
				}
	            
				offset = offset + size;
			}
			while ((offset < dataBuffer.length) && (pageId != 0x3d));
		}
		catch (Exception exc)	{
			// malformed mode sense data ends the page list
		}
	}
}
