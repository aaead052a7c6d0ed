/*
 * Serves each rule endpoint call in a fixed sequence: the API check in SNMUtils, an audit event
 * when auditing is on, then the rule work through RulesManager on the connection DatasourceFactory
 * opens. createEngineRule turns a web-service rule into the stored form and is shared by
 * createRule and importRules. Both update entry points funnel into updateRule, and getRules and
 * getRulePriorities both read through readRules. The calls that open their own connection to write
 * commit only after every step succeeded, and their finally calls abortTransaction and
 * closeConnection on every exit. An ImplementationException, including each database failure that
 * databaseFailure converts, is audited and logged once by the outer catch and then rethrown.
 */
package com.ibm.ts.snm.common.port.delegates;

import com.ibm.rfidic.audit.AuditManager;
import com.ibm.rfidic.messages.RFIDICMessages;
import com.ibm.rfidic.utils.db.DatabaseException;
import com.ibm.rfidic.utils.db.DatasourceFactory;
import com.ibm.rfidic.utils.db.RFIDICDataSource;
import com.ibm.rfidic.utils.logger.Logger;
import com.ibm.rfidic.utils.messages.IMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.SNMAuditHelper;
import com.ibm.ts.snm.common.audit.rule.CreateRuleEvent;
import com.ibm.ts.snm.common.audit.rule.DeleteRulesEvent;
import com.ibm.ts.snm.common.audit.rule.ExportRuleEvent;
import com.ibm.ts.snm.common.audit.rule.GetRulePrioritiesEvent;
import com.ibm.ts.snm.common.audit.rule.GetRulesEvent;
import com.ibm.ts.snm.common.audit.rule.ImportRulesEvent;
import com.ibm.ts.snm.common.audit.rule.SetRulePrioritiesEvent;
import com.ibm.ts.snm.common.audit.rule.UpdateRuleEvent;
import com.ibm.ts.snm.common.encoding.EPCScheme;
import com.ibm.ts.snm.common.jaxrpc.exception.DeleteFailureException;
import com.ibm.ts.snm.common.jaxrpc.exception.DuplicateRuleNameException;
import com.ibm.ts.snm.common.jaxrpc.exception.EncodingTypeNotSupportedException;
import com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException;
import com.ibm.ts.snm.common.jaxrpc.exception.ImportRuleFailureException;
import com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException;
import com.ibm.ts.snm.common.jaxrpc.exception.ResourceNotFoundException;
import com.ibm.ts.snm.common.jaxrpc.exception.RuleNotFoundException;
import com.ibm.ts.snm.common.jaxrpc.exception.RuleValidationException;
import com.ibm.ts.snm.common.jaxrpc.exception.SerialIDException;
import com.ibm.ts.snm.common.jaxrpc.rule.AttributesUpdateType;
import com.ibm.ts.snm.common.jaxrpc.rule.EndRangeUpdateType;
import com.ibm.ts.snm.common.jaxrpc.rule.IdClassType;
import com.ibm.ts.snm.common.jaxrpc.rule.RangeType;
import com.ibm.ts.snm.common.jaxrpc.rule.RuleType;
import com.ibm.ts.snm.common.model.PaginationBean;
import com.ibm.ts.snm.common.rulemanager.Rule;
import com.ibm.ts.snm.common.rulemanager.RuleFilter;
import com.ibm.ts.snm.common.rulemanager.RulePriorityMapType;
import com.ibm.ts.snm.common.rulemanager.RulesManager;
import com.ibm.ts.snm.common.utils.RuleManagerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Delegate of the rule manager endpoints (JAX-RPC and JAX-WS): rules tell from which range of
 * which resource serial numbers are given out, in which tag encoding, and how. Each call checks
 * the API, publishes its audit event, opens the thread's data source, commits what it wrote and
 * closes it; a failure rolls back.
 */
public class RuleManagerPortDelegate {

	/**
	 * Used only by databaseFailure and importFailure.
	 */
	private static final Logger logger = Logger.getLogger(RuleManagerPortDelegate.class);

