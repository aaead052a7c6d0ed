/*
 * Builds a panel for searching the symbol tables of a dump file. showInitialData loads the file,
 * tries to decompress it and builds the DumpDecoderSymbols decoder kept in dds. The Search button
 * reads from dds, so it does nothing until showInitialData has run. A query is split on "|" into
 * terms, passed to dds.search, and the returned text is shown read-only in the panel's own font.
 */
package com.ibm.ts.citi.hamlet.panels;

import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.plugin.hamlet.blobIO.BlobCommand;
import com.ibm.ts.citi.util.CitiProperties;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import town.dataserver.blobdecoder.BlobFile;
import town.dataserver.blobdecoder.DumpCompressedFileDecoder;
import town.dataserver.blobdecoder.DumpDecoderSymbols;

public class PanelSymbolTables extends Composite {
	
	private Text result;
	private Text title;
	private DumpDecoderSymbols dds;
	private FontData[] theFontData;
	private Font theFont;
	private Button go;
	private Label desc;
	
	public enum SearchSequence
	{
		UP, DOWN, KEEP
	}
	
	/**
	 * Builds the panel and creates its own font from the JFace text font; disposing the panel frees that
	 * font.
	 */
	public PanelSymbolTables(Composite parent, int style) {
		
		super(parent, style);
		setLayout(new FillLayout());
		
		   // set font
		theFontData = JFaceResources.getFont(JFaceResources.TEXT_FONT).getFontData();
        // This panel owns the font, so it is freed when the panel is disposed; the font registry's font is
        // only read, not kept.
        theFont = new Font(Display.getDefault(), theFontData );
		// The font is freed on dispose unless CitiProperties.isRAP reports a RAP runtime.
		addListener(SWT.Dispose, e -> {
			if (!CitiProperties.isRAP()) {
				theFont.dispose();
			}
		});

		initialize();
	}

	private void initialize() {
	
		// The grid has four columns. The description spans a whole row, then come the search
		// label, the query field (two columns) and the button. The result label spans the next row
		// and the result box fills everything below it.
		GridLayout gridLayout = new GridLayout(4, false);
		this.setLayout(gridLayout);

		desc = new Label(this,SWT.NONE);
		desc.setText("Symbol Table Search");
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gridData.horizontalSpan = 4;
		gridData.grabExcessHorizontalSpace = true;
		desc.setLayoutData(gridData);
		
		Label searchLabel = new Label(this, SWT.NONE);
		searchLabel.setText("Search Fields: ");

		title = new Text(this, SWT.BORDER | SWT.SINGLE);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gridData.horizontalSpan = 2;
		gridData.grabExcessHorizontalSpace = true;
		title.setLayoutData(gridData);
		// The default query shows the expected form: terms separated by "|".
		title.setText("logi state | prli state");
		
		go = new Button( this, SWT.NONE);
		go.setText("Search ...");
		go.addSelectionListener( new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				
				// dds stays null until showInitialData has run, so clicks before that are ignored.
				if( dds != null )
				{
					result.setText("");
					// Both controls stay disabled while the search runs synchronously on the UI
					// thread, and they are re-enabled once the result text is set.
					result.setEnabled(false);
					go.setEnabled(false);
					String s = title.getText().trim();
					// Only the whole query is trimmed. For example, "logi state | prli state"
					// splits into "logi state " and " prli state", keeping the spaces next to the
					// bar.
					String[] splitArray = s.split("\\|");
					String r = dds.search(splitArray);
					result.setText(r);
					result.setEnabled(true);
					go.setEnabled(true);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}});
		
		Label label2 = new Label(this, SWT.NONE);
		label2.setText("Result: ");
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gridData.horizontalSpan = 4;
		label2.setLayoutData(gridData);
		
		result = new Text(this, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI );
		result.setEditable(false);
		result.setFont(theFont);
		
		gridData = new GridData(GridData.FILL_BOTH);
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalSpan = 4;
		gridData.verticalSpan = 10;
		
		result.setLayoutData( gridData  );
	}
	
	
	public  void showInitialData( BlobCommand blobCommand, DataBean contentbean, String fullQualifiedFilename ) 
	{	
		BlobFile bf = new BlobFile( fullQualifiedFilename );
		byte[] buffer = bf.loadFile();

		// first: check if we have to deal with a compressed file
		DumpCompressedFileDecoder dc = new DumpCompressedFileDecoder();
		try
		{
			// If decoding throws, buffer keeps the bytes as loaded, so a file that is not
			// compressed still reaches the decoder.
			buffer = dc.decode(buffer);
		}
		catch( Exception e)
		{
			// on failure the buffer is used as loaded
		}
		
		// dds is replaced on each call and assigned before initialize. If initialize throws, the
		// exception is only printed and later searches use this decoder as it stands.
		dds = new DumpDecoderSymbols();
		try {
			dds.initialize(buffer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Shows the number of keys the decoder holds, plus the file path.
		desc.setText("Symbole Table Count: "+dds.getAllKeys().length +" for: " + fullQualifiedFilename );
	}
	
}
