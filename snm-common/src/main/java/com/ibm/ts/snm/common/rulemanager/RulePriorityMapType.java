// The rule engine's rule-name to priority pair (project logic; its class is missing from the checkout).
package com.ibm.ts.snm.common.rulemanager;

public class RulePriorityMapType implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String ruleName;
	private int priority;

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

}
