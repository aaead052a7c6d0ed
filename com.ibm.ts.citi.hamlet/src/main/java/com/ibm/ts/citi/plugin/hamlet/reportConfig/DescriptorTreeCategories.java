package com.ibm.ts.citi.plugin.hamlet.reportConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the report configuration tree that groups the descriptor elements of one blob ID.
 */
public class DescriptorTreeCategories {

	private String name;
	private List<DescriptorTreeElement> elements = new ArrayList<DescriptorTreeElement>();

	public DescriptorTreeCategories(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<DescriptorTreeElement> getElements() {
		return elements;
	}
}
