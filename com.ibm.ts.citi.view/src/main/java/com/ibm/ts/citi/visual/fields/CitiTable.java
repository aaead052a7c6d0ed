/*
 * Wraps one SWT Table with visible header and grid lines. It keeps a list of CitiTableColumn
 * objects whose item counts clear and removeItems keep in step with the table's rows. setValues
 * leaves the table unchanged. Selection, removal and scrolling act directly on the table, which
 * also serves as the composite for added children.
 */
package com.ibm.ts.citi.visual.fields;

import com.ibm.ts.citi.util.ArrayUtil;
import com.ibm.ts.citi.visual.CitiEventHandler;
import com.ibm.ts.citi.visual.CitiMouseEventHandler;

import java.util.Vector;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;

public class CitiTable extends CitiScrollable implements ICitiMouseSelectable {
  private Table table = null;
  private Vector columns = null;
  protected boolean autoScrollDown;

  public CitiTable() {
    super();
    columns = new Vector();
    // New tables scroll to their last row by default whenever checkAndScrollToLastItem is called.
    autoScrollDown = true;
  }

  public void addColumn(CitiTableColumn column) {
    if (columns != null) columns.add(column);
  }

  protected Control createControl() {
    table = new Table(parent, checkStyle(style));
    table.setHeaderVisible(true);
    table.setLinesVisible(true);
    return table;
  }

  protected void setValues(Vector values) {
  }

  public void clear() {
    // Each column's count is reset along with the rows, so the counts start from zero again.
    table.removeAll();
    for (int i = 0; i < columns.size(); i++) {
      if (columns.get(i) instanceof CitiTableColumn) {
        ((CitiTableColumn) columns.get(i)).resetItemCount();
      }
    }
  }

  public void setSelected(int _id, boolean selected) {
    // An _id of -1 selects or deselects every row; any other value acts on that single row index.
    if (_id == -1) {
      if (selected == false) {
        table.deselectAll();
      }
      else {
        table.selectAll();
      }
    }
    else {
      if (selected == false) {
        table.deselect(_id);
      }
      else {
        table.select(_id);
      }
    }
  }

  public void removeItems(int[] indices) {

    int nbrItems;
    // Indices first pass through ArrayUtil.filterOutSmallerEquals with -1; a null result removes
    // nothing.
    indices = ArrayUtil.filterOutSmallerEquals(indices, -1);

    if (indices != null) {

      // Each column is decremented once per index below its own count. With 5 items and indices
      // {1, 7}, only 1 counts, leaving 4.
      for (int colIdx = 0; columns != null && colIdx < columns.size(); colIdx++) {
        nbrItems = ((CitiTableColumn) columns.get(colIdx)).getItemCount();
        for (int i = 0; i < indices.length; i++) {
          if (indices[i] < nbrItems) {
            ((CitiTableColumn) columns.get(colIdx)).decrementItemCount();
          }
        }
      }
      // Rows are removed only after the counts are adjusted, using the same filtered indices.
      table.remove(indices);
    }
  }

  public Control getControl() {
    return table;
  }

  /**
   * The table is both the control and the composite, so CitiScrollable.addChild creates children
   * inside it, and updateMinSize checks the table's parent.
   */
  public Composite getComposite() {
    return table;
  }

  protected int checkStyle(int style) {
    int mask = 268533766;
    int tmpStyle = style & mask;
    style = super.checkStyle(style);
    style = style | tmpStyle;
    return style;
  }

  /**
   * Method to add a mouse listener to the widget
   * 
   */
  public void addMouseListener(String seqConfigName, String secondaryId, String replaceParameter) {
    if (table != null && !table.isDisposed()) {
      table.addMouseListener(new CitiMouseEventHandler(seqConfigName, secondaryId, replaceParameter));
    }
  }

  /**
   * Method to add an event handler to the widget
   * 
   */
  public void addEventHandler(String seqConfigName, String secondaryId, String replaceParameter) {
    // The handler goes on the first entry of controls, cast to Table.
    if (controls.size() > 0) {
      ((Table) controls.get(0)).addSelectionListener(new CitiEventHandler(seqConfigName, secondaryId, replaceParameter));
    }
  }

  public int[] getSelectionIndices() {
    if (table != null && !table.isDisposed()) {
      return table.getSelectionIndices();
    }
    // A null or disposed table reports an empty selection instead of failing.
    return new int[0];
  }

public void checkAndScrollToLastItem() {
	// Does nothing when auto-scroll is off or the table has no rows.
	if (autoScrollDown && table.getItemCount()>0) {
		table.showItem(table.getItem(table.getItemCount()-1)); 
	}
}

public void deselectAll() {
	table.deselectAll();
}
}
