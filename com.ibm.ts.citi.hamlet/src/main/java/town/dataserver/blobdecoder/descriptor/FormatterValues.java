package town.dataserver.blobdecoder.descriptor;

/**
 * How a value is shown: font style (0 normal, 1 bold, 2 italic, 3 both), foreground and background
 * colour codes of the formatted text, and a link kind ("LINK" makes the value a link).
 */
public class FormatterValues
{
	public static final String LINK = "LINK";

	private final String name;
	private final String link;
	private final int fontStyle;
	private final int foreground;
	private final int background;

	public FormatterValues(String name, String link, int fontStyle, int foreground, int background)
	{
		this.name = name;
		this.link = link;
		this.fontStyle = fontStyle;
		this.foreground = foreground;
		this.background = background;
	}

	public String getName()
	{
		return name;
	}

	public boolean isLink()
	{
		return LINK.equals(link);
	}

	public int getFontStyle()
	{
		return fontStyle;
	}

	public int getForeground()
	{
		return foreground;
	}

	public int getBackground()
	{
		return background;
	}
}
