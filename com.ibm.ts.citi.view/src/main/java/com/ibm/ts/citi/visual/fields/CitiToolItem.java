/*
 * Base for fields that add ToolItems to a parent ToolBar. Each createControl call with a ToolBar
 * parent adds one item to toolItems and returns the bar itself as the control. Later calls to
 * addEventHandler, setSelected, setEnabled and setContent act on every item in that list.
 * Selection is mirrored to menu entries with the same text through CitiMenuAction.setSelection,
 * and selecting a radio item clears the adjacent radio items.
 */
package com.ibm.ts.citi.visual.fields;

import com.ibm.ts.citi.util.Matchlist;
import com.ibm.ts.citi.visual.CitiEventHandler;
import com.ibm.ts.citi.visual.action.CitiMenuAction;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public abstract class CitiToolItem extends CitiField {

	/**
	 * Gains one entry per createControl call on a ToolBar parent; when it is empty, every loop
	 * below does nothing.
	 */
	protected Vector<ToolItem> toolItems = new Vector<ToolItem>();

	@Override
	protected Control createControl() {
		if (parent instanceof ToolBar) {
			ToolBar tb = (ToolBar)parent; 
			ToolItem toolItem = new ToolItem(tb, checkStyle(style));
			if (css != null && css != "" ) {  
				toolItem.setData("org.eclipse.e4.ui.css.CssClassName", css);    
			}	
			toolItems.add(toolItem);
			return parent;
		}
		return null;
	}

	@Override 
	protected void setFormData() {

	}



	public void addEventHandler(String seqConfigName, String secondaryId, String replaceParameter) {
		for (int i = 0; i < toolItems.size(); i++) {
			// Each call adds a fresh handler per item, so calling it twice fires the sequence
			// twice.
			toolItems.get(i).addSelectionListener(new CitiEventHandler(seqConfigName, secondaryId, replaceParameter ));
			final ToolItem item = toolItems.get(i);
			// a radio item the user selects takes its group and the menu items of the same text with it
			item.addListener(SWT.Selection, e -> { if (item.getSelection()) setSelected(true); });
		}
	}

	public void setSelected(boolean selected) {
		for (int i = 0; i < toolItems.size(); i++) {
			ToolItem item = toolItems.get(i);
			// Neighbours are cleared only when selecting, so deselecting an item leaves the rest
			// of its group alone.
			if (selected && isRadio(item.getStyle())) {
				deselectRadioGroup(item);
			}
			item.setSelection(selected);
			CitiMenuAction.setSelection(item.getText(), null, selected);
		}
	}


	/**
	 * Deselects the neighbouring radio items on both sides of the given item.
	 */
	private void deselectRadioGroup(ToolItem item) {
		if (item == null || isRadio(item.getStyle()) == false) return;

		// The group is the contiguous run of radio items on each side. With items push, A, B, C,
		// separator, selecting B clears C, then A, and stops at the separator and the push item.
		int itemIdx = item.getParent().indexOf(item);
		ToolItem[] items = item.getParent().getItems();

		for (int i = itemIdx + 1; i < items.length && (items[i] != null && isRadio(items[i].getStyle())); i++ ) {
			items[i].setSelection(false);
			String text =  items[i].getText();
			// Items with empty text have no matching menu entry to update, so they are skipped.
			if (text.isEmpty() == false ){
				CitiMenuAction.setSelection(text, null, false);
			}
		}
		for (int i = itemIdx - 1; i >= 0 && (items[i] != null && isRadio(items[i].getStyle())); i-- ) {
			items[i].setSelection(false);
			String text =  items[i].getText();
			if (text.isEmpty() == false ){
				CitiMenuAction.setSelection(text, null, false);
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		for (int i = 0; i < toolItems.size(); i++) {
			ToolItem ti = toolItems.get(i);
			ti.setEnabled(enabled);
		}
	}

	@Override
	public void setContent(String defaultValue, String toolTip, Matchlist ml){
		this.matchlist = ml;
		for (int i = 0; i < toolItems.size(); i++) {
			ToolItem ti = toolItems.get(i);
			// The ;crlf; marker becomes a line break; a null toolTip throws here as soon as one
			// item exists.
			toolTip = toolTip.replaceAll(";crlf;", "\r\n");
			ti.setToolTipText(toolTip);
		}

		// One copy of defaultValue per item keeps the indexes of values aligned with toolItems.
		Vector values = getDefaultValues(defaultValue);
		setValues(values);
	}
	
	@Override
	protected Vector getDefaultValues(String defaultValue){
		Vector values = new Vector();
		for (int i = 0; i < toolItems.size(); i++) {
			values.add(defaultValue);
		}
		return values;
	}

	@Override
	protected int checkStyle(int style) {
		int mask = SWT.CHECK | SWT.PUSH | SWT.RADIO | SWT.SEPARATOR;
		int tmpStyle = style & mask;
		style = super.checkStyle(style) | tmpStyle;
		return style;
	}
}
