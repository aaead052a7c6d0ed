package com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter;

import com.ibm.ts.citi.model.DataBean;

import town.dataserver.blobdecoder.Decoder;
import town.dataserver.blobdecoder.Event;
import town.dataserver.tools.DataFormat;

/**
 * Formats the tape map of a dump ("Tape Map Raw Data", or "STA Common" when that is absent) for
 * the tape panels. The drive generation comes from "Model" and "Link Level" of the content bean,
 * the data from its "EVENT_RAW_DATA" event. Generations are numbered as TapeDirectoryFormatter
 * numbers them: LTO-1..4 = 1..4, LTO-5 = 8, LTO-6 = 10, LTO-7 = 12, LTO-8 = 14, LTO-7 M8 = 15,
 * LTO-9 = 17; 3592 J1A = 5, E05 = 6, E06 = 7, E07 = 9, E08 = 11, 55F = 13, 60F = 16, 70F = 18.
 * <p>
 * Rows of the maps are physical positions across the tape, top to bottom; their logical wrap (the
 * order in which the wraps are written) is xlatePhysicalWrapToLogical of the row.
 * <p>
 * Event body (after the blob entry header), big-endian:
 * <pre>
 * @0  u16 layout: 1 = wrap records, 2 = wrap records and one statistic record per wrap
 * @2  u16 R  LPOS regions of a wrap (at most MAX_LPOS_REGIONS)
 * @4  u16 W  number of wrap records
 * @6  u8  H  channels (tracks of one wrap, one per head)
 * @7  u8  L  length of a C1 counter in bytes (1 or 2; all bits set = no data)
 * @8  u8  flags: 1 = PES values present, 2 = ERP values present
 * @9  u8  S  entries of the speed table
 * @10 u16 LPOS per region
 * @12 8 characters media information
 * @20 S x u16 speed table in MB/s, fastest first
 * W wrap records: u16 logical wrap; H x R C1 corrected, H x R C1 uncorrected (head by head);
 *     R x u8 read speed, R x u8 write speed (n = n-th entry of the speed table, 0 = not accessed);
 *     with ERP R x u32 ERP count; with PES R x u16 PES sigma, R x u16 PES max (1/100, 0xFFFF = none)
 * layout 2, W statistic records of 66 bytes: u16 logical wrap; u32 read time, write time, read ERP
 *     time, write ERP time, read other ERP time, write other ERP time, read pause, write pause (ms);
 *     u32 read data sets, write data sets; u16 read regions accessed, write regions accessed;
 *     u64 read bytes, write bytes; u8 temperature min, max, humidity min, max
 * </pre>
 */
public class TapeMapFormatter {

	public static final int MAX_LPOS_REGIONS = 128;

	/** the maxima getStatisticalMaxValue gives over the statistic records of all wraps */
	public enum MAX_TYPE {
		MAX_XFERRATE, MAX_TEMPARATURE, MAX_HUMIDITY, MAX_WRITE_BYTES, MAX_WRITE_DATA_SETS, MAX_READ_BYTES,
		MAX_READ_DATA_SETS, TOTAL_WRITE_TIME
	}

	/** the order in which the four data bands (top to bottom) are written */
	public static int[] datband_order = { 1, 3, 0, 2 };

	/** wraps of one data band, by generation - 1 (3592: the wraps of both directions) */
	public static int[] density_WrapsDataBand = { 12, 16, 11, 14, 16, 14, 18, 20, 20, 34, 40, 28, 60, 52, 42, 60, 70, 148 };

	static final int HEADER_SIZE = 20;
	static final int STATISTIC_RECORD_SIZE = 66;

	/** LTO-1..9 in the numbering of the generations */
	static final int[] LTO_GENERATION = { 0, 1, 2, 3, 4, 8, 10, 12, 14, 17 };

	int generation;
	String loadId;
	byte[] data;
	int layout, regions, wrapRecords, channels, counterLength, flags, lposPerRegion;
	String mediaInformation;
	int[] speedTable;
	/** offset of the wrap record and of the statistic record of each logical wrap, -1 when absent */
	int[] wrapOffset, statisticOffset;

	public TapeMapFormatter() {
	}

	/** four bytes big-endian, unsigned */
	public static long GETFOURBYTES(byte[] data, int offset) {
		return DataFormat.getLONGMoto(data, offset);
	}

	static int u16(byte[] data, int offset) {
		return DataFormat.getValueAsShortMoto(data, offset);
	}

	static long u64(byte[] data, int offset) {
		return DataFormat.getValueAsLongMoto(data, offset);
	}

