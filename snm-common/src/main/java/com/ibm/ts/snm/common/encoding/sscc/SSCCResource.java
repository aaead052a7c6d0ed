package com.ibm.ts.snm.common.encoding.sscc;

import com.ibm.ts.snm.common.encoding.EPCResource;

/**
 * A logistic unit series: an extension digit under a company prefix. The serial reference after the
 * extension digit has 16 minus the company prefix length digits.
 */
public class SSCCResource extends EPCResource {

	private String extensionDigit;
	private long maxRange;
	private int serialLengthInBits;

	public String getExtensionDigit() {
		return extensionDigit;
	}

	public void setExtensionDigit(String extensionDigit) {
		this.extensionDigit = extensionDigit;
	}

	public String getReference() {
		return extensionDigit;
	}

	/** Sets the largest serial reference (after the extension digit) the company prefix leaves room for. */
	public void setMaxRange() {
		long max = 1;
		for (int i = 0; i < 16 - getCompanyPrefix().length(); i++) {
			max *= 10;
		}
		maxRange = max - 1;
	}

	public long getMaxRange() {
		return maxRange;
	}

	/** Sets the bits of the SSCC-96 serial reference field (extension digit and serial) by the partition table. */
	public void setSerialLengthInBits() {
		serialLengthInBits = 58 - new int[] { 20, 24, 27, 30, 34, 37, 40 }[getCompanyPrefix().length() - 6];
	}
}
