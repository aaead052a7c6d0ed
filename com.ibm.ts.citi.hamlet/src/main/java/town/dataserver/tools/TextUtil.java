package town.dataserver.tools;

public class TextUtil
{
	/** the same left padding as {@link StringTools#pad} */
	public static String pad(String text, int width, String fill)
	{
		return StringTools.pad(text, width, fill);
	}
}
