package com.ibm.ts.snm.common.managers;

import com.ibm.ts.snm.common.model.ResourceManager;
import com.ibm.ts.snm.common.numbermanager.TagFamily;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives the tag family (SGTIN, SSCC or GRAI) of an encoding format.
 */
public class TagFamilyFactory {

	private static final TagFamilyFactory instance = new TagFamilyFactory();

	private final Map<String, ITagFamily> families = new HashMap<String, ITagFamily>();

	public static TagFamilyFactory getInstance() {
		return instance;
	}

	/** @return the family of an encoding format; formats of no family share one whose requests are refused */
	public synchronized ITagFamily getTagFamily(String encoding) {
		String kind = encoding == null ? "" : ResourceManager.kindOf(encoding);
		ITagFamily family = families.get(kind);
		if (family == null) {
			family = new TagFamily(kind);
			families.put(kind, family);
		}
		return family;
	}
}
