package town.dataserver.blobdecoder;

/**
 * A formatted span of an event's text: start and length in the text, colour codes, font style
 * (0 normal, 1 bold, 2 italic, 3 both) and type ({@link #TYPE_LINK} for a link).
 */
public class FieldFormattingData
{
	public static final int TYPE_PLAIN = 0;
	public static final int TYPE_LINK = 5;

	private final int startOffset;
	private final int length;
	private final int foregroundColor;
	private final int backgroundColor;
	private final int fontStyle;
	private final int type;

	public FieldFormattingData(int startOffset, int length, int foregroundColor, int backgroundColor, int fontStyle,
			int type)
	{
		this.startOffset = startOffset;
		this.length = length;
		this.foregroundColor = foregroundColor;
		this.backgroundColor = backgroundColor;
		this.fontStyle = fontStyle;
		this.type = type;
	}

	public int getStartOffset()
	{
		return startOffset;
	}

	public int getLength()
	{
		return length;
	}

	public int getForegroundColor()
	{
		return foregroundColor;
	}

	public int getBackgroundColor()
	{
		return backgroundColor;
	}

	public int getFontStyle()
	{
		return fontStyle;
	}

	public int getType()
	{
		return type;
	}
}
