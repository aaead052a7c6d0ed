package com.ibm.ts.snm.common.numbermanager;

import com.ibm.ts.snm.common.encoding.EPCScheme;
import com.ibm.ts.snm.common.encoding.sscc.SSCCResource;
import com.ibm.ts.snm.common.managers.IResource;
import com.ibm.ts.snm.common.rulemanager.Rule;

/**
 * The serial numbers of a rule's range, numbered 0 to size - 1 from its start. Numeric rules
 * (idtype 0) count in decimal (SSCC serials have a fixed number of digits); alphabetic (1),
 * alphanumeric (2) and ISO/IEC 646 (3) rules count strings of the length of their range ends.
 */
public class SerialSpace {

	private static final String[] ALPHABETS = { "0123456789", "ABCDEFGHIJKLMNOPQRSTUVWXYZ",
			"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ", EPCScheme.CHARSET_82 };

	private final String alphabet;
	private final boolean numeric;
	private final int width;
	private final long start;
	private final long end;

	private SerialSpace(String alphabet, boolean numeric, int width, long start, long end) {
		this.alphabet = alphabet;
		this.numeric = numeric;
		this.width = width;
		this.start = start;
		this.end = end;
	}

	/** @return the serial space of a rule on a resource, or null when its range does not fit its encoding */
	public static SerialSpace of(Rule rule, IResource resource) {
		EPCScheme scheme = EPCScheme.forName(rule.getEncoding_type());
		String from = rule.getStart_id();
		String to = rule.getEnd_id();
		int idtype = rule.getIdtype();
		if (scheme == null || from == null || to == null || idtype < 0 || idtype > 3) {
			return null;
		}
		SerialSpace space;
		if (idtype == 0) {
			if (!EPCScheme.isDigits(from, 1, 18) || !EPCScheme.isDigits(to, 1, 18)) {
				return null;
			}
			long max = scheme.hasCharSerial() ? Long.MAX_VALUE : EPCScheme.MAX_NUMERIC_SERIAL;
			int width = 0;
			if (scheme == EPCScheme.SSCC_96) {
				width = 16 - resource.getCompanyPrefix().length();
				max = ((SSCCResource) resource).getMaxRange();
			}
			space = new SerialSpace(ALPHABETS[0], true, width, Long.parseLong(from), Long.parseLong(to));
			if (space.end > max || to.length() > scheme.getMaxSerialLength()) {
				return null;
			}
		} else {
			String alphabet = ALPHABETS[idtype];
			int width = to.length();
			if (!scheme.hasCharSerial() || from.length() != width || width > scheme.getMaxSerialLength()
					|| width * Math.log(alphabet.length()) >= 62 * Math.log(2)) {
				return null;
			}
			space = new SerialSpace(alphabet, false, width, 0, 0);
			long s = space.ordinal(from);
			long e = space.ordinal(to);
			if (s < 0 || e < 0) {
				return null;
			}
			space = new SerialSpace(alphabet, false, width, s, e);
		}
		return space.start <= space.end ? space : null;
	}

	public long size() {
		return end - start + 1;
	}

	/** @return the serial number of a place in the range */
	public String serial(long index) {
		long value = start + index;
		if (numeric && width == 0) {
			return Long.toString(value);
		}
		char[] chars = new char[width];
		for (int i = width - 1; i >= 0; i--) {
			chars[i] = alphabet.charAt((int) (value % alphabet.length()));
			value /= alphabet.length();
		}
		return new String(chars);
	}

	/** @return the place of a serial number in the range, or -1 when it is not in it */
	public long index(String serial) {
		long value = ordinal(serial);
		return value < start || value > end ? -1 : value - start;
	}

	private long ordinal(String serial) {
		if (serial == null || serial.isEmpty() || (width > 0 && serial.length() != width)) {
			return -1;
		}
		if (numeric && width == 0 && (serial.length() > 18 || (serial.length() > 1 && serial.charAt(0) == '0'))) {
			return -1;
		}
		long value = 0;
		for (char c : serial.toCharArray()) {
			int digit = alphabet.indexOf(c);
			if (digit < 0) {
				return -1;
			}
			value = value * alphabet.length() + digit;
		}
		return value;
	}
}
