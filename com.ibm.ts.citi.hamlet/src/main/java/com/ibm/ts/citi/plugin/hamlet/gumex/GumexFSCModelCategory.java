package com.ibm.ts.citi.plugin.hamlet.gumex;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A drive family of the FSC database, e.g. name "LTO6-3580" with the section prefix "E3I4", and the
 * codes read for it.
 */
public class GumexFSCModelCategory extends GumexFSCModel {

	public String categoryName;
	public String catPrefix;
	private List<GumexFSCModelFSCEntry> elements = new ArrayList<GumexFSCModelFSCEntry>();

	public GumexFSCModelCategory(String name, String prefix) {
		this.categoryName = name;
		this.catPrefix = prefix;
	}

	public void addElement(GumexFSCModelFSCEntry entry) {
		elements.add(entry);
	}

	public Object[] getElements() {
		return elements.toArray();
	}

	/** orders the codes alphabetically */
	@Override
	public void sort() {
		elements.sort(Comparator.comparing((GumexFSCModelFSCEntry e) -> e.fsc));
	}
}