	/** A rule's defaults on create: allocation rule, basic strategy, priority 0. */
	public static void createRule(SecurityContext user, RuleType rule) throws EncodingTypeNotSupportedException,
			RuleValidationException, ResourceNotFoundException, RequestValidationException, DuplicateRuleNameException,
			ImplementationException {
		// Runs before any try, so a wrongly configured serial ID type is rejected before an audit
		// event is published and without passing through the audit helper in the outer catch.
		SNMUtils.checkAPIInUseIsCorrect();
		if (AuditManager.isAuditingEnabled()) {
			new CreateRuleEvent(user, rule).publish();
		}
		// The outer try exists only to audit and log an ImplementationException, whether it came
		// from the inner catch or straight from the rule conversion or from RulesManager.
		try {
			try {
				RFIDICDataSource ds = DatasourceFactory.getConnection();
				// Converting inside the try means a bad rule fails after the connection is opened,
				// so finally still closes it.
				List<Rule> rules = Collections.singletonList(createEngineRule(rule));
				new RulesManager().createRule(rules);
				// Commit is the last step; any exception before it leaves the insert uncommitted
				// for abortTransaction in finally.
				ds.commit();
			} catch (DatabaseException e) {
				throw databaseFailure(e);
			} finally {
				// abortTransaction runs after a successful commit too, since finally runs on every
				// exit.
				RuleManagerUtils.abortTransaction();
				RuleManagerUtils.closeConnection();
			}
		} catch (ImplementationException e) {
			SNMAuditHelper.auditAndLogSerialIDException(e);
			throw e;
		}
	}

	/**
	 * @return the engine rule of a web-service rule, with its URNs as codes and its resource as id
	 */
	public static Rule createEngineRule(RuleType ruleType) throws RequestValidationException,
			EncodingTypeNotSupportedException, ResourceNotFoundException, ImplementationException {
		// A null, empty or blank name such as "  " is handed to createRequestValidationException
		// with message 46040, before the encoding is looked at.
		if (ruleType.getRuleName() == null || ruleType.getRuleName().trim().isEmpty()) {
			RuleManagerUtils.createRequestValidationException(46040);
		}
		// An encoding name that EPCScheme does not know yields null, reported as
		// EncodingTypeNotSupportedException 45015 with that name; the stored encoding is the
		// scheme's own name, not the caller's spelling.
		EPCScheme scheme = EPCScheme.forName(ruleType.getEncodingFormat());
		if (scheme == null) {
			IMessage message = RFIDICMessages.getMessage(45015, ruleType.getEncodingFormat());
			throw new EncodingTypeNotSupportedException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
		}
		Rule rule = new Rule();
		rule.setRule_name(ruleType.getRuleName());
		// The second argument is true at each conversion helper here and false in updateRule,
		// where a null value never reaches the call.
		rule.setRule_type(RuleManagerUtils.getRuleTypeCode(ruleType.getRuleType(), true));
		rule.setEncoding_type(scheme.getName());
		rule.setPriority(RuleManagerUtils.getRulePriority(ruleType.getPriority(), true));
		// A missing id class is replaced by an empty one so the three getters below need no null
		// check.
		IdClassType idClass = ruleType.getIdClass() == null ? new IdClassType() : ruleType.getIdClass();
		rule.setIdtype(RuleManagerUtils.getRuleIdTypeCode(idClass.getIdType()));
		// Only rule type code 1 passes false; validate in RulesManager accepts a negative
		// allocation type only for that rule type, so for example type 2 with code -1 is rejected
		// later.
		rule.setAllocation_type(RuleManagerUtils.getRuleAllocationTypeCode(idClass.getAllocationType(), rule.getRule_type() != 1));
		rule.setAllocation_strategy(RuleManagerUtils.getRuleAllocationStrategyCode(idClass.getAllocationStrategy(), true));
		// Only a RangeType space sets start and end ids; any other space definition leaves them as
		// a new Rule has them.
		if (ruleType.getSpaceDefinition() instanceof RangeType) {
			rule.setStart_id(((RangeType) ruleType.getSpaceDefinition()).getStartRange());
			rule.setEnd_id(((RangeType) ruleType.getSpaceDefinition()).getEndRange());
		}
		rule.setResource_id(RuleManagerUtils.getResourceId(ruleType.getResourceName()));
		// A negative resource id marks a resource name that was not resolved and is reported with
		// message 46045 and the rule name.
		if (rule.getResource_id() < 0) {
			RuleManagerUtils.createRequestValidationException(46045, ruleType.getRuleName());
		}
		return rule;
	}

