package town.dataserver.blobdecoder;

import java.util.LinkedList;
import java.util.Vector;

import town.dataserver.blobdecoder.descriptor.Descriptor;
import town.dataserver.blobdecoder.descriptor.DescriptorElement;
import town.dataserver.tools.AclKeys;
import town.dataserver.tools.DataFormat;

/*******************************************************************************
 * Abstract class representing ITDT Trace Decoder
 * 
 * 
 */
public abstract class Decoder
{
	// static attributes to be used by all classes
	public static boolean DEBUG = false; // setting of the BlobDecoder DEBUG

	/**
	 * Read and changed only through the synchronized methods below.
	 */
	int pendingCount = 0; // synchronize threads for decoding event parameters

	/** reference of the Blob instance to be used by subclasses */
	protected Blob blob;

	public Descriptor descriptor; // descriptor to be used while parsing

	protected String vpdEntryName;

	private int[] matchIndexes;
	private BreakConditionSet breakConditions; // Individual Breaks Conditions
	protected Vector results; // contains parsing result of Trace File

	/**
	 * Constructs a new Decoder
	 * 
	 * @param blob -
	 *            the Blob
	 */
	Decoder(Blob blob)
	{
		this.blob = blob;
		// DEBUG is static, so each new Decoder overwrites it for all instances.
		DEBUG = blob.DEBUG;
		descriptor = blob.descriptor;
		// Break conditions are built once here from the descriptor; they are not rebuilt for later
		// descriptor changes.
		breakConditions = new BreakConditionSet(descriptor.getBreakConditionList());
		results = new Vector();
	}

	/**
	 * Build a list of {@link town.dataserver.blobdecoder.Event} from an ITDT Trace input file.
	 * 
	 * @param inputData - the ITDT Trace file entry to be parsed
	 * 		
	 * @return a {@link java.util.LinkedList} of {@link town.dataserver.blobdecoder.Event}
	 * 
	 */
	abstract LinkedList buildEventListFromFile(byte inputData[]);

	void onReset() {}

	/**
	 * get the List of the parsing results
	 */
	Vector getResults()
	{
		return results;
	}

	public static final int BLOB_ENTRY_HEADER_SIZE = 12;

