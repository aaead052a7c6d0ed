package town.dataserver.blobdecoder;

import java.util.LinkedList;

import town.dataserver.tools.DataFormat;

/**
 * Decodes the trace section of a drive log into the "SYMBOL TRACE" event. The section holds at 0
 * the number of the first trace point (the symbol base), then records of uint64 clock ticks,
 * uint32 trace point, uint32 value. Trace point base + i is named by the i-th value of the symbol
 * key "KEY1=_TRACE".
 */
public class SymbolDecoder
{
	static final String TRACE_KEY = "KEY1=_TRACE";
	static final int RECORD_SIZE = 16;

	private final DumpClock clock;
	private final DumpDecoderSymbols symbols;
	private final int symbolBase;

	public SymbolDecoder(DumpClock clock, DumpDecoderSymbols symbols, int symbolBase)
	{
		this.clock = clock;
		this.symbols = symbols;
		this.symbolBase = symbolBase;
	}

	public void decode(LinkedList events, byte[] data)
	{
		String[] names = symbols == null ? null : symbols.getValuesForKey(TRACE_KEY);
		Event event = new Event(null);
		event.setEventName("SYMBOL TRACE");
		EventElement seconds = new EventElement("Time(sec)");
		EventElement nanos = new EventElement("Time(nsec)");
		EventElement point = new EventElement("Trace Point");
		EventElement value = new EventElement("Value");
		for (int at = 4; at + RECORD_SIZE <= data.length; at += RECORD_SIZE)
		{
			clock.setTime(DataFormat.getValueAsLongMoto(data, at));
			int id = DataFormat.getValueAsIntMoto(data, at + 8);
			int index = id - symbolBase;
			seconds.addToList(Long.toString(clock.getSeconds()));
			nanos.addToList(Long.toString(clock.getNanos()));
			point.addToList(names != null && index >= 0 && index < names.length ? names[index] : Integer.toHexString(id));
			value.addToList(DataFormat.getLONGMotoHEX(data, at + 12));
		}
		event.addEventElement(seconds);
		event.addEventElement(nanos);
		event.addEventElement(point);
		event.addEventElement(value);
		event.setEventTreeIndex(events.size());
		events.addFirst(event);
	}
}
