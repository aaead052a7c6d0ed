/*
 * Holds what getTags and getTagRange return: a tag count, the encoding name, the tag prefix and
 * the tag strings, with the array stored as given.
 */
package com.ibm.ts.snm.common.numbermanager;

import com.ibm.ts.snm.common.managers.ITagResponse;

/**
 * Tags given out for a request.
 */
public class TagResponse implements ITagResponse {

	/**
	 * When built by getTagRange, this is the count of all the request's tags, while tags holds
	 * only two.
	 */
	private final long quantity;
	private final String encodingFormat;
	private final String tagPrefix;
	private final String[] tags;

	public TagResponse(long quantity, String encodingFormat, String tagPrefix, String[] tags) {
		this.quantity = quantity;
		this.encodingFormat = encodingFormat;
		this.tagPrefix = tagPrefix;
		this.tags = tags;
	}

	public long getQuantity() {
		return quantity;
	}

	public String getEncodingFormat() {
		return encodingFormat;
	}

	public String getTagPrefix() {
		return tagPrefix;
	}

	public String[] getTags() {
		return tags;
	}
}
