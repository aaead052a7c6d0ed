/*
 * Supplies icons and column text for a four-column tree of descriptor categories, descriptor
 * elements and descriptor fields, choosing output by the element's runtime type and the column
 * index. It owns three images, which it creates when constructed and releases in dispose.
 */
package com.ibm.ts.citi.plugin.hamlet.reportConfig;

import com.ibm.ts.citi.plugin.hamlet.visual.ImgUtil;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

import town.dataserver.blobdecoder.descriptor.DescriptorElement;

public class DescriptorTreeLabelProvider extends LabelProvider implements ITableLabelProvider, ILabelProvider {
	
	/**
	 * Each provider instance creates its own copies of these images, so they must be released
	 * through dispose when the viewer is done with it.
	 */
	private Image imgBox = ImgUtil.createImage("/icons/box.gif");
	private Image imgDescriptor = ImgUtil.createImage("/icons/descriptor.gif");
	private Image imgField = ImgUtil.createImage("/icons/descriptorfield.gif");
	
	/**
	 * Only column 0 carries an icon; every other column, and any other element type, gets null.
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		if (element instanceof DescriptorTreeCategories && columnIndex == 0) return imgBox;
		if (element instanceof DescriptorTreeElement && columnIndex == 0) return imgDescriptor;
		if (element instanceof DescriptorTreeElementField && columnIndex == 0) return imgField;
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		if (element instanceof DescriptorTreeCategories && columnIndex == 0) return ((DescriptorTreeCategories)element).getName();
		// For a descriptor element, columns 1 to 3 come from its control-field data rather than
		// from the tree wrapper.
		if (element instanceof DescriptorTreeElement) {
			DescriptorElement elem = ((DescriptorTreeElement)element).getDescriptorElement();
			if (columnIndex == 0) return ((DescriptorTreeElement)element).getName();
			if (columnIndex == 1) return elem.getControlFieldName();
			if (columnIndex == 2) return elem.getControlFieldCompare();
			if (columnIndex == 3) return elem.getControlFieldName();
		}
		if (element instanceof DescriptorTreeElementField && columnIndex == 0) return ((DescriptorTreeElementField)element).getName();
		// A field shows what ConfigTreeCellModifier edits: alternate parent, index, new name.
		if (element instanceof DescriptorTreeElementField && columnIndex == 1) return ((DescriptorTreeElementField)element).getAlternateParent();
		if (element instanceof DescriptorTreeElementField && columnIndex == 2) return ((DescriptorTreeElementField)element).getIndex();
		if (element instanceof DescriptorTreeElementField && columnIndex == 3) return ((DescriptorTreeElementField)element).getNewName();
		// Any type or column not matched above shows as an empty cell rather than null.
		return "";
	}
	
	public void dispose() {
		// The isDisposed checks make a second dispose call do nothing instead of freeing an image
		// twice.
		if (imgBox != null && !imgBox.isDisposed()) imgBox.dispose();
		if (imgDescriptor != null && !imgDescriptor.isDisposed()) imgDescriptor.dispose();
		if (imgField != null && !imgField.isDisposed()) imgField.dispose();
	}
}
