package com.ibm.ts.citi.visual.action;

import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.model.ModelCommand;
import com.ibm.ts.citi.sequence.SequenceHandler;

import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.actions.ActionDelegate;

/**
 * CitiMenuAction -- helper class for the Menu Items.
 * 
 * Running a menu item starts a SequenceHandler for the item's id. The static
 * methods keep a registry of the menu item (IAction) objects by id.
 */
public class CitiMenuAction extends ActionDelegate implements IWorkbenchWindowActionDelegate
{
	/**
	 * Registry shared by all instances, keyed by action id. Hashtable rejects null keys and
	 * values, and a later entry with the same id replaces the earlier one.
	 */
	private static Hashtable actions = new Hashtable();

	/*
	 * Initiates the SequenceHandler to run the menu's MPlus program.
	 * @see org.eclipse.ui.IActionDelegate#run(IAction)
	 */
	public void run(IAction action)
	{
		// radio style menu items only run when they become checked
		if ((action.getStyle() == IAction.AS_RADIO_BUTTON) && !action.isChecked())
			return;

		String startupSeq = action.getId();
		// Every run uses this same fixed id for the bean handed to the SequenceHandler.
		String dataBeanId = "MenuItemSelected";

		// create the model databean
		DataBean bean = new DataBean();
		bean.addValue("DATABEAN_ID", dataBeanId);
		bean.addValue("TYPE", "CONFIG-MODEL");

		// add the databean to the ModelCommand
		ModelCommand mc = ModelCommand.getInstance();
		// The bean is added before the thread starts, so it is already in place when the handler
		// runs.
		mc.addDataBean(bean);

		// start the menu item processing
		Thread t = new Thread(new SequenceHandler(startupSeq, dataBeanId, ""));
		// The sequence runs on its own thread, so run returns at once and does not hold up the UI
		// thread.
		t.start();
	}


	/*
	 * Not used.
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection)
	{
	}


	/*
	 * Not used.
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#dispose()
	 */
	public void dispose()
	{
	}

	
	/*
	 * Not used.
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#init(IWorkbenchWindow)
	 */
	public void init(IWorkbenchWindow window)
	{
		System.out.println("");
	}


	/**
	 * Save a reference to each menu item in a hash table
	 * for later reference.
	 * @param action The menu item to register under its id.
	 */
	public void init(IAction action)
	{
		action.getActionDefinitionId();

		actions.put(action.getId(), action);
		
		IMenuCreator imc = action.getMenuCreator();
		// sub-menus (branch items) are also riding on the IAction interface
		if (imc != null)
		{
			System.out.println("");
		}
	}


	/**
	 * Look for a MenuItem with the given name id.
	 * @param id The name of the menu item to find.
	 * @return The MenuItem object or null.
	 */
	public static IAction getMenuItem(String id)
	{
		// The null check is needed because Hashtable.containsKey throws on a null key.
		if ((id != null) && (actions.containsKey(id) == true))
			return (IAction) actions.get(id);

		return null;
	}


	/**
	 * Store the reference to a MenuItem (IAction) or sub-menu
	 * @param id The id to register the item under.
	 * @param action The menu item to register.
	 */
	public static void addMenuItem(String id, IAction action)
	{
		// A null id or action throws here, before any menu creator check.
		actions.put(id, action);
		IMenuCreator imc = action.getMenuCreator();
		// sub-menus (branch items) are also riding on the IAction interface
		if (imc != null)
		{
			System.out.println("");
		}
	}


	/**
	 * Keeps the registered menu items in step with a radio item of a tool bar or menu field:
	 * the items whose text equals the given text (or the text of the given MenuItem) get the
	 * checked state selected.
	 * @param text The text of the item, or null to take it from item.
	 * @param item The menu item whose text is taken when text is null.
	 * @param selected The new checked state.
	 */
	public static void setSelection(String text, MenuItem item, boolean selected)
	{
		if (text == null && item != null)
			text = item.getText();
		if (text == null)
			return;
		Enumeration keys = actions.keys();
		while (keys.hasMoreElements())
		{
			IAction action = (IAction) actions.get(keys.nextElement());
			if (action.getText() != null && action.getText().replace("&", "").equals(text.replace("&", "")))
				action.setChecked(selected);
		}
	}


	/**
	 * Unchecks every registered menu item that shares the action definition id
	 * of the given item.
	 * @param item The recently selected menu item.
	 */
	public static void deselectRadioGroup(IAction item)
	{
		String s = item.getActionDefinitionId();
		// A null definition id means the item is in no group, so nothing is unchecked.
		if (s != null)
		{
			Enumeration keys = actions.keys();
			while (keys.hasMoreElements())
			{
				String key = (String) keys.nextElement();
				IAction action = (IAction) actions.get(key);
				if ((action != null) && (action.getActionDefinitionId() != null))
				{
					String s2 = action.getActionDefinitionId();
					// The given item is matched too when it is registered, so it ends up unchecked
					// along with the rest of its group.
					if (s.compareTo(s2) == 0)
					{
						action.setChecked(false);
					}
				}
			}
		}
	}

}
