package com.ibm.ts.snm.common.managers;

/**
 * The tags of a request; for a range, tags holds the first and the last.
 */
public interface ITagResponse {

	long getQuantity();

	String getEncodingFormat();

	String getTagPrefix();

	String[] getTags();
}