	public static void updateRuleEndRange(SecurityContext user, String ruleName, EndRangeUpdateType update)
			throws RuleValidationException, RuleNotFoundException, ImplementationException {
		SNMUtils.checkAPIInUseIsCorrect();
		if (AuditManager.isAuditingEnabled()) {
			new UpdateRuleEvent(user, ruleName, update).publish();
		}
		// Copies just priority and end range so updateRule, which changes only the non-null
		// fields, leaves every other stored field unchanged.
		AttributesUpdateType attributes = new AttributesUpdateType();
		attributes.setPriority(update.getPriority());
		attributes.setEndRange(update.getEndRange());
		updateRule(ruleName, attributes);
	}

	public static void updateRuleAttributes(SecurityContext user, String ruleName, AttributesUpdateType update)
			throws RuleValidationException, RuleNotFoundException, ImplementationException {
		SNMUtils.checkAPIInUseIsCorrect();
		if (AuditManager.isAuditingEnabled()) {
			new UpdateRuleEvent(user, ruleName, update).publish();
		}
		updateRule(ruleName, update);
	}

	/** Sets the fields the update gives; the rule must still be valid, its new name free. */
	private static void updateRule(String ruleName, AttributesUpdateType update)
			throws RuleValidationException, RuleNotFoundException, ImplementationException {
		try {
			try {
				RFIDICDataSource ds = DatasourceFactory.getConnection();
				RulesManager mgr = new RulesManager();
				// The stored rule is read first; the update changes its fields and writes it back
				// by rule id, which is what lets a rename work.
				Rule rule = mgr.getRule(ruleName);
				if (rule == null) {
					IMessage message = RFIDICMessages.getMessage(46043, ruleName);
					throw new RuleNotFoundException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
				}
				try {
					String newName = update.getNew_rule_name();
					// A new name equal to the current one is no rename and needs no uniqueness
					// check; a different one must be non-blank and unused, else message 46042
					// names it.
					if (newName != null && !newName.equals(ruleName)) {
						if (newName.trim().isEmpty() || mgr.getRule(newName) != null) {
							RuleManagerUtils.createRequestValidationException(46042, newName);
						}
						rule.setRule_name(newName);
					}
					if (update.getPriority() != null) {
						// Passing false here and below is fine because each call is reached only
						// when the field is non-null.
						rule.setPriority(RuleManagerUtils.getRulePriority(update.getPriority(), false));
					}
					if (update.getResourceName() != null) {
						rule.setResource_id(RuleManagerUtils.getResourceId(update.getResourceName()));
					}
					if (update.getEncodingFormat() != null) {
						// The encoding is only upper-cased here; whether EPCScheme knows it is
						// checked by validate before the write.
						rule.setEncoding_type(update.getEncodingFormat().toUpperCase());
					}
					if (update.getIdType() != null) {
						rule.setIdtype(RuleManagerUtils.getRuleIdTypeCode(update.getIdType()));
					}
					if (update.getAllocationType() != null) {
						rule.setAllocation_type(RuleManagerUtils.getRuleAllocationTypeCode(update.getAllocationType(), false));
					}
					if (update.getAllocationStrategy() != null) {
						rule.setAllocation_strategy(RuleManagerUtils.getRuleAllocationStrategyCode(update.getAllocationStrategy(), false));
					}
				} catch (RequestValidationException | ResourceNotFoundException e) {
					// Conversion failures become RuleValidationException with the same message,
					// description and suggestion, matching what this method declares.
					throw new RuleValidationException(e.getMessage(), e.getDescription(), e.getSuggestion());
				}
				// Range ids are plain strings needing no conversion, so they sit outside the
				// wrapping try.
				if (update.getStartRange() != null) {
					rule.setStart_id(update.getStartRange());
				}
				if (update.getEndRange() != null) {
					rule.setEnd_id(update.getEndRange());
				}
				// Validates the combined result, so a new end range is checked against the rule's
				// possibly new encoding and resource before updateRule writes anything.
				mgr.validate(rule);
				mgr.updateRule(rule);
				ds.commit();
			} catch (DatabaseException e) {
				throw databaseFailure(e);
			} finally {
				RuleManagerUtils.abortTransaction();
				RuleManagerUtils.closeConnection();
			}
		} catch (ImplementationException e) {
			SNMAuditHelper.auditAndLogSerialIDException(e);
			throw e;
		}
	}

