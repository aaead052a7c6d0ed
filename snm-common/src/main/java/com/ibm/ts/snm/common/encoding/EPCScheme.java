package com.ibm.ts.snm.common.encoding;

import java.math.BigInteger;

/**
 * The five EPC binary encodings the tag jobs give out, by the public GS1 EPC Tag Data Standard:
 * header, filter (3 bits), partition (3 bits), company prefix and reference (by the partition
 * table), then the serial. SSCC-96 has no serial field: its serial reference (extension digit and
 * serial) is the reference, followed by 24 reserved zero bits.
 */
public enum EPCScheme {

	SGTIN_96("SGTIN-96", "sgtin-96", 0x30, 96, Partition.SGTIN, 38, false),
	SGTIN_198("SGTIN-198", "sgtin-198", 0x36, 198, Partition.SGTIN, 140, true),
	SSCC_96("SSCC-96", "sscc-96", 0x31, 96, Partition.SSCC, 24, false),
	GRAI_96("GRAI-96", "grai-96", 0x33, 96, Partition.GRAI, 38, false),
	GRAI_170("GRAI-170", "grai-170", 0x37, 170, Partition.GRAI, 112, true);

	/** Partition tables: per partition value {company prefix bits, digits, reference bits, digits}. */
	static final class Partition {
		static final int[][] SGTIN = { { 40, 12, 4, 1 }, { 37, 11, 7, 2 }, { 34, 10, 10, 3 }, { 30, 9, 14, 4 },
				{ 27, 8, 17, 5 }, { 24, 7, 20, 6 }, { 20, 6, 24, 7 } };
		static final int[][] SSCC = { { 40, 12, 18, 5 }, { 37, 11, 21, 6 }, { 34, 10, 24, 7 }, { 30, 9, 28, 8 },
				{ 27, 8, 31, 9 }, { 24, 7, 34, 10 }, { 20, 6, 38, 11 } };
		static final int[][] GRAI = { { 40, 12, 4, 0 }, { 37, 11, 7, 1 }, { 34, 10, 10, 2 }, { 30, 9, 14, 3 },
				{ 27, 8, 17, 4 }, { 24, 7, 20, 5 }, { 20, 6, 24, 6 } };
	}

	/** Largest numeric serial of the 38-bit serial field. */
	public static final long MAX_NUMERIC_SERIAL = (1L << 38) - 1;

	/** Characters a serial of an alphanumeric encoding may hold (GS1 AI encodable character set 82). */
	public static final String CHARSET_82 = "!\"%&'()*+,-./0123456789:;<=>?ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

	private final String name;
	private final String uriName;
	private final int header;
	private final int bits;
	private final int[][] partitions;
	private final int serialBits;
	private final boolean charSerial;

	private EPCScheme(String name, String uriName, int header, int bits, int[][] partitions, int serialBits,
			boolean charSerial) {
		this.name = name;
		this.uriName = uriName;
		this.header = header;
		this.bits = bits;
		this.partitions = partitions;
		this.serialBits = serialBits;
		this.charSerial = charSerial;
	}

	/** @return the scheme of an encoding name such as "SGTIN-96" (any case), or null */
	public static EPCScheme forName(String encoding) {
		for (EPCScheme s : values()) {
			if (s.name.equalsIgnoreCase(encoding)) {
				return s;
			}
		}
		return null;
	}

	public String getName() {
		return name;
	}

	/** @return true when the serial is a string of characters, false when it is a number */
	public boolean hasCharSerial() {
		return charSerial;
	}

	/** @return the most characters a serial may have (numeric serials: digits of the largest) */
	public int getMaxSerialLength() {
		return charSerial ? serialBits / 7 : Long.toString(MAX_NUMERIC_SERIAL).length();
	}

	/** @return the partition value for a company prefix of that many digits, or -1 */
	public int partition(int companyPrefixDigits) {
		for (int p = 0; p < partitions.length; p++) {
			if (partitions[p][1] == companyPrefixDigits) {
				return p;
			}
		}
		return -1;
	}

	/** @return the number of reference digits that go with a company prefix of that many digits */
	public int referenceDigits(int companyPrefixDigits) {
		int p = partition(companyPrefixDigits);
		return p < 0 ? -1 : partitions[p][3];
	}

	/** @return the tag URI up to the serial, e.g. urn:epc:tag:sgtin-96:3.0614141.812345. */
	public String getTagPrefix(int filter, String companyPrefix, String reference) {
		if (this == SSCC_96) {
			return "urn:epc:tag:" + uriName + ":" + filter + "." + companyPrefix + "." + reference;
		}
		return "urn:epc:tag:" + uriName + ":" + filter + "." + companyPrefix + "." + reference + ".";
	}

	/** @return the tag URI of one serial */
	public String toURI(int filter, String companyPrefix, String reference, String serial) {
		return getTagPrefix(filter, companyPrefix, reference) + (charSerial ? escape(serial) : serial);
	}

