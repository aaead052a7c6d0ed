/*
 * Wraps an SWT Tree whose items are matched back to the registered CitiTapeutilTreeItem entries by
 * widget identity. A selection event looks up the entry for the chosen TreeItem and starts that
 * entry's sequence through CitiEventHandler.runSequence. getValues reports the itemValue of each
 * selected entry, and updateContent selects by value instead of by widget. An item can only be
 * found once its entry has been added to entries.
 */
package com.ibm.ts.citi.visual.fields;

import com.ibm.ts.citi.visual.CitiEventHandler;

import java.util.Vector;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Tree of the tape utility navigator. Its CitiTapeutilTreeItem children register in entries;
 * selecting an item runs that item's sequence, and an update selects the item whose value equals
 * the first value.
 */
public class CitiTapeutilTree extends CitiScrollable implements ICitiChangeable {

	/** Image of every item; none by default. */
	public static Image defaultImage = null;

	/**
	 * Filled from outside this class; every lookup scans it in insertion order and stops at the
	 * first entry whose item matches.
	 */
	public Vector<CitiTapeutilTreeItem> entries = new Vector<CitiTapeutilTreeItem>();
	private Tree tree;

	@Override
	protected Control createControl() {
		tree = new Tree(parent, checkStyle(style));
		tree.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// e.item is the TreeItem that was selected; an item with no registered entry
				// starts no sequence.
				CitiTapeutilTreeItem entry = findEntry((TreeItem) e.item);
				if (entry != null)
					CitiEventHandler.runSequence(entry.seqConfigName, entry.secondaryId, entry.replacementParameter);
			}
		});
		return tree;
	}

	private CitiTapeutilTreeItem findEntry(TreeItem item) {
		for (CitiTapeutilTreeItem entry : entries) {
			// Items are compared by reference, so only the exact TreeItem object that an entry
			// holds will match.
			if (entry.getTreeItemObject() == item)
				return entry;
		}
		return null;
	}

	public Tree getTree() {
		return tree;
	}

	@Override
	protected Composite getComposite() {
		return tree;
	}

	@Override
	protected void setValues(Vector values) {
	}

	@Override
	public Vector getValues() {
		Vector values = new Vector();
		// Selected items without an entry are skipped, so the result can be shorter than the
		// selection.
		for (TreeItem item : tree.getSelection()) {
			CitiTapeutilTreeItem entry = findEntry(item);
			if (entry != null)
				values.add(entry.itemValue);
		}
		return values;
	}

	@Override
	public void updateContent(Vector values) {
		if (values == null || values.isEmpty())
			return;
		for (CitiTapeutilTreeItem entry : entries) {
			// setSelection replaces the whole selection, so if several entries share the value,
			// the last one in entries stays selected; a null first value matches nothing.
			if (values.get(0) != null && values.get(0).equals(entry.itemValue))
				tree.setSelection(entry.getTreeItemObject());
		}
	}
}
