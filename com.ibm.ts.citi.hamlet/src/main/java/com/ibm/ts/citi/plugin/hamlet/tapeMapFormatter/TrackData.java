package com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter;

/**
 * The tape map values of one track: its wrap and head, and per LPOS region the C1 corrected and
 * uncorrected counts and the read and write speeds. The per-track twin of WrapData.
 */
public class TrackData {
	public int wrap, head;
	public int[] c1_corr, c1_uncorr, speed_read, speed_write;

	/**
	 * Every array gets the same length, size.
	 */
	public TrackData(int size) {
		c1_corr = new int[size];
		c1_uncorr = new int[size];
		speed_read = new int[size];
		speed_write = new int[size];
		clear();
	}

	/**
	 * Wrap and head become -1, the counts -1 (no data) and the speeds 0 (not accessed).
	 */
	public void clear() {
		wrap = -1;
		head = -1;
		for (int i = 0; i < c1_corr.length; i++) {
			c1_corr[i] = -1;
			c1_uncorr[i] = -1;
			speed_read[i] = 0;
			speed_write[i] = 0;
		}
	}
}
