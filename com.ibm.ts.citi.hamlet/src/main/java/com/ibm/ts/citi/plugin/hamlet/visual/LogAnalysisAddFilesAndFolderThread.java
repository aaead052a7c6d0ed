package com.ibm.ts.citi.plugin.hamlet.visual;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TableItem;

/**
 * Adds files to the file list of the LogAnalysisPanel: the names (relative to baseDir, or full
 * paths when baseDir is null) that are files and match the filter ("*.dmp;*.a.gz" and the like),
 * and the matching files below the names that are folders. The folders are walked on this thread;
 * the list is filled on the UI thread.
 */
public class LogAnalysisAddFilesAndFolderThread implements Runnable {

	private LogAnalysisPanel panel;
	private String[] names;
	private String baseDir;
	private Pattern filter;

	public LogAnalysisAddFilesAndFolderThread(LogAnalysisPanel panel, String[] names, String baseDir, String filter) {
		this.panel = panel;
		this.names = names;
		this.baseDir = baseDir;
		StringBuilder regex = new StringBuilder();
		for (String glob : filter.split(";")) {
			regex.append(regex.length() == 0 ? "" : "|");
			for (String part : glob.split("\\*", -1)) {
				regex.append(Pattern.quote(part)).append(".*");
			}
			regex.setLength(regex.length() - 2);
		}
		this.filter = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
	}

	public void run() {
		final List<String> files = new ArrayList<String>();
		for (String name : names) {
			add(baseDir == null ? new File(name) : new File(baseDir, name), files);
		}
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (LogAnalysisPanel.fileTable == null || LogAnalysisPanel.fileTable.isDisposed()) {
					return;
				}
				for (String file : files) {
					TableItem item = new TableItem(LogAnalysisPanel.fileTable, 0);
					item.setText(1, file);
				}
				panel.tabCol2.pack();
				panel.enableDisableStartButton();
			}
		});
	}

	private void add(File file, List<String> files) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			for (int i = 0; children != null && i < children.length; i++) {
				add(children[i], files);
			}
		} else if (file.isFile() && filter.matcher(file.getName()).matches()) {
			files.add(file.getAbsolutePath());
		}
	}
}