	public void addBlobEntry(LinkedList eventList, byte[] blobFile, int offset, int entryLen, int blobID, int blobVersion)
	{
		// entryLen is clamped to the bytes left after offset, and a negative offset counts as 0
		// here. For example, a 50-byte file, offset 40 and entryLen 100 give entryLen 10.
		int available = Math.max(0, blobFile.length - Math.max(0, offset));
		if (entryLen < 0 || entryLen > available)
			entryLen = available;
		byte[] blobEntry = new byte[entryLen + BLOB_ENTRY_HEADER_SIZE];
		int byteIndex = 0;
		// set blob header fields: set entry length
		DataFormat.setUnsignedLONG(BLOB_ENTRY_HEADER_SIZE + entryLen, blobEntry, byteIndex);
		byteIndex += 4;
		// set blobID
		DataFormat.setUnsignedLONG(blobID, blobEntry, byteIndex);
		byteIndex += 4;
		// set blob version
		DataFormat.setUnsignedLONG(blobVersion, blobEntry, byteIndex);

		// copy blob-body from blobfile to blobEntry
		byteIndex = BLOB_ENTRY_HEADER_SIZE;
		// Copies body byte i from blobFile[offset + i] into blobEntry[12 + i], stopping early at
		// the end of blobFile; any bytes not copied stay zero.
		for (int i = 0; i < entryLen && (byteIndex + offset - BLOB_ENTRY_HEADER_SIZE) < blobFile.length; i++, byteIndex++)
			blobEntry[byteIndex] = blobFile[byteIndex + offset - BLOB_ENTRY_HEADER_SIZE];

		// store parsing results
		LinkedList matchList = findAllDescriptors(blobID, blobVersion);

		// test for known event: if no descriptor matches the event, an unknown event entry is created.
		DescriptorElement descriptorItem = null;

		// true means "do not create an unknown-event entry". It only turns false when ACL key 111
		// is present, so without that key unmatched blobs are dropped silently.
		boolean validEvent = true;
		
		// step 1: unknown events are only reported when ACL key 111 is enabled
		if (AclKeys.hasKey(111, blob.ACLKeyList))
		{
			validEvent = false;
		}
		
		// step 2: check blob IDs in descriptors
		Event currentEvent = null;
		if (!matchList.isEmpty())
		{
			// Any exception while storing or matching is reported as a warning; descriptorItem then
			// stays null and the blob is treated like an unmatched one.
			try
			{
				// fill a new event from blob entry
				currentEvent = new Event(this,blob.storeRawValues);
				currentEvent.storeEvent(blobEntry, BLOB_ENTRY_HEADER_SIZE);
				// search in all descriptors for descriptor targeted at the event
				if (matchList.size() > 0) // the descriptor contains a matching ID
				{
					// match event
					descriptorItem = new ElementMatcher(eventList, descriptor.getModelDescriptorList(),matchList, blob.ACLKeyList).match(currentEvent);
				}
				// set index of the tree entry where the event is stored to
				currentEvent.setEventTreeIndex(eventList.size());
			} catch (Exception e)
			{
				addResult("ID : " + Integer.toHexString(blobID) + " ver. : " + Integer.toHexString(blobVersion), ParseMessage.RESULT_WARNING, "matching failed: " + e);
			}

			// if parsing is succesfull, we add it to the array
			if (currentEvent != null && descriptorItem != null)
			{
				// decode the event
				currentEvent.setDescElement(descriptorItem);
				// Decoding runs on its own thread and starts before the skip test, so it also runs
				// for events that are then skipped and never added to eventList.
				decodeEvent(currentEvent);
				// events of the 0xD000xxxx ID range with -1 at offset 32 are skipped
				if((((blobID)&0xffff0000L)==0xD0000000L)&& (blobFile.length>36)
						&& (DataFormat.getValueAsIntMoto(blobFile,32)==-1))
				{
					addResult(ParseMessage.RESULT_SKIPPED,ParseMessage.RESULT_INFO," "+currentEvent.getEventName());
					validEvent = true;
				}
				else
				{
					// add event to eventlist
					eventList.addFirst(currentEvent);
					addResult(ParseMessage.RESULT_SUCCESS,ParseMessage.RESULT_INFO,currentEvent.getEventName());
					validEvent = true;
				}
			}
		}
		// unknown event
		if (!validEvent)
		{
			currentEvent = new Event(this,blob.storeRawValues);
			currentEvent.setEventName(
					">>> unknown event <<< ID : " 
							+ Integer.toHexString(blobID) 
							+ " ver. : "+ Integer.toHexString(blobVersion) 
							+ "  size : "+ blobEntry.length 
							+" (x" + Integer.toHexString(blobEntry.length-BLOB_ENTRY_HEADER_SIZE)+")");
			// The tree index is the list size before the add, as for matched events.
			currentEvent.setEventTreeIndex(eventList.size());
			eventList.addFirst(currentEvent); // add at the head of the list
		}
	}

	/**
	 * search in all descriptors for descriptor targeted at the event
	 * 
	 * @param blobId - the id of the blob
	 * @param blobVer- the version of the blob
	 * @return a list with all descriptors being targeted at the event
	 *
	 */
	public LinkedList findAllDescriptors(int blobId, int blobVer)
	{
		LinkedList matchList = new LinkedList();
		DescriptorElement descElement;
		int blobIdRegular;
		int blobVerRegular;
		int ACLAreaKey;
		// Matches need the same ID, the same version and an enabled ACL key. Matches are kept in
		// descriptor-list order, and an empty result sends addBlobEntry down the unknown-event
		// path.
		for (int i = 0; i < descriptor.getElementList().size(); i++)
		{
			descElement = descriptor.getElementList().get(i);
			blobIdRegular = descElement.getBlobId();
			blobVerRegular = descElement.getBlobVersion();
			ACLAreaKey = descElement.getACLKey();
			if ((blobIdRegular == blobId) && (blobVerRegular == blobVer) && (true == AclKeys.hasKey(ACLAreaKey, blob.ACLKeyList)))
				matchList.add(descElement);
		}
		return matchList;

	}

	/**
	 * decode the data of an event
	 * 
	 * @param event - the event to be decoded
	 */
	public void decodeEvent(Event event)
	{
		// prepare must finish before the thread starts, because the task decodes with the state
		// set here.
		event.prepare(matchIndexes,breakConditions,
				  descriptor.getMatchList(),
				  descriptor.getFormatterMap(),
				  blob.ACLKeyList);
		//increment counter for pending Threads
		incrementPending();
		(new Thread(new DecodeTask(this, event))).start();
	}