	public static int getWrapCount(int generation) {
		return 4 * getWrapCountEachDataBand(generation);
	}

	public static int getWrapCountEachDataBand(int generation) {
		if (generation < 1 || generation > density_WrapsDataBand.length)
			return 0;
		return density_WrapsDataBand[generation - 1];
	}

	/**
	 * The logical wrap of a physical position: the bands are written in datband_order; inside a
	 * band the forward wraps 0, 2, 4 ... lie from the top to the middle and the backward wraps
	 * come back up from the bottom (8 wraps a band: 0 2 4 6 7 5 3 1). Unknown positions stay as
	 * they are.
	 */
	public static int xlatePhysicalWrapToLogical(int wrap, int generation) {
		int wrapsEachDataBand = getWrapCountEachDataBand(generation);
		if (wrap < 0 || wrapsEachDataBand == 0 || wrap >= getWrapCount(generation))
			return wrap;
		int position = wrap % wrapsEachDataBand;
		int half = (wrapsEachDataBand + 1) / 2;
		int inBand = position < half ? 2 * position : 2 * (wrapsEachDataBand - 1 - position) + 1;
		return wrapsEachDataBand * datband_order[wrap / wrapsEachDataBand] + inBand;
	}

	/** the older name of xlatePhysicalWrapToLogical */
	public static int xlateWrap(int wrap, int generation) {
		return xlatePhysicalWrapToLogical(wrap, generation);
	}

	/** the generation of a drive by its model or link level, 0 when unknown */
	static int getGeneration(String model, String linkLevel) {
		if (model == null)
			model = "";
		if (linkLevel == null)
			linkLevel = "";
		if (model.indexOf("03592J1A") != -1 || linkLevel.indexOf("D3I0") != -1)
			return 5;
		if (model.indexOf("03592E05") != -1 || linkLevel.indexOf("D3I1") != -1)
			return 6;
		if (model.indexOf("03592E06") != -1 || linkLevel.indexOf("D3I2") != -1)
			return 7;
		if (model.indexOf("03592E07") != -1 || linkLevel.indexOf("D3I3") != -1)
			return 9;
		if (model.indexOf("03592E08") != -1 || linkLevel.indexOf("D3I4") != -1)
			return 11;
		if (model.indexOf("0359255") != -1)
			return 13;
		if (model.indexOf("0359260") != -1 || linkLevel.indexOf("D3I5") != -1)
			return 16;
		if (model.indexOf("0359270") != -1 || linkLevel.indexOf("D3I6") != -1)
			return 18;
		// LTO: "TD<n>" (full height) or "HH<n>" (half height) in the product name
		int i = Math.max(model.indexOf("TD"), model.indexOf("HH"));
		if (i >= 0 && i + 2 < model.length()) {
			int lto = Character.digit(model.charAt(i + 2), 10);
			if (lto > 0 && lto < LTO_GENERATION.length)
				return LTO_GENERATION[lto];
		}
		return 0;
	}

	/** the event body of the bean's "EVENT_RAW_DATA", null without one */
	static byte[] getBody(DataBean content) {
		Object o = content.getValue("EVENT_RAW_DATA", 0);
		if (!(o instanceof Event) || ((Event) o).getRawData() == null
				|| ((Event) o).getRawData().length < Decoder.BLOB_ENTRY_HEADER_SIZE + HEADER_SIZE)
			return null;
		byte[] raw = ((Event) o).getRawData();
		byte[] body = new byte[raw.length - Decoder.BLOB_ENTRY_HEADER_SIZE];
		System.arraycopy(raw, Decoder.BLOB_ENTRY_HEADER_SIZE, body, 0, body.length);
		return body;
	}

	/** true when the drive generation is known and the bean holds a tape map */
	public static boolean isSupported(DataBean content) {
		byte[] body = getBody(content);
		return body != null && (u16(body, 0) == 1 || u16(body, 0) == 2)
				&& getGeneration(content.getStringValue("Model", 0), content.getStringValue("Link Level", 0)) != 0;
	}

	/** true when the tape map holds statistic records */
	public static boolean isStatisticRecordSupported(DataBean content) {
		byte[] body = getBody(content);
		return body != null && u16(body, 0) == 2;
	}

