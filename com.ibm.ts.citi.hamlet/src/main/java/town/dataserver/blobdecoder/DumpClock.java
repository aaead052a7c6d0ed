package town.dataserver.blobdecoder;

/**
 * Turns drive clock ticks into seconds and nanoseconds: seconds = ticks / frequency, nanos =
 * (ticks % frequency) * 1e9 / frequency.
 */
public class DumpClock
{
	public long frequency = 1000000L;
	private boolean unsignedTicks;
	private boolean microResolution;
	private long seconds;
	private long nanos;

	/**
	 * @param tickFrequency ticks per second
	 * @param unsignedTicks ticks are an unsigned 64-bit count
	 * @param microResolution nanos are cut to whole microseconds
	 */
	public void setup(long tickFrequency, boolean unsignedTicks, boolean microResolution)
	{
		this.frequency = tickFrequency;
		this.unsignedTicks = unsignedTicks;
		this.microResolution = microResolution;
	}

	public void setTime(long ticks)
	{
		long rest;
		if (unsignedTicks)
		{
			seconds = Long.divideUnsigned(ticks, frequency);
			rest = Long.remainderUnsigned(ticks, frequency);
		}
		else
		{
			seconds = ticks / frequency;
			rest = ticks % frequency;
		}
		nanos = (long) (rest * (1000000000.0 / frequency));
		if (microResolution)
			nanos = nanos / 1000 * 1000;
	}

	public long getSeconds()
	{
		return seconds;
	}

	public long getNanos()
	{
		return nanos;
	}
}