	// pads the "Time(nsec)" values of all events with leading zeros to 9 digits
	public static void adjustStringLength(LinkedList eventTree)
	{
		if (eventTree == null)
			return;
		String stringLengthElemName="Time(nsec)";
		EventElement elem = null;
		
		for (int i = 0; i < eventTree.size(); i++)
		{
			elem = ((Event) eventTree.get(i)).getEventElementByName(stringLengthElemName);
			if (elem != null)
			{
				for (int j = 0; j < elem.getValuesListSize(); j++)
				{
					String element = elem.getValue(j);
					element = element.trim();
					// check if value length is invalid
					if (element.length() < 9)
					{
						// Values are trimmed, then left-padded to 9 digits, so "1234" becomes
						// "000001234". Values of 9 or more characters are left unchanged.
						while (element.length() < 9)
						{
							element = "0" + element;
						}
						((EventElementData) elem.getValuesList().get(j)).setValue(element);
					}
				}
			}
		}
	}

	// // // // // // // // // // // // // // // // // // // // // // // // // // //
	// pending decode threads
	// // // // // // // // // // // // // // // // // // // // // // // // // // //

	synchronized int getPendingCount()
	{
		return pendingCount;
	}
	
	synchronized int incrementPending()
	{
		// Returns the value before the increment.
		return pendingCount++;
	}
	
