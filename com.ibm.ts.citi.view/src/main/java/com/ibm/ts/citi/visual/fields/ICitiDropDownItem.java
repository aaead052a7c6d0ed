package com.ibm.ts.citi.visual.fields;

import org.eclipse.swt.widgets.Menu;

/**
 * Tool items with a drop-down menu; their CitiMenuItem children are created in getMenu().
 */
public interface ICitiDropDownItem extends ICitiParent {

	Menu getMenu();
}
