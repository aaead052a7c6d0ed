package town.dataserver.blobdecoder;

import java.util.Calendar;
import java.util.LinkedList;

import town.dataserver.blobdecoder.blobparts.BlobIndex;
import town.dataserver.tools.DataFormat;

/**
 * Decodes a dump file (layout in {@link BlobIndex}) into events. The sections are handed to the
 * steps the drive decoders override:
 * <ul>
 * <li>header section: setupFromHeader, then buildHeader / addHeaderEvent (the "DUMP Header")</li>
 * <li>data section, a chain of named records from offset 64: the "VPD" event (the whole chain as
 * VPD name/value entries) and addEmbeddedBlobs / addLogEntries</li>
 * <li>calibration section (40-byte header, then named records): addCalibrationBlobs /
 * addChannelCalEntries</li>
 * <li>mode sense section (pages from offset 60): buildSubListFromModeSense</li>
 * <li>FID log section (entries of 32 bytes): addFidErrorEntries</li>
 * <li>shared memory section (a DumpTable at 12): addSharedMemoryParams</li>
 * <li>trace section: decodeSymbols; symbol section: the symbol tables</li>
 * <li>events section: events given by their blob id (the tape map, tape directory, system test)</li>
 * </ul>
 * Decoding of events runs on threads, so the header, which reads decoded events, waits for them.
 * A file that is no dump gives only the "ITDT Parsing Summary", with result FAILED.
 */
public class BlobDecoder extends DumpDecoder
{
	static final int VPD_OFFSET = 64;
	static final int VPD_ID = 0xC0030101;
	static final int VPD_VERSION = 0x0101;
	static final int FID_ENTRY_SIZE = 32;

	int headerSize;
	String productId;
	String productName;
	int signatureA;
	int signatureAIndex;
	int signatureB;
	int signatureBIndex;
	long dataSetsPerFullFilePass;
	DumpDecoderSymbols symbols;
	/** seconds from 1970 to the time zero of the drive clock */
	long timeSince1970;
	long timeOffset;
	long timeValue;
	long dumpSeconds;
	long dumpNanos;
	Calendar calendar = Calendar.getInstance();
	TimeCalc timeCalc = new TimeCalc();
	DumpClock clockConfig = new DumpClock();
	KeyStrings keyStrings = new KeyStrings(this);

	private int generation;
	private int flagOffset;
	private boolean symbolsLoaded;
	private byte[] file = new byte[0];
	private byte[] dataBuffer = new byte[0];

	BlobDecoder(Blob blob)
	{
		super(blob);
	}

	/** the dump generation this decoder reads (dump file word @4) */
	void setGeneration(int generation)
	{
		this.generation = generation;
	}

	/** the byte of the dump file that marks a drive log of this decoder's variant */
	void setFlagOffset(int flagOffset)
	{
		this.flagOffset = flagOffset;
	}

	/** the product the dump comes from */
	String getProduct()
	{
		return productName != null ? productName : productId;
	}

	/** true when this decoder reads the file: by generation, or by header signature and flag byte */
	boolean accepts(byte[] data)
	{
		BlobIndex index = new BlobIndex(data);
		if (!index.isDump())
			return false;
		if (generation != 0)
			return index.getGeneration() == generation;
		return hasSignature(index.section(BlobIndex.TYPE_HEADER)) && flagOffset > 0 && data[flagOffset] != 0;
	}

	private boolean hasSignature(byte[] header)
	{
		return header != null && header.length >= 4 * Math.max(signatureAIndex, signatureBIndex) + 4
				&& DataFormat.getValueAsIntMoto(header, 4 * signatureAIndex) == signatureA
				&& DataFormat.getValueAsIntMoto(header, 4 * signatureBIndex) == signatureB;
	}

	/** where the drive data (EC level, link level at +64) of a signed header starts */
	int getDumpStartOffset(byte[] header)
	{
		return hasSignature(header) ? headerSize : 0;
	}

	byte[] getDataBuffer()
	{
		return dataBuffer;
	}

	/** the symbol tables of the dump, loaded on first use; null when it has none */
	DumpDecoderSymbols getSymbols()
	{
		if (symbols == null && !symbolsLoaded)
		{
			symbolsLoaded = true;
			try
			{
				symbols = loadSymbols();
			}
			catch (Exception e)
			{
				addResult("Symbol Tables", ParseMessage.RESULT_INFO, e.getMessage());
			}
		}
		return symbols;
	}

	DumpDecoderSymbols loadSymbols() throws Exception
	{
		DumpDecoderSymbols loaded = new DumpDecoderSymbols();
		loaded.initialize(file);
		return loaded;
	}

