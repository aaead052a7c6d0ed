package com.ibm.ts.snm.common.numbermanager;

import com.ibm.ts.snm.common.managers.ITagFamily;
import com.ibm.ts.snm.common.managers.ITagManager;
import com.ibm.ts.snm.common.managers.ITagRequest;

/**
 * The tag encodings of one resource kind; they share the number manager.
 */
public class TagFamily implements ITagFamily {

	private final String kind;

	public TagFamily(String kind) {
		this.kind = kind;
	}

	public ITagRequest getTagRequest(String encoding) {
		return new TagRequest();
	}

	public ITagManager getTagManager() {
		return NumberManager.getInstance();
	}

	public String getKind() {
		return kind;
	}
}
