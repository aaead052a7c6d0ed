package town.dataserver.blobdecoder.blobparts;

import town.dataserver.tools.DataFormat;

public class TimeFormat
{
	/** "yyyy-MM-dd HH:mm:ss " (UTC) of seconds since 1970 */
	public static String format(long secondsSince1970)
	{
		return DataFormat.calcTimeForMilliSeconds(secondsSince1970 * 1000) + " ";
	}
}
