/*
 * Reads a tape directory from raw bytes and turns it into per-wrap data set and write pass counts,
 * plus fixed limits that depend on the drive generation. initialize decodes a format version from
 * bytes 8 to 11, picks the record layout and a generation number for it, and then walks the
 * fixed-size records. Every other method reads the state that initialize leaves behind, so
 * initialize must run first. getWrapCount and the arrays sized by it depend on the generation
 * chosen there. xlateWrap maps a logical wrap to a physical one, either through TapeMapFormatter
 * or through the local track_order table.
 */
package com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter;

import com.ibm.ts.citi.model.DataBean;

import town.dataserver.tools.DataFormat;

public class TapeDirectoryFormatter {
	int generation;
	int startOffsetDataSets, startOffsetWritePass;
	int recordSize;
	int offsetDataSetId;
	long[] dataSetCount, writePassCount;
	int validEntries;
	int totalDataSets;
	// Track order within a data band, selected by the generation index computed in xlateWrap
	static int track_order[][] = new int[][] {
		{0, 2, 4, 6, 7, 5, 3, 1},
		{0, 2, 4, 6, 5, 3, 1},
		{0, 2, 4, 6, 8, 7, 5, 3, 1},
		{0, 2, 4, 6, 8, 9, 7, 5, 3, 1},
		{0, 2, 4, 6, 8, 10, 12, 14, 16, 18, 19, 17, 15, 13, 11, 9, 7, 5, 3, 1},
		{0, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 29, 27, 25, 23, 21, 19, 17, 15, 13, 11, 9, 7, 5, 3, 1}
	};
	public boolean initialize(byte[] rawData, DataBean content) {
		int version = (int) TapeMapFormatter.GETFOURBYTES(rawData, 8);
		// The version is assembled little-endian, with byte 11 most significant, and each mask
		// strips sign extension from the byte. For example, bytes 8 to 11 of 03 21 00 00 give
		// 0x00002103.
		version = rawData[11]  << 24 & 0xFF000000;
		version |= rawData[10] << 16 & 0x00FF0000;
		version |= rawData[9] << 8 & 0x0000FF00;
		version |= rawData[8] << 0 & 0x000000FF;
		String model = content.getStringValue("Model", 0), linkLevel = content.getStringValue("Link Level", 0);
		switch(version) {
			case 0x00000103:
				startOffsetDataSets = 28;
				startOffsetWritePass = -1;
				generation = 1;
				recordSize = 16;
				break;
			case 0x00001103:
			case 0x00008103:
				startOffsetDataSets = 28;
				startOffsetWritePass = 0;
				generation = 2;
				recordSize = 0x1C;
				offsetDataSetId = 4;
				// The first marker found in the model or link level wins; if none matches,
				// generation stays 2.
				if(model.indexOf("03592J1A") != -1 || linkLevel.indexOf("D3I0") != -1)
					generation = 5; // 3592J1A
				else if(model.indexOf("03592E05") != -1 || linkLevel.indexOf("D3I1") != -1)
					generation = 6; // 3592E05
				else if(model.indexOf("03592E06") != -1 || linkLevel.indexOf("D3I2") != -1)
					generation = 7; // 3592E06
				else if(model.indexOf("03592E07") != -1 || linkLevel.indexOf("D3I3") != -1)
					generation = 9; // 3592E07
				else if(model.indexOf("03592E08") != -1 || linkLevel.indexOf("D3I4") != -1)
					generation = 11; // 3592E08
				break;
			case 0x00002103:
				startOffsetDataSets = 28;
				startOffsetWritePass = 0;
				generation = 3;
				recordSize = 0x20;
				offsetDataSetId = 4;
				break;
			case 0x00003103:
				startOffsetDataSets = 28;
				startOffsetWritePass = 0;
				generation = 4;
				recordSize = 0x20;
				offsetDataSetId = 4;
				break;
			case 0x00004103:
				startOffsetDataSets = 28;
				startOffsetWritePass = 0;
				generation = 8;
				recordSize = 0x20;
				offsetDataSetId = 4;
				break;
			case 0x00005103:
				startOffsetDataSets = 0x3C;
				startOffsetWritePass = 0;
				generation = 10;
				recordSize = 0x20;
				offsetDataSetId = 4;
				// When this test holds, the first four bytes of the records for wraps 0x70 to 0x87
				// are checked; if all of them are zero, or the scan runs off the data first,
				// generation 12 is chosen instead of 10.
				if(model.indexOf("7") != -1 || linkLevel.indexOf("tj") != -1) {
					boolean isEmpty = true;
					for (int wrap = 0x70; wrap < 0x88; wrap++ ) {
						int index = startOffsetDataSets + wrap * recordSize;
						// A record past the end of the data ends the scan and leaves isEmpty
						// unchanged.
						if (index + 4 > rawData.length)
							break;
						int value = DataFormat.getValueAsIntMoto(rawData, index);
						if ((value != 0)) {
							isEmpty = false;
							break;
						}
					}
					if (isEmpty)
						generation = 12;
				}
				break;
			case 0x00006103:
				startOffsetDataSets = 0x3C;
				startOffsetWritePass = 0;
				generation = 12;
				recordSize = 0x20;
				offsetDataSetId = 4;
				break;
			case 0x00007103:
				startOffsetDataSets = 0x3C;
				startOffsetWritePass = 0;
				recordSize = 0x20;
				offsetDataSetId = 4;
				// A page length of exactly 0x1520 selects generation 15; any other value selects
				// 14.
				int pageLength = DataFormat.getValueAsShortMoto(rawData, 0x0E);
				if ( pageLength == 0x01520 ) {
					generation = 15;
				} else {
					generation = 14;
				}
				break;
			case 0x00009103: {
				startOffsetDataSets = 0x1C;
				startOffsetWritePass = 0;
				recordSize = 0x18;
				offsetDataSetId = 4;
				// If no marker matches, generation keeps whatever value the field already held.
				if(model.indexOf("03592E06") != -1 || linkLevel.indexOf("D3I2") != -1)
					generation = 7; // 3592E06
				else if(model.indexOf("03592E07") != -1 || linkLevel.indexOf("D3I3") != -1)
					generation = 9; // 3592E07
				else if(model.indexOf("0359255") != -1)
					generation = 13;
				else if(model.indexOf("03592E08") != -1 || linkLevel.indexOf("D3I4") != -1)
					generation = 11; // 3592E08
				break;
			}

			// The arrays and counters are left untouched, so callers must check the false result
			// before using them.
			default:
				generation = 0; // Unsupported tape format
				return false;
		}
		totalDataSets = 0;
		// This must come after the switch, because getWrapCount depends on the generation just
		// chosen.
		dataSetCount = new long[getWrapCount()];
		writePassCount = new long[getWrapCount()];
		for (int i = 0; i < getWrapCount(); i++)
			dataSetCount[i] = writePassCount[i] = 0;
		validEntries = 0;
		long oldValueDataSet=0, oldValueWritePass;
		// This seeds the previous write pass value with the first record's field, read big-endian
		// at startOffsetWritePass.
		oldValueWritePass = (rawData[startOffsetDataSets + startOffsetWritePass] << 24 & 0xFF000000);
		oldValueWritePass |= (rawData[startOffsetDataSets + 1 + startOffsetWritePass] << 16 & 0x00FF0000);
		oldValueWritePass |= (rawData[startOffsetDataSets + 2 + startOffsetWritePass] << 8 & 0x0000FF00);
		oldValueWritePass |= (rawData[startOffsetDataSets + 3 + startOffsetWritePass] & 0x000000FF);
		// The data set field in each record holds a running total, so each wrap's count is the
		// difference from the previous record. For example, totals 100, 250, 400 give counts 100,
		// 150, 150. The loop stops at the wrap count or at the last whole record in the data.
		for(int i=0, offset = startOffsetDataSets; (i < getWrapCount()) && (offset + recordSize <= rawData.length); i++, offset += recordSize) {
			long temp = (rawData[offset + offsetDataSetId] << 24 & 0xFF000000);
			temp |= (rawData[offset + 1 + offsetDataSetId] << 16 & 0x00FF0000);
			temp |= (rawData[offset + 2 + offsetDataSetId] << 8 & 0x0000FF00);
			temp |= (rawData[offset + 3 + offsetDataSetId] & 0x000000FF);
			dataSetCount[i] = temp - oldValueDataSet;
			oldValueDataSet = temp;
			// Only records with a positive running total raise validEntries and totalDataSets.
			if (temp > 0) {
				if (startOffsetWritePass != -1) {
					// Wrap i's write pass value comes from the next record minus the last one
					// seen, so a next record must exist. For example, values 5 then 9 give 4 for
					// wrap 0. If either value is zero, the count stays 0, but the last value seen
					// is still updated.
					if (i < getWrapCount() - 1 && recordSize + offset + startOffsetWritePass + 3 < rawData.length) {
						long temp2 = (rawData[recordSize + offset + startOffsetWritePass] << 24 & 0xFF000000);
						temp2 |= (rawData[recordSize + offset + 1 + startOffsetWritePass] << 16 & 0x00FF0000);
						temp2 |= (rawData[recordSize + offset + 2 + startOffsetWritePass] << 8 & 0x0000FF00);
						temp2 |= (rawData[recordSize + offset + 3 + startOffsetWritePass] & 0x000000FF);
						if ((temp2 > 0) && (oldValueWritePass > 0)) {
							writePassCount[i] = temp2 - oldValueWritePass;
						}
						oldValueWritePass = temp2;
					}
				}
				totalDataSets += dataSetCount[i];
				validEntries++;
			}
		}
		return true;
	}
	/**
	 * Returns a fixed per-generation maximum; generation 0 or any unlisted generation gives 0.
	 */
	public int getMaxDataSetsPerWrap() {
		switch(generation) {
			case 1:
				return 3000;
			case 2:
				return 8700;
			case 3:
				return 6500;
			case 4:
				return 10000;
			case 5:
				return 24500;
			case 6:
				return 17500;
			case 7:
				return 24500;
			case 8:
				return 8300;
			case  9:
				return 24500;
			case 10:
				return 9000;
			case  11:
				return 26500;
			case  12:
				return 11500;
			case 13:
				return 27500;
			case 14:
				return 12500;
			case 15:
				return 11500;
			case 20:
				return 8700;
			default:
				return 0;
		}
	}
	public int getGeneration() {
		return generation;
	}
	public int getTotalDataSetCount() {
		return totalDataSets;
	}
	/**
	 * Returns a fixed per-generation value below the matching maximum; unlisted generations give
	 * 0.
	 */
	public int getThreshold() {
		switch(generation) {
			case 1:
				return 2755;
			case 2:
				return 8346;
			case 3:
				return 6003;
			case 4:
				return 9538;
			case 5:
				return 23500;
			case 6:
				return 16500;
			case 7:
				return 23500;
			case 8:
				return 7804;
			case  9:
				return 21250;
			case 10:
				return 8500;
			case  11:
				return 25000;
			case  12:
				return 10900;
			case 13:
				return 25500;
			case 14:
				return 11800;
			case 15:
				return 10900;
			case 20:
				return 8346;
			default:
				return 0;
		}
	}
	public int xlateWrap(int wrap) {
		return xlateWrap(wrap, generation);
	}
	/**
	 * Generations 5, 6, 7, 9, 11 and 13 use half the wrap count from TapeMapFormatter, the same
	 * set that xlateWrap maps locally.
	 */
	public int getWrapCount() {
		if(generation == 5 || generation == 6 || generation == 7 || generation == 9 || generation == 11 || generation == 13)
			return TapeMapFormatter.getWrapCount(generation) / 2;
		else
			return TapeMapFormatter.getWrapCount(generation);
	}
	public long[] getWrapData() {
		return dataSetCount;
	}
	public long[] getWritePassData() {
		return writePassCount;
	}
	public static int xlateWrap(int wrap, int generation) {
		if( (generation == 1) || (generation == 2) || (generation == 3) || (generation == 4) || (generation == 8) || (generation == 10) || (generation == 12)
			 || (generation == 15) || (generation == 14))
			return TapeMapFormatter.xlateWrap(wrap, generation);
		else if(generation == 0)
			// Unsupported
			return 0;
		// Each band holds half the table's wraps. The band comes from datband_order, and the
		// position within it from the track_order row. For example, with 7 wraps per band in
		// generation 6, wrap 9 gives temp 1 and position 2, and track_order[1][2] is 4, so the
		// result is 7 * datband_order[1] + 4.
		int wrapsEachDataBand = TapeMapFormatter.density_WrapsDataBand[generation - 1] / 2;
		int temp = wrap / wrapsEachDataBand;
		int dataBand = TapeMapFormatter.datband_order[temp];
		int wrapInDataBand = wrap % wrapsEachDataBand;
		int index = 0;
		switch(generation) {
			case 5:
			case 6:
			case 7:
				index = generation - 5;
				break;
			case 9:
				index = 3;
				break;
			case 11:
				index = 4;
				break;
			case 13:
				index = 5;
				break;
		}
		int ret = wrapsEachDataBand * dataBand + track_order[index][wrapInDataBand];
		return ret;
	}
	/**
	 * Rounds the largest write pass count up to the next power of ten. For example, 250 gives a
	 * log10 of 2.39, truncated to 2, then 3, so the result is 1000; a maximum of 0 or 1 gives 10.
	 */
	public long getMaxWritePass() {
		long maxPass = 0;
		for(int i = 0; i < validEntries; i++) {
			if(writePassCount[i] > maxPass)
				maxPass = writePassCount[i];
		}
		if(maxPass == 0)
			maxPass = 1;
		maxPass = (long)(Math.log(maxPass) / (Math.log(10)));
		maxPass++;
		maxPass = (long)Math.pow(10, maxPass);
		return maxPass;
	}
	public int getWrapCountEachDataBand() {
		if(generation == 5 || generation == 6 || generation == 7 || generation == 9 || generation == 11 || generation == 13)
			return TapeMapFormatter.getWrapCountEachDataBand(generation) / 2;
		else
			return TapeMapFormatter.getWrapCountEachDataBand(generation);
	}
	/**
	 * Averages the first validEntries - 1 entries, leaving out the last valid one, and truncates
	 * the result. For example, 100, 200, 300, 50 with validEntries 4 gives 600 / 3 = 200.
	 */
	public int getAverage() {
		double sum = 0;
		for(int i = 0; i < validEntries - 1; i++)
			sum += dataSetCount[i];
		sum /= validEntries - 1;
		return (int)sum;
	}
	/**
	 * Uses sqrt(mean of squares - mean squared) over the same entries as getAverage, with that
	 * truncated mean. For example, 100, 200, 300 gives sqrt(46666.7 - 40000), which is 81. Results
	 * are truncated and never below 1.
	 */
	public double getStandardDeviation() {
		if(validEntries < 2)
			return 1;
		double mean = (double)getAverage();
		double squareSum = 0;
		for(int i = 0; i < validEntries - 1; i++)
			squareSum += dataSetCount[i] * dataSetCount[i];
		int ret = (int)Math.sqrt((double)squareSum / (validEntries - 1) - mean * mean);
		if(ret < 1)
			ret = 1;
		return ret;
	}
}
