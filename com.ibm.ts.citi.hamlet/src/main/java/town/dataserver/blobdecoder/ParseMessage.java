/*
 * A plain holder of three public text fields; the RESULT constants are the result words callers
 * use, such as the warning DecodeTask reports when an event fails to decode.
 */
package town.dataserver.blobdecoder;

/** One line of the parsing summary: event type, result and description. */
public class ParseMessage
{
	public static final String RESULT_SUCCESS = "SUCCESS";
	public static final String RESULT_SKIPPED = "SKIPPED";
	public static final String RESULT_INFO = "INFO";
	public static final String RESULT_WARNING = "WARNING";
	/**
	 * The error constant's text is "FAILED", so that word, not "ERROR", appears in the summary.
	 */
	public static final String RESULT_ERROR = "FAILED";

	public String eventType;
	public String result;
	public String description;

	/**
	 * Nothing is checked, so null or any other text is kept as given.
	 */
	public ParseMessage(String eventType, String result, String description)
	{
		this.eventType = eventType;
		this.result = result;
		this.description = description;
	}
}
