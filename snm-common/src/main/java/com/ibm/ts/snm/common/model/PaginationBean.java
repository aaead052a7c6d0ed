package com.ibm.ts.snm.common.model;

import java.util.List;

/**
 * Sorting and paging of a list request: sort attribute URN, sort order "ASC" or "DESC", the
 * 1-based start and the most entries to return. Unset values leave the list unsorted or whole.
 */
public class PaginationBean {

	private String sort_attrib;
	private Integer count;
	private String sort_order = "ASC";
	private Integer start;

	public void setSort_attrib(String sort_attrib) {
		this.sort_attrib = sort_attrib;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setSort_order(String sort_order) {
		this.sort_order = sort_order;
	}

	public void setStart(Integer start) {
		this.start = start;
	}

	/** @return the page of an already sorted list */
	public <T> List<T> page(List<T> sorted) {
		int from = Math.min(start == null ? 0 : start - 1, sorted.size());
		int to = count == null ? sorted.size() : (int) Math.min((long) from + count, sorted.size());
		return sorted.subList(from, to);
	}

	/**
	 * @param columns sort attribute URN suffixes and their columns, in pairs
	 * @return the ORDER BY clause for the sort attribute (by the first column when unset)
	 */
	public String orderBy(String... columns) {
		String column = columns[1];
		for (int i = 0; i < columns.length; i += 2) {
			if (("urn:ibm:ts:SerialNumberManagement:" + columns[i]).equalsIgnoreCase(sort_attrib)) {
				column = columns[i + 1];
			}
		}
		return " ORDER BY " + column + ("DESC".equals(sort_order) ? " DESC" : " ASC");
	}
}
