package com.ibm.ts.citi.hamlet.panels;

import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.plugin.hamlet.blobIO.BlobCommand;
import com.ibm.ts.citi.plugin.hamlet.visual.EventDataZoomHandler;
import com.ibm.ts.citi.plugin.hamlet.visual.PlatformFormattedText;

import java.util.LinkedList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

import town.dataserver.blobdecoder.FieldFormattingData;

/**
 * The Report tab of an opened dump: the text of all its events one after the other, each under a
 * title line, with the events' formatting (a link of an FSC opens the FSC panel on Ctrl+click) and
 * a search field.
 */
public class PanelReport extends Composite implements EventDataZoomHandler {

	protected LinkedList<EventModelData> dataModel;
	protected PlatformFormattedText formattedText;
	private Font font;

	public PanelReport(Composite parent, int style, LinkedList<EventModelData> dataModel, String model) {
		super(parent, style);
		this.dataModel = dataModel;
		setLayout(new FillLayout());
		addListener(SWT.Dispose, e -> {
			if (font != null)
				font.dispose();
		});
		formattedText = PlatformFormattedText.createInstance(this, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.SEARCH, model);
		formattedText.addContextMenu(this);
	}

	/**
	 * @return true for the events this panel shows (all of them)
	 */
	protected boolean isShown(EventModelData data) {
		return true;
	}

	public void showInitialData(BlobCommand blobio, DataBean contentbean, String fullQualifiedFilename) {
		StringBuilder sb = new StringBuilder();
		LinkedList<FieldFormattingData> formatting = new LinkedList<FieldFormattingData>();
		for (EventModelData data : dataModel) {
			if (!isShown(data))
				continue;
			sb.append("===== ").append(data.number).append(": ").append(data.name).append(" =====\n");
			int start = sb.length();
			for (FieldFormattingData f : data.formatting) {
				formatting.add(new FieldFormattingData(start + f.getStartOffset(), f.getLength(), f.getForegroundColor(),
						f.getBackgroundColor(), f.getFontStyle(), f.getType()));
			}
			sb.append(data.text).append('\n');
		}
		formattedText.setText(sb.toString());
		formattedText.setStyleRanges(formattedText.buildFormattingInformationFromDescriptor(formatting));
	}

	@Override
	public void changeFontSize(int delta) {
		font = changeFontSize(formattedText, font, delta);
	}

	/**
	 * Sets the text's font delta points larger (at least 1 point high).
	 * @param font the font the text was last given here, disposed; null for none
	 * @return the new font, to be disposed with the panel
	 */
	static Font changeFontSize(PlatformFormattedText formattedText, Font font, int delta) {
		Composite text = formattedText.getStyledTextObject();
		FontData[] fontData = text.getFont().getFontData();
		for (FontData fd : fontData) {
			fd.setHeight(Math.max(1, fd.getHeight() + delta));
		}
		Font newFont = new Font(Display.getDefault(), fontData);
		text.setFont(newFont);
		if (font != null)
			font.dispose();
		return newFont;
	}
}