	/** @return the rules the filters select as XML (ruleMgrTypes:rules) */
	public static String exportRules(SecurityContext user, List<RuleFilter> filters) throws ImplementationException {
		SNMUtils.checkAPIInUseIsCorrect();
		if (AuditManager.isAuditingEnabled()) {
			new ExportRuleEvent(user, filters).publish();
		}
		try {
			try {
				// The returned data source is not kept; the call opens the thread's data source
				// that RulesManager reads through, and closeConnection releases it in finally;
				// nothing is written, so there is no commit or abort.
				DatasourceFactory.getConnection();
				return RuleManagerUtils.getXMLResponse(new RulesManager().getRules(filters, new PaginationBean()));
			} catch (DatabaseException e) {
				throw databaseFailure(e);
			} catch (RequestValidationException e) {
				// A filter naming an unknown URN is reported as ImplementationException because
				// this method declares no RequestValidationException.
				throw new ImplementationException(e.getMessage(), e.getDescription(), e.getSuggestion());
			} catch (ResourceNotFoundException e) {
				// no rule can be on an unknown resource
				return RuleManagerUtils.getXMLResponse(null);
			} finally {
				RuleManagerUtils.closeConnection();
			}
		} catch (ImplementationException e) {
			SNMAuditHelper.auditAndLogSerialIDException(e);
			throw e;
		}
	}

	/** Stores all the rules or, when one of them fails, none. */
	public static void importRules(SecurityContext user, List<RuleType> ruleTypes) throws ImplementationException,
			ImportRuleFailureException, EncodingTypeNotSupportedException, ResourceNotFoundException {
		SNMUtils.checkAPIInUseIsCorrect();
		if (AuditManager.isAuditingEnabled()) {
			new ImportRulesEvent(user, ruleTypes).publish();
		}
		try {
			// Every rule is converted before importRulesNoAudit is called, so a conversion failure
			// in the third of five rules stores none of them.
			List<Rule> rules = new ArrayList<Rule>();
			for (RuleType ruleType : ruleTypes) {
				rules.add(createEngineRule(ruleType));
			}
			RuleManagerUtils.importRulesNoAudit(rules);
		} catch (RequestValidationException | RuleValidationException | DuplicateRuleNameException e) {
			// Validation and duplicate-name failures become ImportRuleFailureException 46046;
			// encoding and resource failures from the conversion pass through unchanged, as this
			// method declares them.
			throw importFailure(e);
		} catch (ImplementationException e) {
			SNMAuditHelper.auditAndLogSerialIDException(e);
			throw e;
		}
	}

	/** Imports the rules of an XML document (as exportRules writes it), validated by its schema. */
	public static void importRulesXML(SecurityContext user, String xmlString)
			throws ImplementationException, ImportRuleFailureException {
		SNMUtils.checkAPIInUseIsCorrect();
		try {
			// No audit event is published here; the XML path also wraps encoding and resource
			// failures, which the list import lets through.
			RuleManagerUtils.importRulesXML(user, xmlString, true);
		} catch (RequestValidationException | EncodingTypeNotSupportedException | ResourceNotFoundException
				| RuleValidationException | DuplicateRuleNameException e) {
			throw importFailure(e);
		} catch (ImplementationException e) {
			SNMAuditHelper.auditAndLogSerialIDException(e);
			throw e;
		}
	}

