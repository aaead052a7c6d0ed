package com.ibm.ts.snm.common.numbermanager;

import com.ibm.ts.snm.common.managers.ITagFamily;
import com.ibm.ts.snm.common.managers.ITagManager;
import com.ibm.ts.snm.common.managers.ITagRequest;

/**
 * The tag encodings of the resource kinds; they share the number manager.
 */
public class TagFamily implements ITagFamily {

	public ITagRequest getTagRequest(String encoding) {
		return new TagRequest();
	}

	public ITagManager getTagManager() {
		return NumberManager.getInstance();
	}
}
