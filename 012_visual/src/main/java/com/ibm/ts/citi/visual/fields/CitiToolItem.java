package com.ibm.ts.citi.visual.fields;

import com.ibm.ts.citi.util.Matchlist;
import com.ibm.ts.citi.visual.CitiEventHandler;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public abstract class CitiToolItem extends CitiField
{
	protected Vector toolItems = new Vector();

	protected Control createControl()
	{
		if (parent instanceof ToolBar)
		{
			ToolBar tb = (ToolBar) parent;
			ToolItem toolItem = new ToolItem(tb, checkStyle(style));
			toolItems.add(toolItem);
			// The tool bar itself is returned because a ToolItem is not a Control. A parent that
			// is not a ToolBar gets no item and null.
			return parent;
		}

		return null;
	}


	/**
	 * Not used by tool items.
	 */
	protected void setFormData()
	{
	}


	public void addEventHandler(String seqConfigName, String secondaryId, String replaceParameter)
	{
		// Only items created so far get a listener; items added later get none.
		for (int i = 0; i < toolItems.size(); i++)
		{
			((ToolItem) toolItems.get(i)).addSelectionListener(new CitiEventHandler(seqConfigName, secondaryId, replaceParameter));
		}
	}


	/**
	 * Change the indicated field to selected
	 * @param selected
	 */
	public void setSelected(boolean selected)
	{
		for (int i = 0; i < toolItems.size(); i++)
		{
			ToolItem item = (ToolItem) toolItems.get(i);

			// deselect other radio buttons in the group
			if (selected && isRadio(item.getStyle()))
			{
				// Neighbours are cleared before this item is set, so only it stays selected.
				deselectRadioGroup(item);
			}

			// Applied to every item: false clears all, true selects each.
			item.setSelection(selected);
		}
	}


	/**
	 * Deselects the radio items next to the given radio item on its tool bar.
	 * @param item The radio item being selected.
	 */
	private void deselectRadioGroup(ToolItem item)
	{
		if ((item != null) && (isRadio(item.getStyle())))
		{
			// deselect neighbouring radio buttons until a non-radio item is reached
			int itemIdx = item.getParent().indexOf(item);
			ToolItem[] items = item.getParent().getItems();
			// The group is the run of adjacent radio items. With [push, radio, radio*, radio,
			// separator] and * at index 2, indexes 3 and 1 are cleared, and the scan stops at 4
			// and 0.
			for (int i = itemIdx + 1; (i < items.length) && (items[i] != null) && (isRadio(items[i].getStyle())); i++)
			{
				items[i].setSelection(false);
			}

			for (int i = itemIdx - 1; (i >= 0) && (items[i] != null) && (isRadio(items[i].getStyle())); i--)
			{
				items[i].setSelection(false);
			}
		}
	}


	/**
	 * Enables or disables all tool items of this field.
	 * @param enabled False to disable the tool items.
	 */
	public void setEnabled(boolean enabled)
	{
		for (int i = 0; i < toolItems.size(); i++)
		{
			ToolItem ti = (ToolItem) toolItems.get(i);
			ti.setEnabled(enabled);
		}
	}


	public void setContent(String defaultValue, String toolTip, Matchlist ml)
	{
		matchlist = ml;

		for (int i = 0; i < toolItems.size(); i++)
		{
			ToolItem ti = (ToolItem) toolItems.get(i);
			ti.setToolTipText(toolTip);
		}

		// One copy per tool item, so the value count matches toolItems.
		Vector values = getDefaultValues(defaultValue);
		setValues(values);
	}


	/**
	 * Return the default value once for each tool item.
	 * @param defaultValue
	 * @return
	 */
	protected Vector getDefaultValues(String defaultValue)
	{
		Vector values = new Vector();
		for (int i = 0; i < toolItems.size(); i++)
		{
			values.add(defaultValue);
		}

		return values;
	}


	/**
	 * Adds the tool item type bits of the given style to the checked style.
	 * @param style The requested style.
	 * @return The style to create the tool item with.
	 */
	protected int checkStyle(int style)
	{
		// keep the tool item type bits
		final int mask = SWT.SEPARATOR | SWT.PUSH | SWT.RADIO | SWT.CHECK;
		// The type bits are ORed back in, so a requested RADIO survives whatever the base check
		// returns.
		int tmpStyle = (style & mask);
		style = super.checkStyle(style) | tmpStyle;

		return style;
	}
}