	/** @return rule name and priority of the rules the filters select, by priority */
	public static RulePriorityMapType[] getRulePriorities(SecurityContext user, List<RuleFilter> filters)
			throws RequestValidationException, ImplementationException {
		SNMUtils.checkAPIInUseIsCorrect();
		if (AuditManager.isAuditingEnabled()) {
			new GetRulePrioritiesEvent(user, filters).publish();
		}
		PaginationBean byPriority = new PaginationBean();
		// Only the sort attribute is set, so sort order, count and start keep PaginationBean's
		// defaults.
		byPriority.setSort_attrib("urn:ibm:ts:SerialNumberManagement:Priority");
		List<Rule> rules = readRules(filters, byPriority);
		RulePriorityMapType[] map = new RulePriorityMapType[rules.size()];
		// Entries keep the order readRules returned, so the array is sorted the same way.
		for (int i = 0; i < map.length; i++) {
			map[i] = new RulePriorityMapType();
			map[i].setRuleName(rules.get(i).getRule_name());
			map[i].setPriority(rules.get(i).getPriority());
		}
		return map;
	}

	/** Sets the priorities of all the named rules or, when one is unknown or negative, of none. */
	public static void setRulePriorities(SecurityContext user, RulePriorityMapType[] priorityMap)
			throws RequestValidationException, ImplementationException {
		SNMUtils.checkAPIInUseIsCorrect();
		if (AuditManager.isAuditingEnabled()) {
			new SetRulePrioritiesEvent(user, priorityMap).publish();
		}
		try {
			try {
				RFIDICDataSource ds = DatasourceFactory.getConnection();
				RulesManager mgr = new RulesManager();
				// All entries run in one transaction and commit only after the loop; when a name
				// appears twice, the priority of the later entry is the one written last.
				for (RulePriorityMapType entry : priorityMap) {
					Rule rule = mgr.getRule(entry.getRuleName());
					if (rule == null) {
						RuleManagerUtils.createRequestValidationException(46043, entry.getRuleName());
					}
					// A negative priority goes through getRulePriority with false, the case the
					// method comment names as rejecting all.
					rule.setPriority(RuleManagerUtils.getRulePriority(entry.getPriority(), false));
					mgr.updateRule(rule);
				}
				ds.commit();
			} catch (DatabaseException e) {
				throw databaseFailure(e);
			} finally {
				RuleManagerUtils.abortTransaction();
				RuleManagerUtils.closeConnection();
			}
		} catch (ImplementationException e) {
			SNMAuditHelper.auditAndLogSerialIDException(e);
			throw e;
		}
	}

	/**
	 * @param sort_attrib urn:ibm:ts:SerialNumberManagement: RuleName, Priority or EncodingFormat (optional)
	 * @param count the most rules to return (optional, above 0)
	 * @param sort_order 0 ascending, 1 descending (optional)
	 * @param start 1-based index of the first rule to return (optional)
	 * @return the rules the filters select
	 */
	public static List<Rule> getRules(SecurityContext user, List<RuleFilter> filters, String sort_attrib, Integer count,
			Integer sort_order, Integer start) throws RequestValidationException, ImplementationException {
		SNMUtils.checkAPIInUseIsCorrect();
		if (AuditManager.isAuditingEnabled()) {
			new GetRulesEvent(user, filters, sort_attrib, count, sort_order, start).publish();
		}
		PaginationBean paginate = new PaginationBean();
		if (sort_attrib != null) {
			// The URN is compared ignoring case but stored as given, so
			// "URN:IBM:TS:SerialNumberManagement:priority" passes this check unchanged.
			if (!"urn:ibm:ts:SerialNumberManagement:RuleName".equalsIgnoreCase(sort_attrib)
					&& !"urn:ibm:ts:SerialNumberManagement:Priority".equalsIgnoreCase(sort_attrib)
					&& !"urn:ibm:ts:SerialNumberManagement:EncodingFormat".equalsIgnoreCase(sort_attrib)) {
				RuleManagerUtils.createRequestValidationException(45863, sort_attrib);
			}
			paginate.setSort_attrib(sort_attrib);
		}
		if (count != null) {
			// Zero and negative counts are reported with 45864; a count of 1 returns at most one
			// rule.
			if (count <= 0) {
				RuleManagerUtils.createRequestValidationException(45864, count);
			}
			paginate.setCount(count);
		}
		if (sort_order != null) {
			if (sort_order != 0 && sort_order != 1) {
				RuleManagerUtils.createRequestValidationException(45865, sort_order);
			}
			// Example: sort_order 1 becomes "DESC", 0 becomes "ASC"; any other value is reported
			// with 45865.
			paginate.setSort_order(sort_order == 0 ? "ASC" : "DESC");
		}
		if (start != null) {
			// start is 1-based, so 1 is the first rule and 0 is reported with 45866.
			if (start <= 0) {
				RuleManagerUtils.createRequestValidationException(45866, start);
			}
			paginate.setStart(start);
		}
		return readRules(filters, paginate);
	}

