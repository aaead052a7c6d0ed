package com.ibm.ts.snm.common.model;

/**
 * A policy: its name, the group of users it is for and the names of the rules it gives them.
 */
public class PolicyBean {

	private String policyName;
	private String groupName;
	private String[] ruleNames;

	public String getPolicyName() {
		return policyName;
	}

	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String[] getRuleNames() {
		return ruleNames;
	}

	public void setRuleNames(String[] ruleNames) {
		this.ruleNames = ruleNames;
	}
}
