/*
 * An image tool item whose style is forced to DROP_DOWN, with a pop-up Menu that opens below the
 * item when its arrow part is clicked. addChild creates fields with this item as their parent, and
 * getMenu exposes the menu.
 */
package com.ibm.ts.citi.visual.fields;

import com.ibm.ts.citi.visual.CitiFieldFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class CitiToolItemDropDownImage extends CitiToolItemImage implements ICitiDropDownItem{


	private Menu menu;


	@Override
	protected Control createControl() {
		// The menu is attached only after super has added the ToolItem, and lastElement is that
		// new item.
		if (super.createControl() != null) {

			if (parent instanceof ToolBar) {
				addMenu(toolItems.lastElement(), (ToolBar) parent);
			}
			return parent;
		}
		return null;
	}

	@Override
	protected int checkStyle(int style) {
		// Ignores the argument and also overwrites the style field, which the check in addMenu
		// relies on.
		this.style = SWT.DROP_DOWN;
		return SWT.DROP_DOWN;
	}

	protected void addMenu(final ToolItem toolItem, final ToolBar bar) {
		if (this.style == SWT.DROP_DOWN) {

			menu = new Menu(parent);
			toolItem.addListener(SWT.Selection, new Listener(){


				@Override
				public void handleEvent(Event event) {
					// show the menu below the item when its arrow is pressed
					if (event.detail == SWT.ARROW) {
						Rectangle rect = toolItem.getBounds();
						// Bottom-left corner of the item in tool-bar coordinates; bounds x=40,
						// y=2, height=22 give (40, 24) before toDisplay converts the point to
						// screen coordinates.
						Point pt = new Point(rect.x, rect.y + rect.height);
						pt = bar.toDisplay(pt);
						menu.setLocation(pt.x, pt.y);
						menu.setVisible(true);
					}
				}

			});
		}
	}

	@Override
	public Menu getMenu() {
		return menu;
	}

	@Override
	public CitiField addChild(String type, int xPos, int yPos, int width, int height,
			int count, int style, int alignment, String css) {
		CitiField child = CitiFieldFactory.getConcreteField(type);
		if (child != null) {
			// The child gets zero geometry, empty CSS and this item as parent.
			child.createField(null, 0, 0, 0, 0, 1, style , alignment, "", this);
		}
		return child;
	}
}
