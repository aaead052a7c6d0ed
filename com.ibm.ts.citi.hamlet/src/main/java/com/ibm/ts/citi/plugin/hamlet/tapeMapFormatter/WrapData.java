/*
 * Holds one wrap's read and write speeds, ERP details and PES sigma and maximum values. The arrays
 * all have the length given to the constructor, and clear resets them in place.
 */
package com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter;

public class WrapData {
	public int wrap, misc, physicalWrap;
	public int[] speed_read, speed_write;
	public long[] erpDetail;
	public float[] pesSigma, pesMax;

	public WrapData(int size) {
		speed_read = new int[size];
		speed_write = new int[size];
		erpDetail = new long[size];
		pesSigma = new float[size];
		pesMax = new float[size];
		clear();
	}
	/**
	 * Speeds and ERP values reset to 0, PES values to -1 and wrap to -1; misc and physicalWrap
	 * keep their values.
	 */
	public void clear() {
		wrap = -1;
		if(speed_write != null)
			for(int i = 0; i < speed_write.length; i++)
				speed_write[i] = 0;
		if(speed_read != null)
			for(int i = 0; i < speed_read.length; i++)
				speed_read[i] = 0;
		if(erpDetail != null)
			for(int i = 0; i < erpDetail.length; i++)
				erpDetail[i] = 0;
		if(pesSigma != null)
			for(int i = 0; i < pesSigma.length; i++)
				pesSigma[i] = -1;
		if(pesMax != null)
			for(int i = 0; i < pesMax.length; i++)
				pesMax[i] = -1;
	}
}
