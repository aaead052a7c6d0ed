package town.dataserver.blobdecoder;

/** Decodes one event on its own thread, sorts its rows and always releases the pending count. */
public class DecodeTask implements Runnable
{
	private final Decoder decoder;
	private final Event event;

	public DecodeTask(Decoder decoder, Event event)
	{
		this.decoder = decoder;
		this.event = event;
	}

	public void run()
	{
		try
		{
			event.decode();
			decoder.sortEvent(event);
		}
		catch (Exception e)
		{
			decoder.addResult(event.getEventName(), ParseMessage.RESULT_WARNING, "decoding failed: " + e);
		}
		finally
		{
			decoder.decrementPending();
		}
	}
}
