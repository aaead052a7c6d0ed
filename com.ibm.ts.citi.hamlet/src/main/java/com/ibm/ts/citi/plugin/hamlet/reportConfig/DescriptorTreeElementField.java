package com.ibm.ts.citi.plugin.hamlet.reportConfig;

/**
 * A field of an event as a report names it: the event element's name, the event it is read from
 * (its parent) or, when the dump lacks that event, from the alternate parent, the index of the
 * value in the element's value list, and the new name the report gives its column.
 */
public class DescriptorTreeElementField {

	private DescriptorTreeElement parent;
	private String name;
	private String alternateParent = "";
	private String index = "0";
	private String newName = "";

	public DescriptorTreeElementField(DescriptorTreeElement parent, String name) {
		this.parent = parent;
		this.name = name;
	}

	public DescriptorTreeElement getParent() {
		return parent;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlternateParent() {
		return alternateParent;
	}

	public void setAlternateParent(String alternateParent) {
		this.alternateParent = alternateParent;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getNewName() {
		return newName;
	}

	public void setNewName(String newName) {
		this.newName = newName;
	}
}
