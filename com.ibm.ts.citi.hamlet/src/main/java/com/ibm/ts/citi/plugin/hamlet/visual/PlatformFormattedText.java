package com.ibm.ts.citi.plugin.hamlet.visual;

import java.lang.reflect.Constructor;
import java.util.LinkedList;

import com.ibm.ts.citi.plugin.hamlet.HamletPlugin;

import org.eclipse.core.runtime.Platform;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;

import town.dataserver.blobdecoder.FieldFormattingData;

/**
 * This abstract class represents the interface between a SWT StyledText object, and
 * the custom formatting of data that some of the Hamlet tools provide.  This class
 * hides the exact widget used.  This provides a bridge between the Citi-specific
 * components of formatting and highlight, and an underlying SWT StyledText widget.
 */
public abstract class PlatformFormattedText {
    
    public int searchPosition = 0;                  // the last search position
    protected IEventBroker broker;                  // where the implementation posts its events (SHOW_FSC)
    public boolean usingLineNumbers = false;           // If true, we are using line numbers
    
    
    /**
     * Sets styleranges for the entire tab containing this PlatformFormattedText widget.
     * @param theStyles The styles that should be applied to the text in the tab.
     */
    public abstract void setStyleRanges(HamletStyleRange[] theStyles);
    
    /**
     * Adds new styleranges to the current ones, replacing overlaps.
     * @param start starting position of this style range
     * @param length number of bytes to apply these styles to
     * @param theStyles The styles that should be applied to the text in the tab.
     */
    public abstract void replaceStyleRanges(int start, int length, HamletStyleRange[] theStyles);
    
    /**
     * Gets the text to display on the Tab and sent to the Stream
     * @return The Text
     */
    public abstract String getText();
    
    /**
     * Gets the html text to display on the Tab and sent to the Stream
     * @return The Text
     */
    public abstract String getHtmlText();
    
    /**
     * Sets the text to display on the Tab and sent to the Stream
     * @param theText The Text
     */
    public abstract void setText(String theText);
    
    /**
     * Adds information that specifies the context line for searches. 
     * @param theInformation The searches for displays during searches. 
     */
    public abstract void setSearchInformation(String theInformation);
    
    /**
     * Adds information that specifies the context line for searches. 
     * This variant sets the search position to be at the designated location.
     *  
     * @param theInformation The searches for displays during searches. 
     * @param startPosition base position for searches
     * @param endPosition end point for searches
     */
    public abstract int setSearchInformation(String theInformation, int startPosition, int endPosition);
    
    
    /**
     * Sets the background color for the entire tab containing this widget.
     * @param theColor the background color desired 
     */
    public abstract void setBackground(Color theColor); 

    
    /**
     * Returns the SWT StyledText for this tab that can be used to draw on the tab.
     * @return Composite containing the StyledText that can be drawn on.
     */ 
    public abstract Composite getStyledTextObject();
    
    /**
     * Adds a context menu to the StyledText Widget
     * @param theDataZoom The menu class containing the definitions and listeners for the menu items.
     */
    public abstract void addContextMenu (EventDataZoomHandler theDataZoom);
    
    /**
     * Returns the number of lines in the data
     * @return the number of lines
     */
    public abstract int getLineCount(); 
    
