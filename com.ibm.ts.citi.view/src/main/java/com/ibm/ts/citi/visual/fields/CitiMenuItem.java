/*
 * Builds an SWT MenuItem under either a drop-down field's menu or a parent CitiMenuItem. The
 * parent's cascade submenu is made on first need and shared by its later children. A menu item is
 * not a Control, so createControl returns the parent composite and setFormData does nothing. For
 * radio and check items, the value is the selection as a Boolean, and selecting a radio item first
 * clears the neighbouring radio items. Other styles only take their text from setContent.
 */
package com.ibm.ts.citi.visual.fields;

import com.ibm.ts.citi.logging.LoggerCommand;
import com.ibm.ts.citi.util.Matchlist;
import com.ibm.ts.citi.util.TypeConverter;
import com.ibm.ts.citi.visual.CitiEventHandler;
import com.ibm.ts.citi.visual.CitiFieldFactory;
import com.ibm.ts.citi.visual.action.CitiMenuAction;

import java.util.Vector;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Class which represents a menu item or a submenu, depending in it's XmlAttribute type.
 */
public class CitiMenuItem extends CitiField implements ICitiParent, ICitiChangeable {

  private MenuItem item = null;
  private Menu subMenu = null;
  private Menu parentMenu = null;

  protected String classType = "Boolean";

  protected Control createControl() {
    if (parentField instanceof ICitiDropDownItem) {
      parentMenu = ((ICitiDropDownItem) parentField).getMenu();
      item = new MenuItem(parentMenu, checkStyle(style));
    }
    else if (parentField instanceof CitiMenuItem) {
      CitiMenuItem cmi = (CitiMenuItem) parentField;
      // The submenu is made once, from the parent's own menu, and stored on the parent before
      // setMenu. If setMenu rejects it because the parent lacks CASCADE style, the error is logged
      // at FINE and the stored submenu is still used for this child.
      if (cmi.getSubMenu() == null && cmi.getParentMenu() != null) {
        Menu menu = new Menu(cmi.getParentMenu());
        cmi.setSubMenu(menu);
        try {
          cmi.getMenuItem().setMenu(menu);
        }
        catch (IllegalArgumentException e) {
          LoggerCommand.getInstance().execute("FINE", "CitiMenuItem", "createControl",
            "Parent MenuItem has no CASCADE style: " + e.getMessage());
        }
      }
      if (cmi.getSubMenu() != null) {
        item = new MenuItem(cmi.getSubMenu(), checkStyle(style));
        // Recording the submenu as this item's parent menu lets a child of this item build its own
        // submenu through the check above.
        setParentMenu(cmi.getSubMenu());
      }
    }
    return parent;
  }

  protected Vector getDefaultValues(String defaultValue) {
    Vector values = new Vector();

    // Without an item the list is empty, so setContent sets no text.
    if (item != null) values.add(defaultValue);

    return values;
  }

  public void setContent(String defaultValue, String toolTip, Matchlist ml) {

    matchlist = ml;

    Vector values = getDefaultValues(defaultValue);

    if (item != null) {
      if (values != null && values.size() > 0) {
        item.setText(TypeConverter.toString(values.get(0), matchlist));
      }
    }
  }


  protected void setValues(Vector values) {

    // Push-style items and items that were never created ignore values.
    if (item == null || !(isRadio(item.getStyle()) || isCheck(item.getStyle()))) return;

    if (values != null) {

      Object value = null;

      // A String goes through TypeConverter with classType "Boolean", and a Boolean is used as is.
      // Any other type, or a conversion that yields no Boolean, leaves the selection unchanged.
      if (values.get(0) instanceof String) {
        value = TypeConverter.convert((String) values.get(0), classType, matchlist);
      }
      else if (values.get(0) instanceof Boolean) {
        value = (Boolean) values.get(0);
      }

      if (value instanceof Boolean) {
        // The group is cleared before this item is selected, so only this radio item ends up
        // selected.
        if (((Boolean) value).booleanValue() && isRadio(item.getStyle())) deselectRadioGroup(item);
        item.setSelection(((Boolean) value).booleanValue());
      }
    }
  }

  /**
   * A radio group here is the unbroken run of radio items on each side of item in its parent menu,
   * and scanning stops at the first non-radio item. For [radio A, radio B, separator, radio C],
   * calling with B clears A but not C.
   */
  public static void deselectRadioGroup(MenuItem item) {
    if (item == null || !isRadio(item.getStyle())) return;

    int itemIdx = item.getParent().indexOf(item);

    MenuItem[] items = item.getParent().getItems();

    for (int i = itemIdx + 1; i < items.length; i++) {
      if (items[i] != null && isRadio(items[i].getStyle())) {
        items[i].setSelection(false);
        // Each cleared item is also reported to CitiMenuAction, with null as the first argument.
        CitiMenuAction.setSelection(null, items[i], false);
      } else {
        break;
      }
    }
    for (int i = itemIdx - 1; i >= 0; i--) {
      if (items[i] != null && isRadio(items[i].getStyle())) {
        items[i].setSelection(false);
        CitiMenuAction.setSelection(null, items[i], false);
      } else {
        break;
      }
    }
  }


  /**
   * Unlike the other fields, the style is only masked, and the superclass check is not called.
   */
  protected int checkStyle(int style) {
    int mask = 122;
    style = style & mask;
    return style;
  }

  protected void setFormData() {
    return;
  }

  /**
   * Position, size, count and css are ignored. The child gets no composite, count 1 and this item
   * as its parent field, so a CitiMenuItem child takes the CitiMenuItem branch of createControl.
   */
  public CitiField addChild(String type, int xPos, int yPos, int width, int height, int count, int style, int alignment, String css) {

    CitiField child = CitiFieldFactory.getConcreteField(type);

    if (child != null) {
      child.createField(null, 0, 0, 0, 0, 1, style, alignment, "", this);
    }
    return child;
  }

  /**
   * Method to add an event handler to the widget
   * 
   */
  public void addEventHandler(String seqConfigName, String secondaryId, String replaceParameter) {
    if (item != null) item.addSelectionListener(new CitiEventHandler(seqConfigName, secondaryId, replaceParameter));
  }

  private MenuItem getMenuItem() {
    return item;
  }

  private Menu getSubMenu() {
    return subMenu;
  }

  private void setSubMenu(Menu subMenu) {
    this.subMenu = subMenu;
  }

  private Menu getParentMenu() {
    return parentMenu;
  }

  private void setParentMenu(Menu parentMenu) {
    this.parentMenu = parentMenu;
  }

  public Vector getValues() {
    Vector values = new Vector();
    if (item != null && (isRadio(item.getStyle()) || isCheck(item.getStyle()))) {
      // The selection is reported as a Boolean turned into text through the matchlist.
      values.add(TypeConverter.toString(Boolean.valueOf(item.getSelection()), matchlist));
    }
    return values;
  }

  public void updateContent(Vector values) {
    setValues(values);
  }

  } /* end class CitiMenuItem */