	/** @return the binary encoding as hexadecimal, padded with zero bits to a multiple of 16 bits */
	public String toHex(int filter, String companyPrefix, String reference, String serial) {
		int[] part = partitions[partition(companyPrefix.length())];
		BigInteger v = BigInteger.valueOf(header);
		v = v.shiftLeft(3).or(BigInteger.valueOf(filter));
		v = v.shiftLeft(3).or(BigInteger.valueOf(partition(companyPrefix.length())));
		v = v.shiftLeft(part[0]).or(new BigInteger(companyPrefix));
		String ref = this == SSCC_96 ? reference + serial : reference;
		v = v.shiftLeft(part[2]).or(ref.isEmpty() ? BigInteger.ZERO : new BigInteger(ref));
		v = v.shiftLeft(serialBits);
		if (charSerial) {
			BigInteger s = BigInteger.ZERO;
			for (int i = 0; i < serial.length(); i++) {
				s = s.shiftLeft(7).or(BigInteger.valueOf(serial.charAt(i)));
			}
			v = v.or(s.shiftLeft(serialBits - 7 * serial.length()));
		} else if (this != SSCC_96) {
			v = v.or(new BigInteger(serial));
		}
		int padded = (bits + 15) / 16 * 16;
		String hex = v.shiftLeft(padded - bits).toString(16).toUpperCase();
		while (hex.length() < padded / 4) {
			hex = "0" + hex;
		}
		return hex;
	}

	/**
	 * Reads a tag given as tag URI or hexadecimal.
	 * 
	 * @return {filter, company prefix, reference, serial}, or null when it is no tag of this scheme
	 */
	public String[] parse(String tag) {
		if (tag == null) {
			return null;
		}
		try {
			String uriStart = "urn:epc:tag:" + uriName + ":";
			if (tag.startsWith(uriStart)) {
				String[] f = tag.substring(uriStart.length()).split("\\.", this == SSCC_96 ? 3 : 4);
				if (this == SSCC_96) {
					int refDigits = referenceDigits(f[1].length());
					return new String[] { f[0], f[1], f[2].substring(0, 1), f[2].substring(1, refDigits) };
				}
				return new String[] { f[0], f[1], f[2], charSerial ? unescape(f[3]) : f[3] };
			}
			int padded = (bits + 15) / 16 * 16;
			if (tag.length() != padded / 4) {
				return null;
			}
			BigInteger v = new BigInteger(tag, 16).shiftRight(padded - bits);
			if (v.shiftRight(bits - 8).intValue() != header) {
				return null;
			}
			int pos = bits - 8;
			int filter = bitsAt(v, pos -= 3, 3).intValue();
			int p = bitsAt(v, pos -= 3, 3).intValue();
			int[] part = partitions[p];
			String cp = pad(bitsAt(v, pos -= part[0], part[0]).toString(), part[1]);
			String ref = pad(bitsAt(v, pos -= part[2], part[2]).toString(), part[3]);
			BigInteger serialField = bitsAt(v, pos -= serialBits, serialBits);
			String serial;
			if (this == SSCC_96) {
				serial = ref.substring(1);
				ref = ref.substring(0, 1);
			} else if (charSerial) {
				StringBuilder sb = new StringBuilder();
				for (int i = serialBits / 7 - 1; i >= 0; i--) {
					int c = bitsAt(serialField, i * 7, 7).intValue();
					if (c == 0) {
						break;
					}
					sb.append((char) c);
				}
				serial = sb.toString();
			} else {
				serial = serialField.toString();
			}
			return new String[] { Integer.toString(filter), cp, ref, serial };
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static BigInteger bitsAt(BigInteger v, int lowBit, int count) {
		return v.shiftRight(lowBit).and(BigInteger.ONE.shiftLeft(count).subtract(BigInteger.ONE));
	}

	private static String pad(String digits, int width) {
		StringBuilder sb = new StringBuilder(digits);
		while (sb.length() < width) {
			sb.insert(0, '0');
		}
		return width == 0 && "0".equals(digits) ? "" : sb.toString();
	}

	/** Escapes the characters a tag URI may not hold as they are. */
	private static String escape(String serial) {
		StringBuilder sb = new StringBuilder();
		for (char c : serial.toCharArray()) {
			if ("\"%&/<>?".indexOf(c) >= 0) {
				sb.append('%').append(Integer.toHexString(c).toUpperCase());
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String unescape(String serial) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < serial.length(); i++) {
			char c = serial.charAt(i);
			if (c == '%') {
				sb.append((char) Integer.parseInt(serial.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** @return the GS1 check digit of a string of digits (weights 3 and 1 from the right) */
	public static int checkDigit(String digits) {
		int sum = 0;
		for (int i = digits.length() - 1, w = 3; i >= 0; i--, w = 4 - w) {
			sum += (digits.charAt(i) - '0') * w;
		}
		return (10 - sum % 10) % 10;
	}

	/** @return true when the text is digits only and of a length in [min, max] */
	public static boolean isDigits(String text, int min, int max) {
		return text != null && text.length() >= min && text.length() <= max && text.matches("[0-9]*");
	}
}
