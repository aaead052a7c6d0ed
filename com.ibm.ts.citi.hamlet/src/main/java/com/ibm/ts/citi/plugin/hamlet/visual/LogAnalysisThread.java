/*
 * run does the whole analysis in one pass. It reads the report configuration into column names,
 * then decodes and queries each file in turn, and writes all rows at once at the end, so a
 * cancelled run writes nothing. cancelAnalysis, called from another thread, sets a flag that is
 * checked before each file, so the file being analysed is still finished. Every UI change is put
 * into a DataBean and applied by UiHandler on the UI thread through update, which waits until it
 * is done.
 */
package com.ibm.ts.citi.plugin.hamlet.visual;

import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.plugin.hamlet.blobIO.BlobCommand;
import com.ibm.ts.citi.xml.XmlHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.swt.widgets.Display;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import town.dataserver.blobdecoder.Event;
import town.dataserver.blobdecoder.EventElement;

/**
 * Runs a report over a list of dump files. The report configuration (REPORT_FILE, written by
 * AnalysisQueryConfigPanel) names per FIELD the element, its EVENT, an ALTERNATE_PARENT event read
 * when the dump lacks EVENT, the INDEX of the value and the NEW_NAME of its column. Each file is
 * decoded through BlobCommand; a file whose "ITDT Parsing Summary" says FAILED is marked failed,
 * the others give one row each of OUTPUT_FILE, as ';'-separated CSV (OUTPUT_TYPE CSV) or as XML.
 * Progress, file states and the buttons go to the LogAnalysisPanel through
 * UiHandler.updateReportView.
 */
public class LogAnalysisThread implements Runnable {

	private DataBean config;
	private String[] files;
	/**
	 * volatile, so that the worker thread sees a cancel set on another thread.
	 */
	private volatile boolean cancelled = false;

	public LogAnalysisThread(DataBean config, String[] files) {
		this.config = config;
		this.files = files;
	}

	public void cancelAnalysis() {
		cancelled = true;
	}

	public void run() {
		// Disables the idle controls and enables abort; with running set to "enable" the result
		// buttons of an earlier run are disabled too.
		setButtons("disable", "enable");
		show("enable");
		setValue("progressBar", Integer.valueOf(0));

		DataBean report = new DataBean();
		new XmlHandler().read(config.getStringValue("REPORT_FILE", 0), report);
		List<String> columns = new ArrayList<String>();
		for (int i = 0; i < report.size("FIELD"); i++) {
			String newName = report.getStringValue("NEW_NAME", i);
			// The column name is NEW_NAME, or the field name when NEW_NAME is missing or empty.
			columns.add(newName == null || newName.length() == 0 ? report.getStringValue("FIELD", i) : newName);
		}

		List<String[]> rows = new ArrayList<String[]>();
		int failed = 0;
		for (int f = 0; f < files.length && !cancelled; f++) {
			setValue("progressInfo", "Analyzing file " + (f + 1) + " of " + files.length);
			BlobCommand blob = BlobCommand.getInstance(files[f]);
			// Index "0" reads the first value of the summary's result element; a dump without the
			// summary gives "" and is treated as parsed.
			String result = value(blob, "ITDT Parsing Summary", "", "Dump Parsing Result", "0");
			if ("FAILED".equals(result)) {
				failed++;
				setFileState(files[f], "failed", failure(blob));
			} else {
				// Slot 0 holds the file and slot i+1 the value of report field i, so that each row
				// lines up with columns.
				String[] row = new String[columns.size() + 1];
				row[0] = files[f];
				for (int i = 0; i < columns.size(); i++) {
					row[i + 1] = value(blob, report.getStringValue("EVENT", i), report.getStringValue("ALTERNATE_PARENT", i),
							report.getStringValue("FIELD", i), report.getStringValue("INDEX", i));
				}
				rows.add(row);
				setFileState(files[f], "ok", null);
			}
			// the next analysis decodes the file again
			BlobCommand.removeInstance(files[f]);
			// Integer percentage after each file; with 3 files it is 33, 66, then 100.
			setValue("progressBar", Integer.valueOf((f + 1) * 100 / files.length));
		}

		// On cancel the rows gathered so far are dropped and no output file is written.
		if (cancelled) {
			setValue("progressInfo", "Analysis aborted");
			setButtons("enable", "disable");
			return;
		}
		String output = config.getStringValue("OUTPUT_FILE", 0);
		try {
			if ("CSV".equalsIgnoreCase(config.getStringValue("OUTPUT_TYPE", 0))) {
				// With no rows only the header line (CSV) or an empty REPORT element (XML) is
				// written.
				writeCsv(output, columns, rows);
			} else {
				writeXml(output, columns, rows);
			}
			setValue("reportName", output);
			setValue("progressInfo", "Done: " + rows.size() + " ok, " + failed + " failed");
			setButtons("enable", "disable");
			DataBean content = new DataBean();
			content.addValue("openResult", "enable");
			content.addValue("openInExplorer", "enable");
			// The result buttons are enabled only after a successful write.
			update("ENABLE DISABLE BUTTON", content);
		} catch (Exception e) {
			// Any exception while writing ends the run with its message, and the idle buttons come
			// back.
			setValue("progressInfo", "Report not written: " + e.getMessage());
			setButtons("enable", "disable");
		}
	}