	/** number of the first trace point (int32 at 0 of the trace section), 0 without one */
	int getSymbolBase()
	{
		byte[] trace = new BlobIndex(file).section(BlobIndex.TYPE_TRACE);
		return trace == null || trace.length < 4 ? 0 : DataFormat.getValueAsIntMoto(trace, 0);
	}

	byte[] findBlob(byte[] dump, String name, int offset)
	{
		return findEntryData(dump, name, offset);
	}

	byte[] extractBlob(byte[] dump, String name, int offset)
	{
		return findEntryData(dump, name, offset);
	}

	LinkedList buildEventListFromFile(byte[] input)
	{
		LinkedList events = new LinkedList();
		file = input;
		BlobIndex index = new BlobIndex(input);
		byte[] header = index.section(BlobIndex.TYPE_HEADER);
		if (header == null)
		{
			addResult("File", ParseMessage.RESULT_ERROR, "no drive dump");
			appendSummary(events);
			return events;
		}
		byte[] data = index.section(BlobIndex.TYPE_DATA);
		if (data != null)
			dataBuffer = data;
		try
		{
			sliceSections(events, index, header);
		}
		catch (RuntimeException e)
		{
			// a damaged dump keeps the events found so far and reports the fault in the summary
			addResult("Dump", ParseMessage.RESULT_ERROR, e.toString());
		}
		// the header reads events decoded on other threads
		waitForPending();
		buildHeader(events, header);
		waitForPending();
		adjustStringLength(events);
		appendSummary(events);
		return events;
	}

	private void sliceSections(LinkedList events, BlobIndex index, byte[] header)
	{
		setupFromHeader(header);
		byte[] section = index.section(BlobIndex.TYPE_CALIBRATION);
		if (section != null)
			addCalibrationBlobs(events, section, 0);
		if (dataBuffer.length > VPD_OFFSET)
		{
			addBlobEntry(events, dataBuffer, VPD_OFFSET, dataBuffer.length - VPD_OFFSET, VPD_ID, VPD_VERSION);
			addEmbeddedBlobs(events, dataBuffer, VPD_OFFSET);
		}
		section = index.section(BlobIndex.TYPE_MODE_SENSE);
		if (section != null)
			buildSubListFromModeSense(events, section);
		section = index.section(BlobIndex.TYPE_FID_LOG);
		if (section != null)
			addFidErrorEntries(events, section, 0, section.length / FID_ENTRY_SIZE, FID_ENTRY_SIZE);
		section = index.section(BlobIndex.TYPE_SHARED_MEMORY);
		if (section != null)
			addSharedMemoryParams(events, section, 0, 0, 0, 0);
		section = index.section(BlobIndex.TYPE_TRACE);
		if (section != null)
			decodeSymbols(events, section);
		section = index.section(BlobIndex.TYPE_EVENTS);
		for (int at = 0; section != null && at + 12 <= section.length && DataFormat.getValueAsIntMoto(section, at + 8) >= 0; at += 12 + DataFormat.getValueAsIntMoto(section, at + 8))
			addBlobEntry(events, section, at + 12, DataFormat.getValueAsIntMoto(section, at + 8),
					DataFormat.getValueAsIntMoto(section, at), DataFormat.getValueAsIntMoto(section, at + 4));
		skipPostProcess();
	}

	// // // steps of the drive decoders; the two families name some of them differently // // //

	/** reads what the decoder needs from the header section */
	void setupFromHeader(byte[] header)
	{
		// the base decoder needs nothing from the header
	}

	void addEmbeddedBlobs(LinkedList events, byte[] data, int offset)
	{
		addLogEntries(events, data, offset);
	}

	void addLogEntries(LinkedList events, byte[] data, int offset)
	{
	}

	void addCalibrationBlobs(LinkedList events, byte[] data, int offset)
	{
		addChannelCalEntries(events, data, offset);
	}

	void addChannelCalEntries(LinkedList events, byte[] data, int numberOfParameters)
	{
	}

	protected void buildHeader(LinkedList events, byte[] header)
	{
		addHeaderEvent(events, header);
	}

	protected void addHeaderEvent(LinkedList events, byte[] header)
	{
	}

	public String calculateDumpTime(byte[] buffer, int offset)
	{
		return "";
	}

	protected void skipPostProcess()
	{
	}

	public void skipEntries(LinkedList events, byte[] data, int numberOfEntries, int offsetFirstEntry, int i,
			int sizeOfEntry)
	{
	}

	void decodeSymbols(LinkedList events, byte[] data)
	{
	}

	protected void addFidErrorEntries(LinkedList events, byte[] data, int initialIndex, int numberOfEntries, int size)
	{
	}

	protected void addSharedMemoryParams(LinkedList events, byte[] data, int initialIndex, int numberOfEntries,
			int sizeOfEntry, int commandData)
	{
	}

	public void buildSubListFromModeSense(LinkedList events, byte[] data)
	{
	}
}
