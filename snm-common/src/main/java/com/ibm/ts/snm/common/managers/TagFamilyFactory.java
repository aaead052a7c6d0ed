package com.ibm.ts.snm.common.managers;

import com.ibm.ts.snm.common.numbermanager.TagFamily;

/**
 * Gives the tag family of an encoding format. SGTIN, SSCC and GRAI formats share one family, as
 * they share the number manager, which refuses the requests of a format it does not know.
 */
public class TagFamilyFactory {

	private static final TagFamilyFactory instance = new TagFamilyFactory();

	private final ITagFamily family = new TagFamily();

	public static TagFamilyFactory getInstance() {
		return instance;
	}

	/** @return the family of an encoding format */
	public ITagFamily getTagFamily(String encoding) {
		return family;
	}
}
