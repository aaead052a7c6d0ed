/*
 * The set checked, not the tree widget, decides which fields belong to the report: the check state
 * provider derives every box from it and the check listener changes only it. buildTree makes new
 * nodes from the descriptor and empties the set, and load then checks and fills the fields its
 * file names. currentState turns the checked fields into the report bean. save writes that bean,
 * and askForSave compares its string form with savedState, the snapshot taken after the last
 * setInitialState, load or successful save. Choosing a report in the combo first offers to save
 * the old one, then rebuilds the tree and applies the chosen file.
 */
package com.ibm.ts.citi.plugin.hamlet.visual;

import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.plugin.hamlet.blobIO.BlobCommand;
import com.ibm.ts.citi.plugin.hamlet.reportConfig.ConfigTreeCellModifier;
import com.ibm.ts.citi.plugin.hamlet.reportConfig.DescriptorTreeCategories;
import com.ibm.ts.citi.plugin.hamlet.reportConfig.DescriptorTreeElement;
import com.ibm.ts.citi.plugin.hamlet.reportConfig.DescriptorTreeElementField;
import com.ibm.ts.citi.plugin.hamlet.reportConfig.DescriptorTreeLabelProvider;
import com.ibm.ts.citi.util.CitiProperties;
import com.ibm.ts.citi.xml.XmlDescriptor;
import com.ibm.ts.citi.xml.XmlHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

import town.dataserver.blobdecoder.descriptor.Descriptor;
import town.dataserver.blobdecoder.descriptor.DescriptorElement;
import town.dataserver.blobdecoder.descriptor.DescriptorField;

/**
 * Editor of the report configurations in &lt;citi.dir&gt;/reports: the events of the descriptor,
 * grouped by blob ID, with their fields; the checked fields make the report. Per field the
 * alternate parent, name, index and new name are edited in the tree. A report is written as
 * <pre>
 * &lt;REPORT TYPE="CONFIG-REPORT"&gt;
 *   &lt;FIELD EVENT="DUMP Header" ALTERNATE_PARENT="" INDEX="0" NEW_NAME="Drive Model"&gt;Model&lt;/FIELD&gt;
 * &lt;/REPORT&gt;
 * </pre>
 * and read by LogAnalysisThread.
 */
public class AnalysisQueryConfigPanel extends Composite {

	/** the edited properties of a field, as ConfigTreeCellModifier reads them */
	public static String[] configTreeColumns = { "Alternate Parent", "Name", "Index", "New Name" };

	public static final String TYPE = "CONFIG-REPORT";

	static {
		// Registers with XmlDescriptor, for the CONFIG-REPORT type, the attribute keys of REPORT
		// and of FIELD, matching the layout shown in the class comment.
		XmlDescriptor.add(TYPE, "REPORT", new Vector<String>(Arrays.asList("TYPE")));
		XmlDescriptor.add(TYPE, "FIELD",
				new Vector<String>(Arrays.asList("EVENT", "ALTERNATE_PARENT", "INDEX", "NEW_NAME")));
	}

	Combo comboReport;
	CheckboxTreeViewer viewer;
	private List<DescriptorTreeCategories> categories;
	/** the fields of the report */
	private HashSet<DescriptorTreeElementField> checked = new HashSet<DescriptorTreeElementField>();
	/**
	 * String form of currentState() at the last initial state, load or successful save; askForSave
	 * sees unsaved changes only when the current form differs from it.
	 */
	private String savedState = "";
	/** the name of the report last loaded or saved */
	private String loadedName = "";

