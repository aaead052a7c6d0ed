/*
 * Holds the fixed string identifiers for built-in validation rules, the rules engine and its
 * filter evaluator, the validation, parser, handler and service policies with their managers, the
 * parser kinds, the event handlers and the schema-directory strategy. Each value is a dotted name
 * under a prefix for its kind, such as "com.ibm.ts.rules." or "com.ibm.ts.handlers.". As interface
 * fields they are implicitly public, static and final, and implementing classes can use them
 * unqualified. No code here checks the values for uniqueness.
 */
package com.ibm.ts.engine.configure;

/**
 * Identifiers for rules, policies and handlers internally built-in to Traceability Server
 * 
 *
 *
 */
public interface IDConstants {

	// Rules included in Traceability Server
	public static final String ID_FOR_ACTION_RULE = "com.ibm.ts.rules.action";
	public static final String ID_FOR_BUSINESS_LOCATION_RULE = "com.ibm.ts.rules.businessLocation";
	public static final String ID_FOR_BUSINESS_STEP_RULE = "com.ibm.ts.rules.businessStep";
	public static final String ID_FOR_BUSINESS_TRANSACTION_TYPE_RULE = "com.ibm.ts.rules.businessTransactionType";
	public static final String ID_FOR_CHILD_EPC_RULE = "com.ibm.ts.rules.childEPC";
	public static final String ID_FOR_DISPOSITION_RULE = "com.ibm.ts.rules.disposition";
	/**
	 * The value is spelled "ePCList", unlike the constant name's casing. String equality in Java
	 * is case-sensitive, so any configuration that refers to this rule must use the exact casing.
	 */
	public static final String ID_FOR_EPC_LIST_RULE = "com.ibm.ts.rules.ePCList";
	/**
	 * The constant name says valid event time, but the value ends in "eventTime" with no "valid".
	 */
	public static final String ID_FOR_VALID_EVENT_TIME_RULE = "com.ibm.ts.rules.eventTime";
	public static final String ID_FOR_ILLEGAL_BUSINESS_STEP_AT_LOCATION_RULE = "com.ibm.ts.rules.illegalBusinessStepAtLocation";
	public static final String ID_FOR_ILLEGAL_BUSINESS_STEP_AT_READ_POINT_RULE	= "com.ibm.ts.rules.illegalBusinessStepAtReadPoint";
	public static final String ID_FOR_ILLEGAL_DISPOSITION_AT_BUSINESS_LOCATION_RULE = "com.ibm.ts.rules.illegalDispositionAtBusinessLocation";
	public static final String ID_FOR_ILLEGAL_DISPOSITION_AT_READ_POINT_RULE = "com.ibm.ts.rules.illegalDispositionAtReadPoint";
	public static final String ID_FOR_MULTIPLE_PARENTS_RULE	= "com.ibm.ts.rules.multipleParents";
	public static final String ID_FOR_OBJECT_CLASS_RULE	= "com.ibm.ts.rules.objectClass";
	public static final String ID_FOR_ORPHANED_CHILD_RULE = "com.ibm.ts.rules.orphanedChild";
	public static final String ID_FOR_PARENT_EPC_RULE = "com.ibm.ts.rules.parentEPC";
	public static final String ID_FOR_READ_POINT_RULE = "com.ibm.ts.rules.readPoint";
	/**
	 * These two constants lack the "_RULE" suffix, yet their values sit under the
	 * "com.ibm.ts.rules." prefix like the other rule ids.
	 */
	public static final String ID_FOR_ILLEGAL_ACTION_COMMISSIONED_EPC = "com.ibm.ts.rules.illegalActionOnCommissionedEPC";
	public static final String ID_FOR_ILLEGAL_ACTION_DECOMMISSIONED_EPC = "com.ibm.ts.rules.illegalActionOnDecommissionedEPC";
	
	public static final String ID_FOR_BUSINESS_TRANSACTION_EPC_RULE = "com.ibm.ts.rules.businessTransactionEPC";
    public static final String ID_FOR_SOURCE_ID_RULE = "com.ibm.ts.rules.sourceID";

	// Rules engines included in Traceability Server
	public static final String ID_RULES_ENGINE = "com.ibm.ts.rules.engines.default";

	// Rule filter evaluator
	public static final String ID_RULE_FILTER_EVALUATOR = "com.ibm.ts.rules.filter.evaluator";

