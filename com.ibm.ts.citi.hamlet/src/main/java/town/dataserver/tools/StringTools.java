package town.dataserver.tools;

public class StringTools
{
	/** pads text on the left with fill up to width characters: pad("7", 3, "0") gives "007" */
	public static String pad(String text, int width, String fill)
	{
		StringBuilder sb = new StringBuilder(text);
		while (sb.length() < width)
			sb.insert(0, fill);
		return sb.toString();
	}
}