	public AnalysisQueryConfigPanel(Composite parent, int style, DataBean content) {
		super(parent, style);
		setLayout(new GridLayout(4, false));
		new Label(this, SWT.NONE).setText("Report Configuration:");
		// A DROP_DOWN combo can be typed into, so a name that is not in the list becomes a new
		// file when saved.
		comboReport = new Combo(this, SWT.DROP_DOWN);
		comboReport.setLayoutData(new GridData(250, SWT.DEFAULT));
		comboReport.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String selected = comboReport.getText();
				// The combo already shows the new choice when this runs; putting the loaded name
				// back first makes a save from askForSave write the old report under its own name,
				// not over the file just chosen.
				comboReport.setText(loadedName);
				askForSave();
				comboReport.setText(selected);
				load(selected);
			}
		});
		Button save = new Button(this, SWT.PUSH);
		save.setText("Save");
		save.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				save();
			}
		});
		new Label(this, SWT.NONE).setText("Checked fields make the report.");

		Tree tree = new Tree(this, SWT.CHECK | SWT.BORDER | SWT.FULL_SELECTION);
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.horizontalSpan = 4;
		tree.setLayoutData(data);
		// shown as name, alternate parent, index, new name: the name stands in the tree column
		String[] properties = { configTreeColumns[1], configTreeColumns[0], configTreeColumns[2], configTreeColumns[3] };
		int[] widths = { 320, 160, 60, 200 };
		CellEditor[] editors = new CellEditor[properties.length];
		for (int i = 0; i < properties.length; i++) {
			TreeColumn column = new TreeColumn(tree, SWT.NONE);
			column.setText(properties[i]);
			column.setWidth(widths[i]);
			editors[i] = new TextCellEditor(tree);
		}
		viewer = new CheckboxTreeViewer(tree);
		viewer.setContentProvider(new ConfigTreeContentProvider());
		viewer.setLabelProvider(new DescriptorTreeLabelProvider());
		viewer.setColumnProperties(properties);
		viewer.setCellEditors(editors);
		viewer.setCellModifier(new ConfigTreeCellModifier(viewer));
		viewer.setCheckStateProvider(new ICheckStateProvider() {
			// A node is checked when at least one field below it is in checked; a node without
			// fields is never checked.
			public boolean isChecked(Object element) {
				List<DescriptorTreeElementField> fields = fieldsBelow(element);
				return !fields.isEmpty() && fields.stream().anyMatch(checked::contains);
			}

			// Grayed when some but not all fields below are checked: an element with fields A, B
			// and C and only B checked shows checked and grayed, and with all three checked it
			// shows checked only. With no fields containsAll is true, so such a node is never
			// grayed.
			public boolean isGrayed(Object element) {
				List<DescriptorTreeElementField> fields = fieldsBelow(element);
				return !checked.containsAll(fields) && fields.stream().anyMatch(checked::contains);
			}
		});
		viewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				if (event.getChecked()) {
					// Checking an element or a category takes in all of its fields; unchecking
					// removes all of them, even when only some were checked.
					checked.addAll(fieldsBelow(event.getElement()));
				} else {
					checked.removeAll(fieldsBelow(event.getElement()));
				}
				// After the refresh, parents and children take on the new state through the check
				// state provider, not only the box that was clicked.
				viewer.refresh();
			}
		});
		setInitialState();
	}

	static String getReportDir() {
		return CitiProperties.getCitiDir() + File.separator + "reports";
	}

	/**
	 * No report chosen, the fields of the descriptor unchecked and the list of reports read anew.
	 */
	public void setInitialState() {
		comboReport.removeAll();
		// listFiles returns null when the reports folder does not exist, and the loop condition
		// then treats it as an empty folder.
		File[] files = new File(getReportDir()).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			// Only names ending in LogAnalysisPanel.XML_EXT, in any case, are offered.
			if (files[i].getName().toLowerCase().endsWith(LogAnalysisPanel.XML_EXT)) {
				comboReport.add(files[i].getName());
			}
		}
		comboReport.setText("");
		loadedName = "";
		buildTree();
		// The snapshot is taken after the tree is built, so a fresh panel has no unsaved changes.
		savedState = currentState().toString();
	}

	/**
	 * Offers to save the report when it differs from the one last loaded or saved.
	 */
	public void askForSave() {
		// Nothing is asked when the report equals the snapshot, as it does right after a load or a
		// save.
		if (savedState.equals(currentState().toString())) {
			return;
		}
		MessageBox box = new MessageBox(getShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO);
		box.setText("Report Configuration");
		box.setMessage("The report configuration has unsaved changes. Save them?");
		if (box.open() == SWT.YES) {
			// On No the changes stay only until the caller rebuilds the tree, as the combo
			// listener does through load.
			save();
		}
	}

	private void buildTree() {
		Descriptor descriptor = BlobCommand.getDescriptor();
		// A LinkedHashMap keeps the categories in the order in which their blob IDs first appear
		// in the descriptor list.
		LinkedHashMap<Integer, DescriptorTreeCategories> byId = new LinkedHashMap<Integer, DescriptorTreeCategories>();
		for (DescriptorElement de : descriptor.getElementList()) {
			DescriptorTreeCategories category = byId.get(de.getBlobId());
			if (category == null) {
				// The category label is the blob ID as eight upper-case hex digits; for example,
				// 255 gives "000000FF".
				category = new DescriptorTreeCategories(String.format("%08X", de.getBlobId()));
				byId.put(de.getBlobId(), category);
			}
			DescriptorTreeElement element = new DescriptorTreeElement(de);
			for (DescriptorField f : de.getFields()) {
				// Fields with an empty name are left out of the tree.
				if (f.name.length() > 0) {
					element.getFields().add(new DescriptorTreeElementField(element, f.name));
				}
			}
			category.getElements().add(element);
		}
		categories = new ArrayList<DescriptorTreeCategories>(byId.values());
		// Every field object is new, so checks on the old objects could never match again and are
		// dropped.
		checked.clear();
		viewer.setInput(categories);
	}

	/** checks and fills the fields the report names; a name the descriptor lacks is added */
	void load(String name) {
		loadedName = name;
		// Rebuilding first starts every load from an unchecked tree, and it drops fields added by
		// an earlier load.
		buildTree();
		DataBean report = new DataBean();
		new XmlHandler().read(getReportDir() + File.separator + name, report);
		for (int i = 0; i < report.size("FIELD"); i++) {
			// An entry whose EVENT the descriptor lacks is skipped, so it is not in the report
			// written by the next save.
			DescriptorTreeElement element = findElement(report.getStringValue("EVENT", i));
			if (element == null) {
				continue;
			}
			DescriptorTreeElementField field = null;
			for (DescriptorTreeElementField f : element.getFields()) {
				// Skipping fields that are already checked lets a report name the same field of an
				// event twice, for example with different indexes: the second entry gets a node of
				// its own.
				if (f.getName().equals(report.getStringValue("FIELD", i)) && !checked.contains(f)) {
					field = f;
					break;
				}
			}
			if (field == null) {
				// A field name the element lacks, or a repeated one, is added as a new node of the
				// element so that the entry is kept by the next save.
				field = new DescriptorTreeElementField(element, report.getStringValue("FIELD", i));
				element.getFields().add(field);
			}
			field.setAlternateParent(report.getStringValue("ALTERNATE_PARENT", i));
			field.setIndex(report.getStringValue("INDEX", i));
			field.setNewName(report.getStringValue("NEW_NAME", i));
			checked.add(field);
			// Expands the field's ancestors so that each checked field is visible after loading.
			viewer.expandToLevel(field, 0);
		}
		viewer.refresh();
		// The snapshot is taken after loading, so an unchanged report asks nothing.
		savedState = currentState().toString();
	}

	private DescriptorTreeElement findElement(String name) {
		for (DescriptorTreeCategories c : categories) {
			for (DescriptorTreeElement e : c.getElements()) {
				// Event names are matched exactly; when two categories hold the same name, the
				// first one found wins.
				if (e.getName().equals(name)) {
					return e;
				}
			}
		}
		return null;
	}

	/** the report as the tree shows it: the checked fields */
	DataBean currentState() {
		// The FIELD, EVENT, ALTERNATE_PARENT, INDEX and NEW_NAME lists grow together in tree
		// order, so entry i of each list belongs to the same field; LogAnalysisThread reads them
		// by that shared index.
		DataBean report = new DataBean();
		report.addValue("TYPE", TYPE);
		report.addValue("REPORT", "");
		for (DescriptorTreeCategories c : categories) {
			for (DescriptorTreeElement e : c.getElements()) {
				for (DescriptorTreeElementField f : e.getFields()) {
					if (checked.contains(f)) {
						report.addValue("FIELD", f.getName());
						report.addValue("EVENT", e.getName());
						report.addValue("ALTERNATE_PARENT", f.getAlternateParent());
						report.addValue("INDEX", f.getIndex());
						report.addValue("NEW_NAME", f.getNewName());
					}
				}
			}
		}
		return report;
	}

	void save() {
		// The name comes from the combo text, so a newly typed name saves a new report.
		String name = comboReport.getText().trim();
		if (name.length() == 0) {
			MessageBox box = new MessageBox(getShell(), SWT.ICON_WARNING | SWT.OK);
			box.setText("Report Configuration");
			box.setMessage("Enter the name of the report configuration.");
			box.open();
			return;
		}
		// The extension is appended unless the name already ends in it, in any case; for example,
		// "daily" becomes "daily" followed by XML_EXT.
		if (!name.toLowerCase().endsWith(LogAnalysisPanel.XML_EXT)) {
			name = name + LogAnalysisPanel.XML_EXT;
		}
		DataBean report = currentState();
		// When the write fails nothing changes: the snapshot stays as it was, so the changes still
		// count as unsaved.
		if (new XmlHandler().write(getReportDir() + File.separator + name, report)) {
			savedState = report.toString();
			if (comboReport.indexOf(name) < 0) {
				comboReport.add(name);
			}
			comboReport.setText(name);
			loadedName = name;
			LogAnalysisPanel.updateReportFiles();
		}
	}

	/** the fields of a field, element or category */
	private List<DescriptorTreeElementField> fieldsBelow(Object node) {
		// Any other node, such as the input list, gives an empty list.
		List<DescriptorTreeElementField> fields = new ArrayList<DescriptorTreeElementField>();
		if (node instanceof DescriptorTreeElementField) {
			fields.add((DescriptorTreeElementField) node);
		} else if (node instanceof DescriptorTreeElement) {
			fields.addAll(((DescriptorTreeElement) node).getFields());
		} else if (node instanceof DescriptorTreeCategories) {
			for (DescriptorTreeElement e : ((DescriptorTreeCategories) node).getElements()) {
				fields.addAll(e.getFields());
			}
		}
		return fields;
	}

	/** categories, their descriptor elements, the elements' fields */
	private class ConfigTreeContentProvider implements ITreeContentProvider {

		public Object[] getElements(Object input) {
			// The input is the categories list set by buildTree.
			return ((List<?>) input).toArray();
		}

		public Object[] getChildren(Object parent) {
			if (parent instanceof DescriptorTreeCategories) {
				return ((DescriptorTreeCategories) parent).getElements().toArray();
			}
			if (parent instanceof DescriptorTreeElement) {
				return ((DescriptorTreeElement) parent).getFields().toArray();
			}
			return new Object[0];
		}

		/**
		 * Categories are top level and give null; an element's parent is found by searching the
		 * categories.
		 */
		public Object getParent(Object element) {
			if (element instanceof DescriptorTreeElementField) {
				return ((DescriptorTreeElementField) element).getParent();
			}
			if (element instanceof DescriptorTreeElement) {
				for (DescriptorTreeCategories c : categories) {
					if (c.getElements().contains(element)) {
						return c;
					}
				}
			}
			return null;
		}

		public boolean hasChildren(Object element) {
			return getChildren(element).length > 0;
		}

		public void dispose() {
		}

		public void inputChanged(Viewer v, Object oldInput, Object newInput) {
		}
	}
}
