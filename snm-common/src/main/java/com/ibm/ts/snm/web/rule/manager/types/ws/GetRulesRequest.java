/*
 * Carries getRules filters together with sort and paging values. The filter list is reachable only
 * through its lazy getter, while the four scalar fields have plain accessors. Elements are written
 * in propOrder, so count comes between sortAttrib and sortOrder and start comes last.
 */
package com.ibm.ts.snm.web.rule.manager.types.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Request of getRules: filters plus sorting and paging.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetRulesRequest", propOrder = { "ruleFilter", "sortAttrib", "count", "sortOrder", "start" })
public class GetRulesRequest
{
  // Filled directly by JAXB, or by callers through the list the getter returns.
  protected List<RuleFilter> ruleFilter;
  protected String sortAttrib;
  // count, sortOrder and start are boxed, so each one stays null when the request leaves it out;
  // this class sets no default for paging or sorting.
  protected Integer count;
  protected Integer sortOrder;
  protected Integer start;

  /** The live list: add to it to send entries. */
  public List<RuleFilter> getRuleFilter()
  {
    // Created on first call, so callers never see null, and an empty list means no filters.
    if (ruleFilter == null)
      ruleFilter = new ArrayList<RuleFilter>();
    return ruleFilter;
  }

  public String getSortAttrib()
  {
    return sortAttrib;
  }

  public void setSortAttrib(String value)
  {
    this.sortAttrib = value;
  }

  public Integer getCount()
  {
    return count;
  }

  public void setCount(Integer value)
  {
    this.count = value;
  }

  public Integer getSortOrder()
  {
    return sortOrder;
  }

  public void setSortOrder(Integer value)
  {
    this.sortOrder = value;
  }

  public Integer getStart()
  {
    return start;
  }

  public void setStart(Integer value)
  {
    this.start = value;
  }
}
