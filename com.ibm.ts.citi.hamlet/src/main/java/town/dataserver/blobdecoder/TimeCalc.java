package town.dataserver.blobdecoder;

/**
 * Time of a drive log: a seconds word and a fraction word. The fraction counts units of
 * 10^-digits seconds (5: 10 microseconds, 6: microseconds), or clock ticks when digits is 0.
 */
public class TimeCalc
{
	public long offset;
	public long value;
	private int digits;
	private long frequency;

	public void configure(int digits, long frequency)
	{
		this.digits = digits;
		this.frequency = frequency;
	}

	/** sets offset to the seconds and value to the fraction in nanoseconds */
	public void setRange(long seconds, long fraction)
	{
		offset = seconds;
		if (digits == 0)
			value = (long) (fraction * (1000000000.0 / frequency));
		else
			value = fraction * (long) Math.pow(10, 9 - digits);
	}
}