	/**
	 * Reads the generation and the tape map; false when either is unknown or the data ends early.
	 */
	public boolean initialize(DataBean content) {
		generation = getGeneration(content.getStringValue("Model", 0), content.getStringValue("Link Level", 0));
		loadId = content.getStringValue("Load ID", 0);
		data = getBody(content);
		if (generation == 0 || data == null)
			return false;
		layout = u16(data, 0);
		regions = u16(data, 2);
		wrapRecords = u16(data, 4);
		channels = data[6] & 0xFF;
		counterLength = data[7] & 0xFF;
		flags = data[8] & 0xFF;
		int speeds = data[9] & 0xFF;
		lposPerRegion = u16(data, 10);
		mediaInformation = new String(data, 12, 8, java.nio.charset.StandardCharsets.ISO_8859_1).trim();
		if ((layout != 1 && layout != 2) || regions > MAX_LPOS_REGIONS || (counterLength != 1 && counterLength != 2))
			return false;
		int offset = HEADER_SIZE;
		if (offset + 2 * speeds > data.length)
			return false;
		speedTable = new int[speeds];
		for (int i = 0; i < speeds; i++, offset += 2)
			speedTable[i] = u16(data, offset);
		wrapOffset = new int[getWrapCount()];
		statisticOffset = new int[getWrapCount()];
		java.util.Arrays.fill(wrapOffset, -1);
		java.util.Arrays.fill(statisticOffset, -1);
		int recordSize = 2 + 2 * channels * regions * counterLength + 2 * regions + (isERPSupported() ? 4 * regions : 0)
				+ (isPESSupported() ? 4 * regions : 0);
		for (int i = 0; i < wrapRecords; i++, offset += recordSize) {
			if (offset + recordSize > data.length)
				return false;
			int wrap = u16(data, offset);
			if (wrap < wrapOffset.length)
				wrapOffset[wrap] = offset;
		}
		if (layout == 2) {
			for (int i = 0; i < wrapRecords; i++, offset += STATISTIC_RECORD_SIZE) {
				if (offset + STATISTIC_RECORD_SIZE > data.length)
					return false;
				int wrap = u16(data, offset);
				if (wrap < statisticOffset.length)
					statisticOffset[wrap] = offset;
			}
		}
		return true;
	}

	public int getGeneration() {
		return generation;
	}

	public boolean isPESSupported() {
		return (flags & 1) != 0;
	}

	public boolean isERPSupported() {
		return (flags & 2) != 0;
	}

	public int getRegionCount() {
		return regions;
	}

	public int getWrapCount() {
		return getWrapCount(generation);
	}

	public int getNumberOfTracks() {
		return getWrapCount() * channels;
	}

	public int getC1C2DataLength() {
		return counterLength;
	}

	public int getLposPerRegion() {
		return lposPerRegion;
	}

	public int[] getSpeedTable() {
		return speedTable;
	}

	public String getMediaInformation() {
		return mediaInformation;
	}

	/** the regions read or written, over all wraps */
	public int getAccessedRegions() {
		int count = 0;
		WrapData wd = new WrapData(regions);
		for (int i = 0; i < getWrapCount(); i++) {
			if (getWrapData(i, wd)) {
				for (int j = 0; j < regions; j++) {
					if (wd.speed_read[j] > 0 || wd.speed_write[j] > 0)
						count++;
				}
			}
		}
		return count;
	}

	/** offset of the speeds in the wrap record at offset */
	private int speedOffset(int offset) {
		return offset + 2 + 2 * channels * regions * counterLength;
	}

	private int counter(int offset) {
		if (counterLength == 1)
			return (data[offset] & 0xFF) == 0xFF ? -1 : data[offset] & 0xFF;
		return u16(data, offset) == 0xFFFF ? -1 : u16(data, offset);
	}

	/**
	 * Fills the values of the track at a physical position (row of the tape map); false when its
	 * wrap has no record.
	 */
	public boolean getTrackData(int track, TrackData ptd) {
		ptd.clear();
		if (track < 0 || channels == 0 || track >= getNumberOfTracks())
			return false;
		ptd.wrap = xlatePhysicalWrapToLogical(track / channels, generation);
		ptd.head = track % channels;
		int offset = wrapOffset[ptd.wrap];
		if (offset < 0)
			return false;
		int corrected = offset + 2 + ptd.head * regions * counterLength;
		int uncorrected = corrected + channels * regions * counterLength;
		int speeds = speedOffset(offset);
		for (int i = 0; i < regions; i++) {
			ptd.c1_corr[i] = counter(corrected + i * counterLength);
			ptd.c1_uncorr[i] = counter(uncorrected + i * counterLength);
			ptd.speed_read[i] = data[speeds + i] & 0xFF;
			ptd.speed_write[i] = data[speeds + regions + i] & 0xFF;
		}
		return true;
	}