	/**
	 * The value at index of the element of the event (or, when the dump lacks the event, of the
	 * alternate parent); "" when there is none.
	 */
	private static String value(BlobCommand blob, String eventName, String alternateParent, String elementName,
			String index) {
		Event event = readEvent(blob, eventName);
		// The alternate parent is read only when the event itself is not found, not when the event
		// lacks the element.
		if (event == null && alternateParent != null && alternateParent.length() > 0) {
			event = readEvent(blob, alternateParent);
		}
		EventElement element = event == null ? null : event.getEventElementByName(elementName);
		int i = 0;
		try {
			// A null, empty or non-numeric index throws and leaves i at 0, the first value; " 2 "
			// gives 2.
			i = Integer.parseInt(index.trim());
		} catch (RuntimeException e) {
			// no index: the first value
		}
		// A missing element or an index outside the values gives ""; for example, index 3 of an
		// element with two values.
		if (element == null || i < 0 || i >= element.getValuesListSize()) {
			return "";
		}
		return element.getValue(i).trim();
	}

	/** the description of the first failed step of the parsing summary */
	private static String failure(BlobCommand blob) {
		Event summary = readEvent(blob, "ITDT Parsing Summary");
		EventElement results = summary.getEventElementByName("Parsing Result");
		EventElement descriptions = summary.getEventElementByName("Description");
		for (int i = 0; i < results.getValuesListSize(); i++) {
			// Results and descriptions are read in step: the description at the index of the first
			// FAILED result is returned.
			if ("FAILED".equals(results.getValue(i))) {
				return descriptions.getValue(i);
			}
		}
		return "";
	}

	private static Event readEvent(BlobCommand blob, String eventName) {
		DataBean config = new DataBean();
		DataBean content = new DataBean();
		config.addValue("_ACTION", "readEvent");
		// The request passes event number -1 together with the event name; value and failure take
		// the decoded event from EVENT_RAW_DATA of the same content bean.
		content.addValue("_EVENT_NUMBER", String.valueOf(-1));
		content.addValue("_EVENT_NAME", eventName);
		blob.execute(config, content);
		return (Event) content.getValue("EVENT_RAW_DATA", 0);
	}

	private static void writeCsv(String output, List<String> columns, List<String[]> rows) throws Exception {
		// UTF-8 whatever the platform's charset; try-with-resources closes the file also when a
		// write throws, and the exception reaches the catch in run.
		try (Writer w = new OutputStreamWriter(new FileOutputStream(output), StandardCharsets.UTF_8)) {
			StringBuilder line = new StringBuilder("File");
			for (String c : columns) {
				line.append(';').append(c);
			}
			w.write(line.append('\n').toString());
			for (String[] row : rows) {
				line.setLength(0);
				// The row's entries are joined with ';'; the values "x.dmp" and "a;b" give the
				// line x.dmp;a,b.
				for (int i = 0; i < row.length; i++) {
					// the separator may not stand in a value
					line.append(i == 0 ? "" : ";").append(row[i].replace(';', ',').replace('\n', ' '));
				}
				w.write(line.append('\n').toString());
			}
		}
	}

	private static void writeXml(String output, List<String> columns, List<String[]> rows) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("REPORT");
		doc.appendChild(root);
		for (String[] row : rows) {
			Element file = doc.createElement("FILE");
			// One FILE per analysed file with its path as NAME, and its FIELD children in column
			// order.
			file.setAttribute("NAME", row[0]);
			for (int i = 0; i < columns.size(); i++) {
				Element field = doc.createElement("FIELD");
				field.setAttribute("NAME", columns.get(i));
				field.setTextContent(row[i + 1]);
				file.appendChild(field);
			}
			root.appendChild(file);
		}
		Transformer t = TransformerFactory.newInstance().newTransformer();
		// Asks for indented output; the transform writes the document straight to the output file.
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.transform(new DOMSource(doc), new StreamResult(new File(output)));
	}

	private void setButtons(String idle, String running) {
		DataBean content = new DataBean();
		content.addValue("startReport", idle);
		content.addValue("openFileDialog", idle);
		content.addValue("openDirDialog", idle);
		content.addValue("clearAllFromList", idle);
		content.addValue("clearSelectedFromList", idle);
		content.addValue("comboReportSelection", idle);
		content.addValue("fileTable", idle);
		content.addValue("abortReport", running);
		// The result buttons are disabled only when a run starts; run enables them separately
		// after a successful write.
		if ("enable".equals(running)) {
			content.addValue("openResult", "disable");
			content.addValue("openInExplorer", "disable");
		}
		update("ENABLE DISABLE BUTTON", content);
	}

	private void show(String progressBar) {
		DataBean content = new DataBean();
		content.addValue("progressBar", progressBar);
		update("SHOW", content);
	}

	private void setValue(String key, Object value) {
		DataBean content = new DataBean();
		content.addValue(key, value);
		update("SET VALUE", content);
	}

	private void setFileState(String file, String state, String error) {
		DataBean content = new DataBean();
		content.addValue("fileTable", file);
		// The values go under fileTable in this order: file path, state, and the error text only
		// for a failed file.
		content.addValue("fileTable", state);
		if (error != null) {
			content.addValue("fileTable", error);
		}
		update("SET VALUE", content);
	}

	/** hands the update to the panel on the UI thread */
	private void update(String action, final DataBean content) {
		final DataBean cfg = new DataBean();
		cfg.addValue("UPDATE ACTION", action);
		// syncExec blocks this thread until the panel has applied the update, so updates arrive in
		// the order they are made.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				UiHandler.getInstance().updateReportView(cfg, content);
			}
		});
	}
}
