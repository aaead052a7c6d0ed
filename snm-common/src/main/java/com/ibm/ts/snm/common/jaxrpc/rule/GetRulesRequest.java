/*
 * Holds the filters, sorting and paging of one getRules call. The example sets the filter array,
 * sort_attrib and sort_order, and leaves count and start null.
 */
package com.ibm.ts.snm.common.jaxrpc.rule;

/**
 * Request of getRules: filters plus sorting and paging.
 */
public class GetRulesRequest implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;
	private RuleFilter[] ruleFilter;
	private String sort_attrib;
	/**
	 * count, sort_order and start are boxed Integers, so each can stay null when a caller does not
	 * set it.
	 */
	private Integer count;
	private Integer sort_order;
	private Integer start;

	public RuleFilter[] getRuleFilter()
	{
		return ruleFilter;
	}

	public void setRuleFilter(RuleFilter[] ruleFilter)
	{
		this.ruleFilter = ruleFilter;
	}

	public String getSort_attrib()
	{
		return sort_attrib;
	}

	public void setSort_attrib(String sort_attrib)
	{
		this.sort_attrib = sort_attrib;
	}

	public Integer getCount()
	{
		return count;
	}

	public void setCount(Integer count)
	{
		this.count = count;
	}

	public Integer getSort_order()
	{
		return sort_order;
	}

	public void setSort_order(Integer sort_order)
	{
		this.sort_order = sort_order;
	}

	public Integer getStart()
	{
		return start;
	}

	public void setStart(Integer start)
	{
		this.start = start;
	}
}
