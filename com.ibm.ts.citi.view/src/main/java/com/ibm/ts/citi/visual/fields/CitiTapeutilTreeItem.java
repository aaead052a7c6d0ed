/*
 * Wraps one SWT TreeItem as a field that sits under either a CitiTapeutilTree or another item of
 * this class. createControl hangs the item on the tree widget or on the parent item's TreeItem,
 * copies the owning tree reference down from the parent, and registers the item in the tree's
 * entries. It returns the shared Tree control rather than a control of its own. setContent stores
 * the raw value and shows its matchlist-converted text, and setValues hands values on to the
 * owning tree.
 */
package com.ibm.ts.citi.visual.fields;

import com.ibm.ts.citi.util.Matchlist;
import com.ibm.ts.citi.util.TypeConverter;
import com.ibm.ts.citi.visual.CitiFieldFactory;

import java.util.Vector;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TreeItem;

public class CitiTapeutilTreeItem extends CitiField implements ICitiParent, ICitiChangeable{

	public String itemValue = null;
	public String itemText = null;
	private TreeItem item;
	public CitiTapeutilTree tapeutilTree;
	public String seqConfigName = null;
	public String secondaryId = null;
	public String replacementParameter = null;

	@Override
	public Vector getValues() {
		// Returns a one-element vector holding the raw value, or null (not an empty vector) when
		// no value was ever set.
		if (itemValue!= null) {
			Vector values = new Vector();
			values.add(itemValue);
			return values;
		}
		return null;
	}

	@Override
	public void updateContent(Vector values) {
	}

	@Override
	public CitiField addChild(String type, int xPos, int yPos, int width, int height, int count, int style,
			int alignment, String css) {
		CitiField child = CitiFieldFactory.getConcreteField(type);
		if (child != null) {
			// The child gets zero position and size, count 1 and this item as parent, so a child
			// of this class attaches its TreeItem under this item through the second branch of
			// createControl.
			child.createField(null, 0, 0, 0, 0, 1, style, alignment, "", this);
		}
		return child;
	}

	@Override
	protected Control createControl() {
		if (parentField instanceof CitiTapeutilTree) {
			tapeutilTree = (CitiTapeutilTree) parentField;
			item = new TreeItem(tapeutilTree.getTree(), 0);
		}
		// A nested item takes the tree reference from its parent, so the parent must be created
		// first; if neither branch matches, item stays null and null is returned.
		if (parentField instanceof CitiTapeutilTreeItem) {
			tapeutilTree = ((CitiTapeutilTreeItem) parentField).tapeutilTree;
			CitiTapeutilTreeItem treeItem = (CitiTapeutilTreeItem) parentField;
			item = new TreeItem(treeItem.getTreeItemObject(), 0);
		}
		if (item != null && tapeutilTree != null) {
			item.setImage(CitiTapeutilTree.defaultImage);
		}
		if (tapeutilTree != null) {
			if (tapeutilTree.entries != null) {
				tapeutilTree.entries.add(this);
			}
			return tapeutilTree.getTree();
		}
		return null;
	}

	@Override
	protected void setValues(Vector values) {
		tapeutilTree.updateContent(values);
	}

	@Override
	public void setContent(String defaultValue, String toolTip, Matchlist ml) {
		this.matchlist = ml;
		this.itemValue = defaultValue;
		itemText = TypeConverter.toString(defaultValue , matchlist);
		// Needs a prior successful createControl, because item is dereferenced here.
		item.setText(itemText);
	}

	@Override
	protected void setFormData() {

	}

	public TreeItem getTreeItemObject() {
		return item;
	}

	public void addEventHandler(String seqConfigName, String secondaryId, String replacementParameter) {

		this.seqConfigName = seqConfigName;
		this.secondaryId = secondaryId;
		this.replacementParameter = replacementParameter;

	}

	@Override
	protected int checkStyle(int style) {
		// Only the two lowest bits of the caller's style survive and are ORed onto the base
		// result; for example, style 7 keeps 3.
		int mask = 3;
		int tmpStyle = style & mask;
		style = super.checkStyle(style) | tmpStyle;
		return style;
	}

}
