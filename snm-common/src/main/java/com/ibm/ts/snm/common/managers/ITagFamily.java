package com.ibm.ts.snm.common.managers;

/**
 * The tag encodings of one kind of resource (SGTIN, SSCC or GRAI).
 */
public interface ITagFamily {

	ITagRequest getTagRequest(String encoding);

	ITagManager getTagManager();
}
