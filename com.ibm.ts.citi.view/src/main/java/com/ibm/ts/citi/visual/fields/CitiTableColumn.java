package com.ibm.ts.citi.visual.fields;

import com.ibm.ts.citi.util.TypeConverter;

import java.util.Vector;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * One column of a CitiTable (its parent field). Its default value is the header text; each
 * update fills the column's next rows, so itemCount is the number of rows this column has
 * filled. The table lowers it when rows are removed and resets it when cleared.
 */
public class CitiTableColumn extends CitiField implements ICitiChangeable {

	private TableColumn column;
	private int itemCount = 0;

	@Override
	protected Control createControl() {
		if (!(parent instanceof Table))
			return null;
		column = new TableColumn((Table) parent, checkStyle(style));
		if (width > 0)
			column.setWidth(width);
		if (parentField instanceof CitiTable)
			((CitiTable) parentField).addColumn(this);
		// A TableColumn is not a Control, so the table is returned.
		return parent;
	}

	@Override
	protected void setFormData() {
	}

	@Override
	protected int checkStyle(int style) {
		return style & (org.eclipse.swt.SWT.LEFT | org.eclipse.swt.SWT.RIGHT | org.eclipse.swt.SWT.CENTER);
	}

	@Override
	public void setContent(String defaultValue, String toolTip, com.ibm.ts.citi.util.Matchlist ml) {
		this.matchlist = ml;
		if (column != null) {
			column.setText(defaultValue == null ? "" : defaultValue);
			column.setToolTipText(toolTip);
		}
	}

	@Override
	protected void setValues(Vector values) {
		Table table = column.getParent();
		int index = table.indexOf(column);
		for (int i = 0; i < values.size(); i++) {
			TableItem item = itemCount < table.getItemCount() ? table.getItem(itemCount) : new TableItem(table, 0);
			item.setText(index, TypeConverter.toString(values.get(i), matchlist));
			itemCount++;
		}
		if (parentField instanceof CitiTable)
			((CitiTable) parentField).checkAndScrollToLastItem();
	}

	@Override
	public Vector getValues() {
		Vector values = new Vector();
		Table table = column.getParent();
		int index = table.indexOf(column);
		for (int i = 0; i < itemCount && i < table.getItemCount(); i++)
			values.add(table.getItem(i).getText(index));
		return values;
	}

	@Override
	public void updateContent(Vector values) {
		setValues(values);
	}

	public int getItemCount() {
		return itemCount;
	}

	public void decrementItemCount() {
		if (itemCount > 0)
			itemCount--;
	}

	public void resetItemCount() {
		itemCount = 0;
	}
}
