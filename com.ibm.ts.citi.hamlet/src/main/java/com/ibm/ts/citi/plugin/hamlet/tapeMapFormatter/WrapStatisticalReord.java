/*
 * Holds one wrap's read and write statistics: times, ERP times, pauses, data set counts, regions,
 * bytes and the humidity and temperature range. Every field starts at -1 as an unset marker, the
 * totals add up four time components, and validity depends on the regions accessed.
 */
package com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter;

public class WrapStatisticalReord {
	public int wrap, physicalWrap;
	public int readTime, writeTime, readErpTime, writeErpTime, readOtherErpTime, writeOtherErpTime;
	public int readPause, writePause;
	public int readDataSetCount, writeDataSetCount;
	public int readRegionsAccessed, writeRegionsAccessed;
	public long writeBytes, readBytes;
	public int humidityMin, humidityMax;
	public int temperatureMin, temperatureMax;
	public WrapStatisticalReord() {
		clear();
	}
	/**
	 * Unlike WrapData.clear, this also resets physicalWrap, so -1 marks every field as unset.
	 */
	public void clear() {
		wrap = -1;
		readTime = writeTime = readErpTime = writeErpTime = readOtherErpTime = writeOtherErpTime = -1;
		readPause = writePause = -1;
		readDataSetCount = writeDataSetCount = -1;
		physicalWrap = -1;
		writeBytes = readBytes = -1;
		readRegionsAccessed = writeRegionsAccessed = -1;
		humidityMin = humidityMax = temperatureMin = temperatureMax = -1;
	}
	/**
	 * The parts are summed without checking for -1, so a cleared record totals -4.
	 */
	public int getTotalReadTime() {
		return readTime + readErpTime + readOtherErpTime + readPause;
	}
	public int getTotalWriteTime() {
		return writeTime + writeErpTime + writeOtherErpTime + writePause;
	}
	/**
	 * Both the unset -1 and an explicit 0 count as invalid; only at least one region accessed
	 * makes the read data valid.
	 */
	public boolean isReadDataValid() {
		if(readRegionsAccessed > 0)
			return true;
		else
			return false;
	}
	public boolean isWriteDataValid() {
		if(writeRegionsAccessed > 0)
			return true;
		else
			return false;
	}
}