	/** Fills the values of the wrap at a physical position; false when it has no record. */
	public boolean getWrapData(int physicalWrap, WrapData wd) {
		wd.clear();
		if (physicalWrap < 0 || physicalWrap >= getWrapCount())
			return false;
		wd.physicalWrap = physicalWrap;
		wd.wrap = xlatePhysicalWrapToLogical(physicalWrap, generation);
		int offset = wrapOffset[wd.wrap];
		if (offset < 0)
			return false;
		int at = speedOffset(offset);
		for (int i = 0; i < regions; i++) {
			wd.speed_read[i] = data[at + i] & 0xFF;
			wd.speed_write[i] = data[at + regions + i] & 0xFF;
		}
		at += 2 * regions;
		if (isERPSupported()) {
			for (int i = 0; i < regions; i++)
				wd.erpDetail[i] = GETFOURBYTES(data, at + 4 * i);
			at += 4 * regions;
		}
		if (isPESSupported()) {
			for (int i = 0; i < regions; i++) {
				int sigma = u16(data, at + 2 * i);
				int max = u16(data, at + 2 * (regions + i));
				wd.pesSigma[i] = sigma == 0xFFFF ? -1 : sigma / 100f;
				wd.pesMax[i] = max == 0xFFFF ? -1 : max / 100f;
			}
		}
		return true;
	}

	/**
	 * Fills the statistic record of the wrap at a physical position; false when it has none (the
	 * record then stays cleared).
	 */
	public boolean getStatisticalRecord(int physicalWrap, WrapStatisticalReord wsr) {
		wsr.clear();
		if (physicalWrap < 0 || physicalWrap >= getWrapCount() || layout != 2)
			return false;
		int wrap = xlatePhysicalWrapToLogical(physicalWrap, generation);
		int at = statisticOffset[wrap];
		if (at < 0)
			return false;
		wsr.wrap = wrap;
		wsr.physicalWrap = physicalWrap;
		at += 2;
		wsr.readTime = (int) GETFOURBYTES(data, at);
		wsr.writeTime = (int) GETFOURBYTES(data, at + 4);
		wsr.readErpTime = (int) GETFOURBYTES(data, at + 8);
		wsr.writeErpTime = (int) GETFOURBYTES(data, at + 12);
		wsr.readOtherErpTime = (int) GETFOURBYTES(data, at + 16);
		wsr.writeOtherErpTime = (int) GETFOURBYTES(data, at + 20);
		wsr.readPause = (int) GETFOURBYTES(data, at + 24);
		wsr.writePause = (int) GETFOURBYTES(data, at + 28);
		wsr.readDataSetCount = (int) GETFOURBYTES(data, at + 32);
		wsr.writeDataSetCount = (int) GETFOURBYTES(data, at + 36);
		wsr.readRegionsAccessed = u16(data, at + 40);
		wsr.writeRegionsAccessed = u16(data, at + 42);
		wsr.readBytes = u64(data, at + 44);
		wsr.writeBytes = u64(data, at + 52);
		wsr.temperatureMin = data[at + 60] & 0xFF;
		wsr.temperatureMax = data[at + 61] & 0xFF;
		wsr.humidityMin = data[at + 62] & 0xFF;
		wsr.humidityMax = data[at + 63] & 0xFF;
		return true;
	}

	/** the largest value of the kind over the statistic records of all wraps, 0 without any */
	public double getStatisticalMaxValue(MAX_TYPE type) {
		double max = 0;
		WrapStatisticalReord wsr = new WrapStatisticalReord();
		for (int i = 0; i < getWrapCount(); i++) {
			if (!getStatisticalRecord(i, wsr))
				continue;
			double value = 0;
			switch (type) {
			case MAX_XFERRATE: // MB/s
				if (wsr.readTime > 0)
					value = wsr.readBytes / (1024.0 * 1024) / (wsr.readTime / 1000.0);
				if (wsr.writeTime > 0)
					value = Math.max(value, wsr.writeBytes / (1024.0 * 1024) / (wsr.writeTime / 1000.0));
				break;
			case MAX_TEMPARATURE:
				value = wsr.temperatureMax;
				break;
			case MAX_HUMIDITY:
				value = wsr.humidityMax;
				break;
			case MAX_WRITE_BYTES:
				value = wsr.writeBytes;
				break;
			case MAX_WRITE_DATA_SETS:
				value = wsr.writeDataSetCount;
				break;
			case MAX_READ_BYTES:
				value = wsr.readBytes;
				break;
			case MAX_READ_DATA_SETS:
				value = wsr.readDataSetCount;
				break;
			case TOTAL_WRITE_TIME:
				value = wsr.getTotalWriteTime();
				break;
			}
			max = Math.max(max, value);
		}
		return max;
	}
}
