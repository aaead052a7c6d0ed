/*
 * Shows a text file read-only in a multi-line Text widget whose font the user can enlarge or
 * shrink from the keyboard or the context menu. The panel keeps the current font and the FontData
 * array it was built from. Each zoom step disposes the old font, changes every height in the array
 * by one, and builds and applies a new font. showInitialData loads the file named by the bean's
 * _FILENAME value; the context menu also offers reset, select all and copy.
 */
package com.ibm.ts.citi.plugin.hamlet.visual;

import com.ibm.ts.citi.model.DataBean;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;

/**
 * Panel showing the contents of a text file with a zoomable font
 */
public class TextViewerPanel extends Composite implements KeyListener{
    /**
     * Set in keyPressed when a key event carries the CTRL bit in its keyCode, and only read there.
     */
    boolean ctrlKeypressed=false;
    private Text text = null;
    private Font font;
    /**
     * Zoom steps change the heights in this array in place, so it always holds the current zoom
     * level that the next font is built from.
     */
    private FontData[] fontData= JFaceResources.getFont("org.eclipse.jface.textfont").getFontData();

    /**
     * Constructor for TextViewerPanel
     *
     * @param parent
     * @param style
     */
    public TextViewerPanel(Composite parent, int style) {
        super(parent, style);
        // The panel owns this font and releases it when it is disposed, also with its parent.
        font= new Font(Display.getDefault(),fontData);
        addListener(SWT.Dispose, e -> {
            if(font!=null && !font.isDisposed()) {
                font.dispose();
            }
        });

        initialize();
    }

    /**
     * This method initializes this
     *
     */
    private void initialize() {
        this.setLayout(new FillLayout());
        this.setSize(new Point(300, 227));
        Composite composite = new Composite(this, SWT.NONE);
        composite.setLayout(new FillLayout());
        composite.setSize(new Point(300, 227));
        // The text is read-only with both scroll bars, and the panel receives its key events for
        // zooming.
        text = new Text(composite, SWT.BORDER | SWT.H_SCROLL| SWT.V_SCROLL| SWT.MULTI);
        text.setFont(font);
        text.setEditable(false);
        text.addKeyListener(this);
        text.setFocus();
        addContextMenu();
    }
    
    /**
     * read the data and display it
     * @param contentbean
     */
    public void showInitialData(DataBean contentbean) {
    	// A null file name loads nothing and leaves the text as it was.
    	String fileName = contentbean.getStringValue("_FILENAME",0);
    	if (fileName != null)	{
    		LineNumberReader reader = null;
    		StringBuffer buf = new StringBuffer();
    		try {
    			// Each line is appended with '\n', so line endings become '\n' and the text always
    			// ends with one.
    			reader = new LineNumberReader(new FileReader(fileName));
    			String aLine = null;
    			while ((aLine = reader.readLine()) != null) {
    				buf.append(aLine);
        			buf.append('\n');
    			}
        	} catch (FileNotFoundException ex) {
			} catch (IOException exc) {
				exc.printStackTrace();
			}
			finally {
				// Setting the text in finally shows whatever lines were read before an error; a
				// missing file is caught silently and shows an empty text.
				text.setText (buf.toString());
				if (reader != null){
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}	
    		}
    	}
    }

    /**
     * key pressed event, to change the font size
     */
    public void keyPressed(KeyEvent event) {
        if((event.keyCode & SWT.CTRL)!=0){
            ctrlKeypressed=true;
        }
        // While the Ctrl flag is set, '+' increases and '-' decreases every font height by one.
        // Compared by value (a bit test also matched '=', the key '+' is on, and zoomed out); '+'
        // typed with Shift comes as key '=' with character '+'.
        if(ctrlKeypressed && (event.keyCode=='+' || event.character=='+' || event.keyCode==SWT.KEYPAD_ADD)){ 
            if(font!=null && !font.isDisposed()) {
                font.dispose();
            }
            // Each Ctrl '+' press raises every font height by one point.
            for(FontData fd: fontData){
                fd.setHeight(fd.getHeight()+1);    
            }
            font= new Font(Display.getDefault(),fontData);
            text.setFont(font);
        }
        // Zoom out reacts only to the key code of '-' or the keypad minus, not to the typed
        // character.
        if(ctrlKeypressed && (event.keyCode=='-' || event.keyCode==SWT.KEYPAD_SUBTRACT)){ 
            if(font!=null && !font.isDisposed()) {
                font.dispose();
            }
        	for(FontData fd: fontData){
        		fd.setHeight(fd.getHeight()-1);    
            }
            font= new Font(Display.getDefault(),fontData);
            text.setFont(font);
        }
        
        
    }

    /**
     * @see org.eclipse.swt.events.KeyListener#keyReleased(org.eclipse.swt.events.KeyEvent)
     */
    public void keyReleased(KeyEvent e) {
    }
    
    private void addContextMenu(){
    	// The menu zoom actions repeat the keyboard steps: dispose the font, shift every height by
    	// one, and rebuild the font.
    	final Action zoomIn = new Action("Zoom In ('CTRL +')"){
    	    public void run(){
    	        if(font!=null && !font.isDisposed()) {
    	            font.dispose();
    	        }
    	        for(FontData fd: fontData){
    	            fd.setHeight(fd.getHeight()+1);    
    	        }
    	        font= new Font(Display.getDefault(),fontData);
    	        text.setFont(font);
    	    }
    	};
    	final Action zoomOut = new Action("Zoom Out ('CTRL -')"){
    	    public void run(){
    	        if(font!=null && !font.isDisposed()) {
    	            font.dispose();
    	        }
    	        for(FontData fd: fontData){
    	            fd.setHeight(fd.getHeight()-1);    
    	        }
    	        font= new Font(Display.getDefault(),fontData);
    	        text.setFont(font);
    	    }
    	};
    	final Action resetZoom = new Action("Reset Zoom"){
    	    public void run(){
    	        if(font!=null && !font.isDisposed()) {
    	            font.dispose();
    	        }
    	        // Reset builds a fresh font from the registry text font; the next zoom steps start from its heights.
    	        fontData= JFaceResources.getFont("org.eclipse.jface.textfont").getFontData();
    	        font= new Font(Display.getDefault(),fontData);
    	        text.setFont(font);
    	    }
    	};
    	
    	final Separator sep = new Separator();
    	final Action selectAll = new Action("Select All") {
    	       public void run() {
    	          text.selectAll();
    	       }
    	    };
    	final Action copy = new Action("Copy") {
    	        public void run() {
    	            // get any selected text
    	           String data = text.getSelectionText();
    	           // Copy does nothing when no text is selected.
    	           if (data.length() > 0)
    	        	PlatformCopyToClipboard.createInstance().
    	        		copyTextToClipboard(data);
    	        }
    	    };
    	    
    	    final MenuManager manager = new MenuManager();
    		final Menu menu = manager.createContextMenu(text);
    		// Because setRemoveAllWhenShown clears the menu each time it opens, this listener
    		// re-adds all items in this order on every showing.
    		manager.addMenuListener(new IMenuListener() {
    			public void menuAboutToShow(IMenuManager manager) {
    		       manager.add(zoomIn); 
    		       manager.add(zoomOut);
    		       manager.add(resetZoom);
    		       manager.add(sep);
    		       manager.add(selectAll);
    		       manager.add(copy);
    		    }
    		});
    	    manager.setRemoveAllWhenShown(true);
    	    text.setMenu(menu);
    }
    
    
}
