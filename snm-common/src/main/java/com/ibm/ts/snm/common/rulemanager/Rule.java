/*
 * Holds the settings of one ID allocation rule as plain fields with getters and setters, and adds
 * no logic of its own. Every int field starts at -1, the string fields at null, and the
 * system-wide flag at false, until a setter replaces them. Because the class implements Cloneable,
 * clone returns a field-by-field copy.
 */
package com.ibm.ts.snm.common.rulemanager;

/**
 * Rule Class:  Represents an ID allocation rule
 *
 */
public class Rule implements Cloneable {

	/**
	 * The -1 here and in the other int fields, and null in the string fields, mean the value has
	 * not been set; no setter rejects any value.
	 */
	private int rule_id = -1;
	private String rule_name = null;
	private int resource_id = -1;
	private int allocation_type = -1;
	private int allocation_strategy = -1;
	private int idtype = -1;
	private String encoding_type = null;
	private int rule_type = -1;
	/**
	 * The start and end IDs are kept as strings exactly as given; nothing here parses them or
	 * checks one against the other.
	 */
	private String start_id = null;
	private String end_id = null;
	private int priority = -1;
	
	// the flag to check if the rule is for system wide
	private boolean isSysWideRule = false;
	
	public int getPriority() {
		return this.priority;
	}
	
	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getAllocation_strategy() {
		return this.allocation_strategy;
	}

	public void setAllocation_strategy(int allocation_strategy) {
		this.allocation_strategy = allocation_strategy;
	}


	public int getAllocation_type() {
		return this.allocation_type;
	}

	public void setAllocation_type(int allocation_type) {
		this.allocation_type = allocation_type;
	}
  
    public String getEncoding_type() {
		return this.encoding_type;
	}

	public void setEncoding_type(String encoding_type) {
		this.encoding_type = encoding_type;
	}

	public String getEnd_id() {
		return this.end_id;
	}

	public void setEnd_id(String end_id) {
		this.end_id = end_id;
	}

	public int getIdtype() {
		return this.idtype;
	}

	public void setIdtype(int idtype) {
		this.idtype = idtype;
	}

	public int getResource_id() {
		return this.resource_id;
	}

	public void setResource_id(int resource_id) {
		this.resource_id = resource_id;
	}

	public String getRule_name() {
		return this.rule_name;
	}

	public void setRule_name(String rule_name) {
		this.rule_name = rule_name;
	}

	public int getRule_type() {
		return this.rule_type;
	}

	public void setRule_type(int rule_type) {
		this.rule_type = rule_type;
	}


	public String getStart_id() {
		return this.start_id;
	}

	public void setStart_id(String start_id) {
		this.start_id = start_id;
	}
	 
	public int getRule_id() {
		return this.rule_id;
	}

	public void setRule_id(int rule_id) {
		this.rule_id = rule_id;
	}

	/**
	 * @return Returns the isSysWideRule.
	 */
	public boolean isSysWideRule() {
		return isSysWideRule;
	}

	/**
	 * @param isSysWideRule The isSysWideRule to set.
	 */
	public void setSysWideRule(boolean isSysWideRule) {
		this.isSysWideRule = isSysWideRule;
	}
	
	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {		
		// Object.clone copies each field. Since every field is a primitive or an immutable String,
		// the copy shares no mutable state, so calling setters on it leaves the original
		// unchanged. The Cloneable declaration keeps this call from throwing.
		return super.clone();
	}
}