    /**
     * Scrolls to a specific index
     * @param the_index index to be scrolled to
     */
    public abstract void scrollToIndex(int the_index); 

    
    /**
     * Returns StyleRanges from a FormattingInfo File
     * @param theList list of FieldFormattingData and HamletStyleRange entries
     * @return the style ranges, or null if the list is null or empty
     */
    public HamletStyleRange [] buildFormattingInformationFromDescriptor ( LinkedList theList) {
        
        if ( theList == null || theList.size() == 0)
            return null;
        
        HamletStyleRange [] styles = new HamletStyleRange[theList.size()];
        
        for ( int i = 0; i < theList.size(); i++) {
            if ( theList.get(i) instanceof FieldFormattingData) {
                FieldFormattingData theFFD = (FieldFormattingData)theList.get(i);
                styles[i] = new HamletStyleRange();
                styles[i].start = theFFD.getStartOffset();
                styles[i].length = theFFD.getLength();
                styles[i].foreground = xlateColor ( theFFD.getForegroundColor());
                styles[i].background = xlateColor ( theFFD.getBackgroundColor());
                styles[i].foregroundColor = theFFD.getForegroundColor();
                styles[i].backgroundColor = theFFD.getBackgroundColor();
                // Style codes 0 to 3 map to normal, bold, italic and bold italic; any other code
                // leaves the range's default font style.
                switch ( theFFD.getFontStyle() ) {
                    case 0:
                        styles[i].fontStyle = SWT.NORMAL;
                        break;
                    case 1:
                        styles[i].fontStyle = SWT.BOLD;
                        break;
                    case 2:
                        styles[i].fontStyle = SWT.ITALIC;
                        break;
                    case 3:
                        styles[i].fontStyle = SWT.BOLD | SWT.ITALIC;
                        break;
                    default:
                        break;                        
                }
    
                // if this is a transfer field, add data so the user can see more information
                if ( theFFD.getType() == 5 ) {
                    styles[i].underlineStyle = SWT.UNDERLINE_LINK;
                    styles[i].underline = true;
                    styles[i].data = theFFD;
                    
                }
            }
            
            // A ready-made style range is used as it is; its index still lines up with the list.
            if ( theList.get(i) instanceof HamletStyleRange) {
                styles[i] = (HamletStyleRange)theList.get(i);
            }
            
        }


        return styles;
    }

    
    /**
     * Take the integer stored in a FormattingInfo Field and convert it to an SWT Color
     * @param color the integer color
     * @return the SWT Color
     */
    protected Color xlateColor ( int color) {

        //  0 = Black
        //  1 = Red
        //  2 = Blue
        //  3 = Green
        //  4 = Light Yellow
        //  5 = Gray
        //  6 = Cyan
        //  7 = Magenta
        //  8 = Orange
        //  9 = White
        //  11 = Dark Red
        //  12 = Dark Blue
        //  13 = Dark Green
        //  14 = Khaki
        //  15 = Dark Gray
        //  16 = Dark Magenta
        //  0xFF = Widget Background

        switch ( color ) {
            case 0: return Display.getDefault().getSystemColor(SWT.COLOR_BLACK);
            case 1: return Display.getDefault().getSystemColor(SWT.COLOR_RED);
            case 2: return Display.getDefault().getSystemColor(SWT.COLOR_BLUE);
            case 3: return Display.getDefault().getSystemColor(SWT.COLOR_GREEN);
            case 4: return getSharedColor( "PlatformFormattedText.color.4", 255,255,192);
            case 5: return Display.getDefault().getSystemColor(SWT.COLOR_GRAY);
            case 6: return Display.getDefault().getSystemColor(SWT.COLOR_CYAN);
            case 7: return Display.getDefault().getSystemColor(SWT.COLOR_MAGENTA);
            case 8: return getSharedColor( "PlatformFormattedText.color.8", 255, 165, 0 );
            case 9: return Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
            case 11: return Display.getDefault().getSystemColor(SWT.COLOR_DARK_RED);
            case 12: return Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE);
            case 13: return Display.getDefault().getSystemColor(SWT.COLOR_DARK_GREEN);
            case 14: return getSharedColor( "PlatformFormattedText.color.14", 240,230,140 );
            case 15: return Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY);
            case 16: return Display.getDefault().getSystemColor(SWT.COLOR_DARK_MAGENTA);
            case 255: return Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
            // Codes not listed, such as 10, fall back to black.
            default: return Display.getDefault().getSystemColor(SWT.COLOR_BLACK);
        }
    }

    /**
     * Returns a color kept on the default display under the given key, creating it once.
     */
    private static Color getSharedColor ( String key, int red, int green, int blue) {
        Display display = Display.getDefault();
        Color theColor = (Color) display.getData(key);
        if ( theColor == null ) {
            theColor = new Color( display, red, green, blue);
            display.setData(key, theColor);
        }
        return theColor;
    }

    /**
     * Gets a highlighting style range that an be used to highlight a match in the data
     * @param theStart the start position
     * @param theLength the length
     * @return the highlighting style range
     */
    protected HamletStyleRange getHighlightStyle( int theStart, int theLength) {
        
        HamletStyleRange range = new HamletStyleRange();
        range.start  = theStart;
        range.length = theLength;
        
        // Bold black text on yellow background
        range.background = Display.getDefault().getSystemColor(SWT.COLOR_YELLOW);
        range.foreground = Display.getDefault().getSystemColor(SWT.COLOR_BLACK); 
        range.fontStyle = SWT.BOLD;
        return range;
    }
    
    /**
     * Create a PlatformFormattedText
     * @param parent Composite in which this PlatformFormattedText will be drawn
     * @param style the widget style
     * @param theRequestedFont passed on to the platform implementation
     * @return A PlatformFormattedText, or null if the platform class could not be loaded.      
     */
    public static PlatformFormattedText createInstance(Composite parent, int style, String theRequestedFont) {
        PlatformFormattedText eventdata = null;
        
        // The RAP bundle is tried first and the view bundle second, so the same code picks the web
        // or the desktop text widget.
        Bundle platformBundle = Platform.getBundle("com.ibm.ts.citi.rap");  //$NON-NLS-1$
        if (null == platformBundle) {
            platformBundle = Platform.getBundle("com.ibm.ts.citi.view");  //$NON-NLS-1$
        }

        // If neither bundle is present, null is returned without any message.
        if (null != platformBundle) {
            try {
                Class<?> fTextClass = platformBundle.loadClass("com.ibm.ts.citi.platform.FormattedText");
                if (null != fTextClass) {
                    // the implementation also takes the event broker its Ctrl+click posts SHOW_FSC on
                    Constructor<?> c =
                            fTextClass.getConstructor(new Class<?>[] { Composite.class, int.class, String.class, IEventBroker.class });
                    eventdata = (PlatformFormattedText) c.newInstance(new Object[] { parent, style, theRequestedFont, HamletPlugin.getEventBroker() });
                } else {
                    System.err.println("PlatformFormattedText failed to load class!");
                }
            } catch (Exception e) {
                System.err.println("PlatformFormattedText:" + e.getMessage());
            }
        }
        return eventdata;
    }
}
