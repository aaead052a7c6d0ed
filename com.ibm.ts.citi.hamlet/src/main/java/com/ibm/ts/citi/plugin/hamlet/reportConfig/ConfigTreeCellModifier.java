package com.ibm.ts.citi.plugin.hamlet.reportConfig;

import com.ibm.ts.citi.plugin.hamlet.visual.AnalysisQueryConfigPanel;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Item;

/**
 * Cell modifier for the config tree. Columns are matched against the first four entries of
 * AnalysisQueryConfigPanel.configTreeColumns, so that array needs at least four entries.
 */
public class ConfigTreeCellModifier implements ICellModifier {
	private Viewer viewer;
	
	private String[] cells = AnalysisQueryConfigPanel.configTreeColumns;
	
	public ConfigTreeCellModifier(Viewer viewer) {
		this.viewer = viewer;
    }
	
	/**
	 * This method specifies which columns allowed to be edited
	 */
	public boolean canModify(Object element, String property) {
		// Only fields have these properties; getValue casts the element to a field.
		if (!(element instanceof DescriptorTreeElementField)) {
			return false;
		}
		// This match ignores case, but getValue and modify compare exactly. A property that
		// differs only in case is editable, yet it reads as null and is never written.
		if (property.equalsIgnoreCase(cells[0]) || property.equalsIgnoreCase(cells[1]) || property.equalsIgnoreCase(cells[2]) || property.equalsIgnoreCase(cells[3])) {
			return true;
		}
		return false;
	}
	
	/**
	 * This method returns the value for the given column property
	 */
	public Object getValue(Object element, String property) {
		DescriptorTreeElementField m = (DescriptorTreeElementField)element;
		if (property.equals(cells[0])) {
			return m.getAlternateParent();
		} else if (property.equals(cells[1])) {
			return m.getName();
		} else if (property.equals(cells[2])) {
			return m.getIndex();
		} else if (property.equals(cells[3])) {
			return m.getNewName();
		}
		return null;
	}
	
	/**
	 * This method modifies the value for the given property
	 */
	public void modify(Object element, String property, Object value) {
		// The element may arrive as the tree Item instead of its data, so it is unwrapped before
		// the cast.
		if (element instanceof Item) {
			element = ((Item) element).getData();
		}
		DescriptorTreeElementField m = (DescriptorTreeElementField) element;
		if (property.equals(cells[0])) {
			m.setAlternateParent((String)value);
		} else if (property.equals(cells[1])) {
			m.setName((String)value);
		} else if (property.equals(cells[2])) {
			m.setIndex((String)value);
		} else if (property.equals(cells[3])) {
			m.setNewName((String)value);
		}
		viewer.refresh();
	}
}
