/*
 * Shows the events of one opened dump as a list beside a formatted text view of the selected
 * event, and writes any dump nested in an event body to a file of its own. The constructor builds
 * the widgets around the shared event list. showInitialData must run before saveDumps does
 * anything, because it stores the BlobCommand and file name that saveDumps reads events with. List
 * positions match indices in dataModel, so a selection index picks the event directly. The font
 * that changeFontSize makes is kept so the next change, or the panel's disposal, releases it.
 */
package com.ibm.ts.citi.hamlet.panels;

import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.model.ModelCommand;
import com.ibm.ts.citi.plugin.hamlet.blobIO.BlobCommand;
import com.ibm.ts.citi.plugin.hamlet.visual.EventDataZoomHandler;
import com.ibm.ts.citi.plugin.hamlet.visual.PlatformFormattedText;
import com.ibm.ts.citi.sequence.SequenceHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;

import town.dataserver.blobdecoder.Event;
import town.dataserver.blobdecoder.blobparts.BlobIndex;
import town.dataserver.tools.DataFormat;

/**
 * The Event List tab of an opened dump: the list of its events on the left, the text of the
 * selected one (with its formatting) on the right.
 */
public class PanelEvent extends Composite implements EventDataZoomHandler {

	/**
	 * The events in list order: item i of eventList is the toString of element i, which showEvent
	 * relies on.
	 */
	private LinkedList<EventModelData> dataModel;
	private List eventList;
	private PlatformFormattedText formattedText;
	/**
	 * The last font made by changeFontSize, owned by this panel; null until the size first
	 * changes.
	 */
	private Font font;
	/**
	 * Set by showInitialData; while either this or the file name is null, saveDumps returns at
	 * once.
	 */
	private BlobCommand blobio;
	private String fullQualifiedFilename;

	public PanelEvent(Composite parent, int style, LinkedList<EventModelData> dataModel, String model) {
		super(parent, style);
		this.dataModel = dataModel;
		setLayout(new FillLayout());
		// Releases only the font this panel created; while font is null the text keeps its default
		// font, which is not disposed here.
		addListener(SWT.Dispose, e -> {
			if (font != null)
				font.dispose();
		});
		SashForm sash = new SashForm(this, SWT.HORIZONTAL);
		eventList = new List(sash, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);
		Composite textHolder = new Composite(sash, SWT.NONE);
		formattedText = PlatformFormattedText.createInstance(textHolder, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL, model);
		formattedText.addContextMenu(this);
		// The list gets a quarter of the width, the text three quarters.
		sash.setWeights(new int[] { 1, 3 });
		eventList.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// getSelectionIndex gives -1 when nothing is selected, and showEvent ignores that.
				showEvent(eventList.getSelectionIndex());
			}
		});
	}

	public void showInitialData(BlobCommand blobio, DataBean contentbean, String fullQualifiedFilename) {
		this.blobio = blobio;
		this.fullQualifiedFilename = fullQualifiedFilename;
		// Clearing first lets a second call replace the items instead of appending to them.
		eventList.removeAll();
		for (EventModelData data : dataModel) {
			eventList.add(data.toString());
		}
		// With no events the text is left as it was.
		if (eventList.getItemCount() > 0) {
			eventList.select(0);
			showEvent(0);
		}
	}

	private void showEvent(int index) {
		if (index < 0 || index >= dataModel.size())
			return;
		EventModelData data = dataModel.get(index);
		formattedText.setText(data.text);
		// The offsets in data.formatting are relative to data.text, which is the whole text here,
		// so they need no shift.
		formattedText.setStyleRanges(formattedText.buildFormattingInformationFromDescriptor(data.formatting));
	}

	/**
	 * Writes the dumps that events of this dump hold (an event body that is a dump file itself) next
	 * to the dump as "&lt;file&gt;.nested&lt;event number&gt;.dmp"; an action starting with
	 * "updateAndOpen" then opens each of them like a dropped file.
	 */
	public void saveDumps(String action) {
		if (blobio == null || fullQualifiedFilename == null)
			return;
		// The same two beans serve every event; content is cleared each round so that no value of
		// the previous event is left behind.
		DataBean config = new DataBean();
		DataBean content = new DataBean();
		config.addValue("_ACTION", "readEvent");
		for (EventModelData data : dataModel) {
			content.clear();
			content.addValue("_EVENT_NUMBER", String.valueOf(data.number));
			// Fills EVENT_RAW_DATA with the Event when the number is in range; otherwise it stays
			// empty, raw is null and the event is skipped.
			blobio.execute(config, content);
			Object raw = content.getValue("EVENT_RAW_DATA", 0);
			byte[] bytes = raw instanceof Event ? ((Event) raw).getRawData() : null;
			// For example, 20 bytes with the magic at offset 8 are written as their last 12 bytes.
			int start = nestedDumpStart(bytes);
			if (start < 0)
				continue;
			// For example, dump "/tmp/a.dmp" and event 7 give "/tmp/a.dmp.nested7.dmp";
			// Files.write replaces a file that already has that name.
			File file = new File(fullQualifiedFilename + ".nested" + data.number + ".dmp");
			try {
				Files.write(file.toPath(), Arrays.copyOfRange(bytes, start, bytes.length));
			} catch (IOException e) {
				e.printStackTrace();
				// A file that could not be written is not opened, and the remaining events are
				// still processed.
				continue;
			}
			if (action != null && action.startsWith("updateAndOpen")) {
				DataBean files = new DataBean();
				// The bean ID is the one the sequence handler below is started with, so there is
				// one bean per event number.
				files.addValue("DATABEAN_ID", "model_NESTED-DUMP-" + data.number);
				files.addValue("_FILENAME", file.getPath());
				ModelCommand.getInstance().addDataBean(files);
				// Each open runs on a thread of its own, so saveDumps returns without waiting for
				// the files to open.
				new Thread(new SequenceHandler("seq_ITDT-FILE-OPEN-BLOB-FROM-DND", "model_NESTED-DUMP-" + data.number, "")).start();
			}
		}
	}

	/** the offset of a dump inside the bytes (not at 0, that is the event's own dump), or -1 */
	private static int nestedDumpStart(byte[] bytes) {
		if (bytes == null)
			return -1;
		// Starting at 1 skips the event's own dump at offset 0, and i + 4 <= length keeps the
		// four-byte read inside the array; 10 bytes test offsets 1 to 6.
		for (int i = 1; i + 4 <= bytes.length; i++) {
			if (DataFormat.getValueAsIntMoto(bytes, i) == BlobIndex.MAGIC)
				return i;
		}
		return -1;
	}

	@Override
	public void changeFontSize(int delta) {
		// Uses PanelReport's resizing, which disposes the previous font and returns the new one.
		font = PanelReport.changeFontSize(formattedText, font, delta);
	}
}