	// Validation policy ids
	public static final String ID_VALIDATION_POLICY = "com.ibm.ts.policies.validation";
	/**
	 * Each manager id is its policy id with ".manager" appended; the parser and service pairs
	 * below follow the same pattern.
	 */
	public static final String ID_VALIDATION_POLICY_MGR = "com.ibm.ts.policies.validation.manager";
	/**
	 * This is a rule id under the "com.ibm.ts.rules." prefix, although it is declared among the
	 * validation policy ids.
	 */
	public static final String ID_FOR_EVENTS_IN_ORDER_RULE = "com.ibm.ts.rules.eventsInOrder";

    // Additional rules

    public static final String ID_FOR_CONTAINMENT_CYCLES_RULE = "com.ibm.ts.rules.containmentCycles";
    /**
     * These later rule ids share the same "com.ibm.ts.rules." prefix as the first group.
     */
    public static final String ID_FOR_EXTENSION_VALUE_RULE = "com.ibm.ts.rules.extensionValue";
    public static final String ID_FOR_PRODUCT_CODE_RULE = "com.ibm.ts.rules.productCode";
    public static final String ID_FOR_ASSET_TYPE_RULE = "com.ibm.ts.rules.assetType";
    public static final String ID_FOR_PACKAGE_TYPE_RULE = "com.ibm.ts.rules.packageType";
    public static final String ID_FOR_EXPIRATION_DATE_RULE = "com.ibm.ts.rules.expirationDate";
    public static final String ID_FOR_LOT_RULE = "com.ibm.ts.rules.lot";

	// Parser policy ids
	public static final String ID_PARSER_POLICY_MGR = "com.ibm.ts.policies.parser.manager";
	public static final String ID_PARSER_POLICY = "com.ibm.ts.policies.parser";
	
	/**
	 * The parser ids use the "com.ibm.ts.parser." prefix rather than the policies prefix that the
	 * parser policy ids use.
	 */
	public static final String ID_STREAMING_PARSER = "com.ibm.ts.parser.streaming";
	public static final String ID_DOM_PARSER = "com.ibm.ts.parser.dom";
	
	// Handler policy ids
	public static final String ID_HANDLER_POLICY_MGR = "com.ibm.ts.policies.handler.manager";
	// Service policy ids
	public static final String ID_SERVICE_POLICY_MGR = "com.ibm.ts.policies.service.manager";
	public static final String ID_SERVICE_POLICY = "com.ibm.ts.policies.service";
	/**
	 * This value begins with the full service policy id string followed by ".provider".
	 */
	public static final String ID_SERVICE_PROVIDER = "com.ibm.ts.policies.service.provider";

	// Handler ids
	public static final String ID_EVENT_PERSISTENCE_HANDLER = "com.ibm.ts.handlers.persistence";
	/**
	 * The handler ids in this group and the lot-update id at the end all share the
	 * "com.ibm.ts.handlers." prefix.
	 */
	public static final String ID_FAILED_EVENT_HANDLER = "com.ibm.ts.handlers.failedEvents";
	public static final String ID_ALERTS_HANDLER = "com.ibm.ts.handlers.alerts";
	public static final String ID_VALIDATION_HANDLER = "com.ibm.ts.handlers.validation";
	public static final String ID_RESPONSE_NOTIFICATION_HANDLER = "com.ibm.ts.handlers.responseNotification";
    public static final String ID_RCM_UPDATE_HANDLER = "com.ibm.ts.handlers.rcmUpdate";
    public static final String ID_TNT_UPDATE_HANDLER = "com.ibm.ts.handlers.tntUpdate";
	public static final String ID_UUID_HANDLER = "com.ibm.ts.handlers.uuid";

	public static final String ID_HANDLER_POLICY = "com.ibm.ts.policies.handler";
	/**
	 * The value uses the prefix "com.ibm.ts.policy.internal", with singular "policy", so it does
	 * not begin with the "com.ibm.ts.policies." prefix that the other policy ids share.
	 */
	public static final String ID_INTERNAL_HANDLER_POLICY_MGR = "com.ibm.ts.policy.internal.handlerPolicyMgr";

	// Schema Directory Strategy
	public static final String ID_SCHEMA_DIRECTORY_STRATEGY = "com.ibm.ts.parser.policies.schemas";

	/**
	 * This handler id stands apart from the handler group above but uses the same
	 * "com.ibm.ts.handlers." prefix.
	 */
	public static final String ID_LOT_UPDATE_HANDLER = "com.ibm.ts.handlers.lotUpdate";
}