	private static List<Rule> readRules(List<RuleFilter> filters, PaginationBean paginate)
			throws RequestValidationException, ImplementationException {
		try {
			try {
				DatasourceFactory.getConnection();
				return new RulesManager().getRules(filters, paginate);
			} catch (DatabaseException e) {
				throw databaseFailure(e);
			} catch (ResourceNotFoundException e) {
				// A filter naming an unknown resource can select no rule, so an empty list is
				// returned instead of an error.
				return new ArrayList<Rule>();
			} finally {
				RuleManagerUtils.closeConnection();
			}
		} catch (ImplementationException e) {
			SNMAuditHelper.auditAndLogSerialIDException(e);
			throw e;
		}
	}

	/** Deletes all the named rules or, when one is unknown or still used, none. */
	public static void deleteRules(SecurityContext user, List<String> ruleNames)
			throws DeleteFailureException, RequestValidationException, ImplementationException {
		SNMUtils.checkAPIInUseIsCorrect();
		if (AuditManager.isAuditingEnabled()) {
			new DeleteRulesEvent(user, ruleNames).publish();
		}
		// All names are checked before the connection is opened, so one blank name in the list
		// means no lookup and no delete runs.
		for (String ruleName : ruleNames) {
			if (ruleName == null || ruleName.trim().isEmpty()) {
				RuleManagerUtils.createRequestValidationException(45803);
			}
		}
		try {
			try {
				RFIDICDataSource ds = DatasourceFactory.getConnection();
				RulesManager mgr = new RulesManager();
				for (String ruleName : ruleNames) {
					Rule rule = mgr.getRule(ruleName);
					// An unknown rule and one still referenced by a policy or tag request give the
					// same DeleteFailureException 46044, thrown before commit.
					if (rule == null || mgr.isInUse(rule)) {
						IMessage message = RFIDICMessages.getMessage(46044, ruleName);
						throw new DeleteFailureException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
					}
					mgr.deleteRule(rule);
				}
				ds.commit();
			} catch (DatabaseException e) {
				throw databaseFailure(e);
			} finally {
				RuleManagerUtils.abortTransaction();
				RuleManagerUtils.closeConnection();
			}
		} catch (ImplementationException e) {
			SNMAuditHelper.auditAndLogSerialIDException(e);
			throw e;
		}
	}

	/**
	 * Returns rather than throws so callers write throw databaseFailure(e) and the compiler sees
	 * the path end; the full exception is logged only at debug level.
	 */
	private static ImplementationException databaseFailure(DatabaseException e) {
		logger.error(e.getLocalizedMessage());
		if (logger.isDebugEnabled()) {
			logger.debug(e);
		}
		IMessage message = RFIDICMessages.getMessage(46002);
		return new ImplementationException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
	}

	/**
	 * Embeds the cause's message in message 46046 and logs the result once at error level.
	 */
	private static ImportRuleFailureException importFailure(SerialIDException e) {
		IMessage message = RFIDICMessages.getMessage(46046, e.getMessage());
		logger.error(message.getIdAndMessage());
		return new ImportRuleFailureException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
	}
}
