/*
 * Audits an update of one rule given in one of two forms: an end-range update carrying priority
 * and end range, or an attributes update carrying a new name and other attribute changes. Each
 * constructor sets only its own update object and leaves the other null. transformToMessageImpl
 * writes the rule name, then the non-null values of whichever update is present.
 */
package com.ibm.ts.snm.common.audit.rule;

import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.AbstractSNMAuditEvent;
import com.ibm.ts.snm.common.jaxrpc.rule.AttributesUpdateType;
import com.ibm.ts.snm.common.jaxrpc.rule.EndRangeUpdateType;

/**
 * Updating a single rule
 */
public class UpdateRuleEvent extends AbstractSNMAuditEvent {
	
	private String ruleName;
	/**
	 * At most one of these two is non-null, chosen by the constructor used.
	 */
	private EndRangeUpdateType endUpdate;
	private AttributesUpdateType attrUpdate;
	
	public UpdateRuleEvent(SecurityContext user, String ruleName, EndRangeUpdateType updateType) {
		super(user);
		this.ruleName = ruleName;
		this.endUpdate = updateType;
	}

	public UpdateRuleEvent(SecurityContext user, String ruleName, AttributesUpdateType updateType) {
		super(user);
		this.ruleName = ruleName;
		this.attrUpdate = updateType;
	}

	@Override
	protected void transformToMessageImpl(IPublishMessage message) {
		super.transformToMessageImpl(message);
		message.setValue("ruleName", ruleName);
		if (endUpdate != null) {
			if (endUpdate.getPriority() != null) {
				message.setValue("priority", endUpdate.getPriority().toString());
			}
			if (endUpdate.getEndRange() != null) {
				// endRange can come from either branch and is written under the same key in both.
				message.setValue("endRange", endUpdate.getEndRange());
			}
		}
		if (attrUpdate != null) {
			// The getter is named new_rule_name, but the value is written under the key
			// "newRuleName".
			if (attrUpdate.getNew_rule_name() != null) {
				message.setValue("newRuleName", attrUpdate.getNew_rule_name());
			}
			if (attrUpdate.getResourceName() != null) {
				message.setValue("resourceName", attrUpdate.getResourceName());
			}
			if (attrUpdate.getEncodingFormat() != null) {
				message.setValue("encodingFormat", attrUpdate.getEncodingFormat());
			}
			if (attrUpdate.getIdType() != null) {
				message.setValue("idType", attrUpdate.getIdType());
			}
			if (attrUpdate.getAllocationType() != null) {
				message.setValue("allocationType", attrUpdate.getAllocationType());
			}
			if (attrUpdate.getAllocationStrategy() != null) {
				message.setValue("allocationStrategy", attrUpdate.getAllocationStrategy());
			}
			if (attrUpdate.getStartRange() != null) {
				message.setValue("startRange", attrUpdate.getStartRange());
			}
			if (attrUpdate.getEndRange() != null) {
				message.setValue("endRange", attrUpdate.getEndRange());
			}
		}
	}

}
