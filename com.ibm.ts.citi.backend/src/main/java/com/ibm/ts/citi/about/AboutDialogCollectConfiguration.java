/*
 * Shows the JVM system properties in an SWT tab page as a two-column Key/Value table that can be
 * sorted by clicking either column header. The constructor puts a composite that fills the tab
 * item into the tab, then init builds the table inside it. init fills the table from
 * System.getProperties() and attaches one listener to both columns. The listener sorts the rows in
 * place.
 */
package com.ibm.ts.citi.about;

import java.text.Collator;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Collect configuration data for about dialog.
 *
 */
public class AboutDialogCollectConfiguration {

	private Composite parent;
	private Table table;
	private TableColumn tc1;
	private TableColumn tc2;

	/**
	 * Collect configuration data for about dialog.
	 * @param cti Tab item that hosts the configuration table.
	 */
	public AboutDialogCollectConfiguration(CTabItem cti) {
		// The composite is created on the tab's parent folder and then set as the tab's control.
		// If it were created anywhere else, the tab could not show it.
		parent = new Composite(cti.getParent(), SWT.NONE);
		parent.setLayout(new FillLayout());
		cti.setControl(parent);
		init();
	}

	/**
	 * Fill the table with configuration data.
	 */
	private void init() {
		// Create a sortable table
		table = new Table(
			parent,
			SWT.SINGLE | SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		tc1 = new TableColumn(table, SWT.NONE);
		tc2 = new TableColumn(table, SWT.WRAP);

		tc1.setWidth(200);
		tc2.setWidth(450);

		tc1.setText("Key");
		tc2.setText("Value");
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		// Fill table with configuration data
		Properties props = System.getProperties();
		Enumeration<?> e = props.propertyNames();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			String prop = props.getProperty(key);
			if (prop != null) {
				// Newlines are replaced by spaces, so multi-line values such as line.separator
				// each fit in one table row.
				prop = prop.replace("\n", " ");
				TableItem item1 = new TableItem(table, SWT.MULTI | SWT.WRAP);
				item1.setText(new String[] { key, prop });
			}
		}

		// Support sorting
		Listener sortListener = new Listener() {
			public void handleEvent(Event e) {
				TableColumn selCol = (TableColumn) e.widget;
				TableItem[] items = table.getItems();
				Collator collator =
					Collator.getInstance(Locale.getDefault());
				// Index 0 selects the Key column and index 1 the Value column; tc2 is the only
				// other column the listener is attached to.
				int index =
					(selCol == tc1) ? 0 : 1;
				// An insertion sort that moves rows by rebuilding them. Row i is moved in front of
				// the first earlier row j that sorts after it. For example, with rows "b","a": at
				// i=1, "a" is less than "b" at j=0, so row 1 is disposed and recreated at index 0,
				// giving "a","b".
				for (int i = 1; i < items.length; i++) {
					String value1 = items[i].getText(index);
					for (int j = 0; j < i; j++) {
						String value2 = items[j].getText(index);
						if (collator.compare(value1, value2) < 0) {
							String[] values = {
								items[i].getText(0), items[i].getText(1) };
							items[i].dispose();
							TableItem item = new TableItem(table, SWT.NONE, j);
							item.setText(values);
							// Disposing and inserting shifts positions, so the array is fetched
							// again. Without this, later steps would read disposed or stale items.
							items = table.getItems();
							break;
						}
					}
				}
				// The header shows ascending order every time, because the loop always sorts in
				// ascending collator order.
				table.setSortColumn(selCol);
				table.setSortDirection(SWT.UP);
			}
		};

		tc1.addListener(SWT.Selection, sortListener);
		tc2.addListener(SWT.Selection, sortListener);
		table.setSortColumn(tc1);
	}
}