	synchronized int decrementPending()
	{
		// The counter never drops below zero, even with extra decrements.
		if (pendingCount>0)
			pendingCount--;
		return pendingCount;
	}
	/**
	 * wait for threads to terminate
	 * 
	 */	
	void waitForPending()
	{
		 if (getPendingCount()>0)
			 if (DEBUG) System.out.println("SortCounter :"+getPendingCount());
		// Polls every 10 ms until the counter reaches zero. An interrupt is only printed, and the
		// wait goes on.
		while (getPendingCount()>0)
		{
			
			try
			{
				Thread.sleep(10);
			} catch (InterruptedException e1)
			{
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * Sorts the event by the first list of sort keys, in order of precedence, that the event can be sorted by.
	 * 
	 * @param event - the event to be sorted
	 *		
	 */
	public void sortEvent(Event event)
	{
		LinkedList list = new LinkedList();
		list.add(new String("PO(count)"));
		list.add(new String("Time(sec)"));
		list.add(new String("Time(nsec)"));
		// list values for all significant keys
		LinkedList listTime1 = new LinkedList();
		listTime1.add(new String("Time(sec)"));
		listTime1.add(new String("Time(nsec)"));
		LinkedList listTime2 = new LinkedList();
		listTime2.add(new String("Time(sec)"));
		LinkedList listIndex = new LinkedList();
		listIndex.add(new String("PO(count)"));
		LinkedList listTimeStamp = new LinkedList();
		listTimeStamp.add(new String("Time"));
		LinkedList listCounts = new LinkedList();
		listCounts.add(new String("Thread Count"));
		LinkedList listMillitime = new LinkedList();
		listMillitime.add(new String("Time Stamp"));
		// check sort values by precedence list
		if (
			event.sort(list) ||
			event.sort(listTime1) ||
			event.sort(listTime2) ||
			event.sort(listIndex) ||
			event.sort(listTimeStamp) ||
			event.sort(listCounts) ||
			event.sort(listMillitime))
		{
			return;
		}
	}

	
	/**
	 * Logic for getting name of VPD Entry
	 */
	
	public int getVPDEntryName(byte[] blobFile, int indexInFile, StringBuffer sb)
	{
		int entryLen=0;
		try
		{
			entryLen = DataFormat.getValueAsIntMoto(blobFile, indexInFile + 4);
			sb.append(DataFormat.getFixedString(blobFile,indexInFile + 8,entryLen));
			// getVPDEntryValue looks up the VPD type by this name, so the name entry must be read
			// before its value entry.
			vpdEntryName =sb.toString();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Bytes consumed are an 8-byte header plus the name. If reading fails, vpdEntryName is
		// left unchanged.
		return 8 + entryLen;
	} // getVPDEntryName

	// returns the data of the first VPD entry whose name contains vpdEntryName, or null
	byte[] findEntryData(byte[] dump, String vpdEntryName, int vpdPtr)
	{
		while (vpdPtr >= 0 && vpdPtr<dump.length)
		{
			// At least 16 bytes are needed to read the name length at +12.
			if (dump.length - vpdPtr < 16)
				return null;
			int nameLen = DataFormat.getValueAsIntMoto(dump,vpdPtr+12);
			// The whole header up to the data start (vpdPtr + nameLen + 36) must fit in dump. A
			// long is used so that a huge nameLen cannot wrap.
			if (nameLen < 0 || (long) vpdPtr + nameLen + 36 > dump.length)
				return null;
			String entryName = new String(dump,vpdPtr+16,nameLen).trim();
			int vpdLength = DataFormat.getValueAsIntMoto(dump,vpdPtr+nameLen+20);
			int arrayLen  = DataFormat.getValueAsIntMoto(dump,vpdPtr+nameLen+32);
			int elemLen   = DataFormat.getValueAsIntMoto(dump,vpdPtr+nameLen+28);
			// The name match is by substring, and the first matching entry wins.
			if((entryName.indexOf(vpdEntryName) != -1))
				{
					long size = (long) elemLen * arrayLen;
					// The data is elemLen * arrayLen bytes, computed in long and checked against
					// the bytes after the header. For example, 4 * 3 = 12 bytes starting at vpdPtr
					// + nameLen + 36.
					if (elemLen < 0 || arrayLen < 0 || size > dump.length - (vpdPtr + nameLen + 36))
						return null;
					byte [] result = new byte[(int) size];
					System.arraycopy(dump,vpdPtr+nameLen+36,result,0,(int) size);
					return result;
				}
			// The next entry starts 28 + nameLen + vpdLength bytes on. Stopping when the pointer
			// does not move forward ends the loop on a zero or negative length.
			long next = (long) vpdPtr + 28 + nameLen + vpdLength;
			if (next <= vpdPtr || next > Integer.MAX_VALUE)
				return null;
			vpdPtr = (int) next;
		}
		return null;
	}

		/**
		 * Logic for getting Values of VPD Entries 
		 */
		
	
	public int getVPDEntryValue(byte[] blobFile, int indexInFile, StringBuffer sb)
	{
		int entryLen=0; 
		try
		{
			entryLen = DataFormat.getValueAsIntMoto(blobFile, indexInFile + 4);
		    // Element size is read at +16 and element count at +12; data starts at +20. The value
		    // passed on as the size is their product.
		    int entryDataSize = DataFormat.getValueAsIntMoto(blobFile,indexInFile+16);
		    int entryDataCount= DataFormat.getValueAsIntMoto(blobFile,indexInFile+12);
			int index = VpdLookup.lookupIndex(descriptor,vpdEntryName);
			if(index>=0) 
				decodeVPDData(this,index,blobFile,indexInFile,entryDataSize*entryDataCount,sb);
			else
			{
				// An unknown type with 200 or more bytes appends nothing.
				if(entryDataSize<200)
					sb.append(DataFormat.getBINARY(blobFile,indexInFile+20,entryDataSize));
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Bytes consumed are a 20-byte header plus entryLen.
		return 20 + entryLen;
	}


	/**
	 * Decodes the binary value of a VPD entry according to its VPD type
	 * 					    
	 */
	public static void decodeVPDData(Decoder decoder, int vpdType, byte[] blobFile, int indexInFile, int entryDataSize, StringBuffer sb)
	{
		
		// vpdType is the index from VpdLookup. Every case reads the value starting at indexInFile
		// + 20.
		switch (vpdType)
		{
			case 16:
			{
		        sb.append(DataFormat.getMOTOVARINT(blobFile,indexInFile+20,entryDataSize));
				 break;
			}
			case 49:
			{
				int value = DataFormat.getValueAsIntMoto(blobFile,indexInFile+20);
				DataFormat.getHexDump(blobFile,indexInFile+20,entryDataSize);
				sb.append(Integer.toString(value));
				// An 8-byte value is shown as two ints, "first/second"; any other size shows only
				// the first int.
				if (entryDataSize == 8)
				{
					int secondValue = DataFormat.getValueAsIntMoto(blobFile,indexInFile+20+4);
					sb.append("/" + Integer.toString(secondValue));
				}
				break;
			}
			// hex
			case 65:
			{
				sb.append(DataFormat.getHexDump(blobFile,indexInFile+20,entryDataSize));
				break;
			}
			// hex
			case 66:
			{
				sb.append(DataFormat.getMOTOVARHEX(blobFile,indexInFile+20,entryDataSize));
				break;
			}
			case 50:
			{
				sb.append(Long.toString(DataFormat.getValueAsLongMoto	(blobFile,indexInFile+20)));
				break;
			}
			// decimal
			case 48:
			{
				// Only two bytes are read, cast to short, so the value shows signed.
				sb.append(Short.toString((short)DataFormat.getValueAsShortMoto(blobFile,indexInFile+20)));
				break;
			}
			// String
			case 80:
			{
				sb.append(DataFormat.getFixedString (blobFile, indexInFile+20, entryDataSize));
				break;
			}
			case 64: // array of uchars
			{
				
				// Up to 8 bytes are shown inline as hex; longer data is shown as a dump.
				if (entryDataSize<=8) sb.append(DataFormat.getHEX(blobFile,indexInFile+20,entryDataSize));
				else sb.append(DataFormat.getHexDump(blobFile,indexInFile+20,entryDataSize));
				break;
			}
			case 144:
			{
				sb.append(DataFormat.getValueAsLtoTime(blobFile,indexInFile+20,0));
				break;
			}
			
			case 256:
			{
				int index = 20;
				// The bit-field cases print the raw data first, then each flag prefixed with "§".
				sb.append("raw data                    : "+ DataFormat.getMOTOVARHEX(blobFile,indexInFile+index,entryDataSize));
				int b1 = DataFormat.getByteValueAsInt(blobFile[indexInFile+index	]);index++;

				sb.append("§lun1_enable                : "	+ (((b1&0x80) != 0)?"1":"0"));
				sb.append("§multi_path_capable         : "+ (((b1&0x40) != 0)?"1":"0"));
				sb.append("§as400_capable              : "	+ (((b1&0x20) != 0)?"1":"0"));
				sb.append("§no_automation              : "	+ (((b1&0x10) != 0)?"1":"0"));
				sb.append("§disable_auto_online port 0 : "+ (((b1&0x08) != 0)?"1":"0"));
				sb.append("§disable_auto_online port 1 : "+ (((b1&0x04) != 0)?"1":"0"));
				break;
			}
			case 257: 
			{
				int index = 20;
				sb.append("raw data                  : "+ DataFormat.getMOTOVARHEX(blobFile,indexInFile+index,entryDataSize));
				// Two bytes are read as one 16-bit value; the flags go from bit 15 down to bit 0.
				int b1 = DataFormat.getValueAsShortMoto(blobFile,indexInFile+index	);index+=2;
				sb.append("§vpd_v_sars_reporting      : "+ (((b1&0x8000) != 0)?"1":"0"));
				sb.append("§vpd_h_sars_reporting      : "+ (((b1&0x4000) != 0)?"1":"0"));
				sb.append("§vpd_forced_error_logging  : "+ (((b1&0x2000) != 0)?"1":"0"));
				sb.append("§vpd_media_test_mode       : "+ (((b1&0x1000) != 0)?"1":"0"));
				sb.append("§vpd_slow_scsi             : "+ (((b1&0x0800) != 0)?"1":"0"));
				sb.append("§vpd_narrow_scsi           : "+ (((b1&0x0400) != 0)?"1":"0"));
				sb.append("§vpd_lib_cntrl_path        : "+ (((b1&0x0200) != 0)?"1":"0"));
				sb.append("§vpd_adi_cntrl_path        : "+ (((b1&0x0100) != 0)?"1":"0"));
				sb.append("§vpd_lib_auto_eject        : "+ (((b1&0x0080) != 0)?"1":"0"));
				sb.append("§vpd_lib_scsi_eject        : "+ (((b1&0x0040) != 0)?"1":"0"));
				sb.append("§vpd_scsi_autoshare        : "+ (((b1&0x0020) != 0)?"1":"0"));
				sb.append("§vpd_lib_softload          : "+ (((b1&0x0010) != 0)?"1":"0"));
				sb.append("§vpd_lib_cntrl_poll        : "+ (((b1&0x0008) != 0)?"1":"0"));
				sb.append("§vpd_single_lun_support    : "+ (((b1&0x0004) != 0)?"1":"0"));
				sb.append("§vpd_enable_auto_clean     : "+ (((b1&0x0002) != 0)?"1":"0"));
				sb.append("§vpd_r8_                   : "+ (((b1&0x0001) != 0)?"1":"0"));
				 break;				
			}
			case 258: 
			{
				int index = 20;
				sb.append("raw data          : "+ DataFormat.getMOTOVARHEX(blobFile,indexInFile+index,entryDataSize));
				int b1 = DataFormat.getByteValueAsInt(blobFile[indexInFile+index	]);index++;
				int b2 = DataFormat.getByteValueAsInt(blobFile[indexInFile+index	]);index++;
				int b3 = DataFormat.getByteValueAsInt(blobFile[indexInFile+index	]);index++;
				int b4 = DataFormat.getByteValueAsInt(blobFile[indexInFile+index	]);index++;
				
				sb.append("§smc_cache         : " + ((b1&0x02)!=0?"1":"0"));
				sb.append("§smc_enable        : " + ((b1&0x01)!=0?"1":"0"));
				sb.append("§rmc_mlud          : " + ((b2>>6)& 0x03)		 );
				sb.append("§rmc_offline       : " +  ((b2>>1)& 0x01)		 );
				sb.append("§rmc_enable        : " +  ((b2>>0)& 0x01)		 );
				sb.append("§rmc_auth          : " +  ((b3>>5)& 0x01)		 );
				sb.append("§rmc_suho          : " +  ((b3>>4)& 0x01)		 );
				sb.append("§rmc_amo           : " +  ((b3>>3)& 0x01)		 );
				sb.append("§rmc_autoload_mode : " +  (b3     & 0x06)		 );
				sb.append("§rmc_mue           : " +  ((b4>>7)& 0x01)		 );
				sb.append("§rmc_mup           : " +  ((b4>>6)& 0x01)		 );
				sb.append("§rmc_mandroff      : " +  ((b4>>4)& 0x01)		 );
				sb.append("§rmc_cp            : " +  ((b4>>3)& 0x01)		 );
				sb.append("§rmc_drmode        : " +  ((b4>>2)& 0x01)		 );
				sb.append("§rmc_wp            : " +  (b4     & 0x01)		 );
				break;				
			}
			case 259: 
			{ 
				int index = 20;
				
				sb.append("raw data         : "+ DataFormat.getMOTOVARHEX(blobFile,indexInFile+index,entryDataSize));
				int b1 = DataFormat.getByteValueAsInt(blobFile[indexInFile+index	]);index++;
				sb.append("§Full/Half height : " +  (b1     & 0x01));
				sb.append("§eServer bit      : " +  ((b1>>1)& 0x01));
				sb.append("§NEC_CAS bit      : " +  ((b1>>2)& 0x01));
			    break;
			}
			
			case 260: 
			{ 
				int index = 20;
				sb.append("raw data                    : "+ DataFormat.getMOTOVARHEX(blobFile,indexInFile+index,entryDataSize));
				int b1 = DataFormat.getByteValueAsInt(blobFile[indexInFile+index	]);index++;
				sb.append("§Panic Capture               : "+ ((b1>>7)& 0x01) );
				sb.append("§Cut Tape Fence              : "+ ((b1>>6)& 0x01) );
				sb.append("§Inhibit Down Level          : "+ ((b1>>5)& 0x01) );
				sb.append("§Clean Check Condition       : "+ ((b1>>4)& 0x01) );
				sb.append("§Drive Service Bit           : "+ ((b1>>3)& 0x01) );
				sb.append("§No Deffered Sense On Rewind : "+ ((b1>>2)& 0x01) );
				sb.append("§Check Condition Dead Media  : "+ ((b1>>1)& 0x01) );
				break;
			}
			
			case 261:
			{
				
				int index = 20;
				sb.append("raw data             : "+ DataFormat.getMOTOVARHEX(blobFile,indexInFile+index,entryDataSize));

				int b1 = DataFormat.getByteValueAsInt(blobFile[indexInFile+index	]);index++;
				sb.append("§Extra Fan Disable    : "+ ((b1>>7)& 0x01) );
				sb.append("§TA10h Assert         : "+ ((b1>>6)& 0x01) );
				sb.append("§SkipSync             : "+ ((b1>>5)& 0x01) );
				sb.append("§Obsolete (Data Safe) : "+ ((b1>>4)& 0x01) );
				sb.append("§VCELBRE              : "+ ((b1>>3)& 0x01) );
				sb.append("§Data Safe            : "+ ((b1>>2)& 0x01) );
				sb.append("§OIR                  : "+ ((b1>>1)& 0x01) );
				sb.append("§WRE                  : "+ ((b1>>0)& 0x01) );
				break;
				
			}

		
			case 262:
			{
				
				int index = 20;
				sb.append("raw data             : "+ DataFormat.getMOTOVARHEX(blobFile,indexInFile+index,entryDataSize));

				int b1 = DataFormat.getByteValueAsInt(blobFile[indexInFile+index	]);index++;
				sb.append("§Temperature Exceed : "+ ((b1>>7)& 0x01) );
				break;
				
			}
			
			case 263:
			{
				int index=20;
				sb.append("raw data              : "+ DataFormat.getMOTOVARHEX(blobFile,indexInFile+index,entryDataSize));
				sb.append("§max temperature       : "+ DataFormat.getUCHAR(blobFile,indexInFile+index)               );index++;   
				sb.append("§max relative humidity : "+ DataFormat.getUCHAR(blobFile,indexInFile+index)               );index++;   
				sb.append("§min temperature       : "+ DataFormat.getUCHAR(blobFile,indexInFile+index)               );index++;   
				sb.append("§min relative humidity : "+ DataFormat.getUCHAR(blobFile,indexInFile+index)               );index++;
				break;
		    
			}

			default:
				{

				sb.append(DataFormat.getBINARY(blobFile,indexInFile+20,entryDataSize));
			}
		}

	}


	/**
	 * adds a new result to the vector {@link #results}
	 * 
	 * @param str1 - event type
	 * @param str2 - parsing result
	 * @param str3 - description
	 * 
	 */
	protected void addResult(String str1, String str2, String str3)
	{
		// A message with any null field is dropped without notice.
		if (str2 != null && str1 != null && str3 != null)
		{
			results.add(new ParseMessage(str1, str2, str3));
			if (this instanceof DumpDecoder)
			{
			}
		}
	}

	/**
	 * Computes the "Dump Parsing Result" and the "Parsing Summary" Event for a single Dump File and prepend the Summary to the eventList
	 * 
	 * @param eventList - the event summary will be added to the list (head)
	 */
	protected void appendSummary(LinkedList eventList)
	{
		String parseResult = "";
		Event e = new Event(this);
		EventElement eventTypes = new EventElement("Event Type");
		// This local shadows the field, so the loop reads the messages through this.results.
		EventElement results = new EventElement("Parsing Result");
		EventElement descriptions = new EventElement("Description");

		e.setEventName("ITDT Parsing Summary");

		EventElement resultType = new EventElement("Dump Parsing Result");
		e.setRepeatOffset(1);
		// The worst severity wins: ERROR beats WARNING, and WARNING beats INFO. For example, INFO,
		// WARNING, INFO gives WARNING. With no results, parseResult stays "".
		for (int i = 0; i < this.results.size(); i++)
		{
			eventTypes.addToList(((ParseMessage) this.results.get(i)).eventType);
			results.addToList(((ParseMessage) this.results.get(i)).result);
			descriptions.addToList(((ParseMessage) this.results.get(i)).description);
			if (((ParseMessage) this.results.get(i)).result.contentEquals(ParseMessage.RESULT_ERROR)) parseResult = ParseMessage.RESULT_ERROR;
			if (((ParseMessage) this.results.get(i)).result.contentEquals(ParseMessage.RESULT_WARNING))
			{
				if (!parseResult.contentEquals(ParseMessage.RESULT_WARNING) && !parseResult.contentEquals(ParseMessage.RESULT_ERROR))
					parseResult = ParseMessage.RESULT_WARNING;
			}
			if (((ParseMessage) this.results.get(i)).result.contentEquals(ParseMessage.RESULT_INFO))
			{
				if (parseResult.isEmpty()) parseResult = ParseMessage.RESULT_INFO;
			}
		}
		resultType.addToList(parseResult);
		e.addEventElement(resultType);
		e.addEventElement(eventTypes);
		e.addEventElement(results);
		e.addEventElement(descriptions);

		// The summary goes to the head of the list, ahead of all events.
		eventList.addFirst(e);
	}
}
