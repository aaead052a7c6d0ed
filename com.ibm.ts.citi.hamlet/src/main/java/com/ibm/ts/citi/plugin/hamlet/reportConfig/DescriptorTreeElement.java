/*
 * Wraps one descriptor element as a node of the report configuration tree, taking its name from
 * that element and holding the fields chosen for it.
 */
package com.ibm.ts.citi.plugin.hamlet.reportConfig;

import java.util.ArrayList;
import java.util.List;

import town.dataserver.blobdecoder.descriptor.DescriptorElement;

/**
 * A descriptor element (an event) in the report configuration tree, with its fields.
 */
public class DescriptorTreeElement {

	/**
	 * Must not be null, since getName reads the name from it.
	 */
	private DescriptorElement descriptorElement;
	private List<DescriptorTreeElementField> fields = new ArrayList<DescriptorTreeElementField>();

	public DescriptorTreeElement(DescriptorElement descriptorElement) {
		this.descriptorElement = descriptorElement;
	}

	public String getName() {
		return descriptorElement.getName();
	}

	public DescriptorElement getDescriptorElement() {
		return descriptorElement;
	}

	/**
	 * Returns the list itself, so callers add and remove fields in place.
	 */
	public List<DescriptorTreeElementField> getFields() {
		return fields;
	}
}
