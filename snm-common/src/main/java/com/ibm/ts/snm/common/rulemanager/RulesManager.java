/*
 * Reads and writes SNM_RULE rows on the JDBC connection DBUtil supplies, never committing or
 * closing it. Every read goes through query, which maps the twelve COLUMNS into a Rule. createRule
 * checks name uniqueness and validate before each insert, and validate is also called by the
 * delegate before updateRule. getRules turns a list of filters into an OR of AND groups, then
 * hands ordering and paging to PaginationBean. isInUse checks the policy and tag request tables so
 * a rule still referenced is kept from deletion by the caller.
 */
package com.ibm.ts.snm.common.rulemanager;

import com.ibm.rfidic.messages.RFIDICMessages;
import com.ibm.rfidic.utils.db.DatabaseException;
import com.ibm.rfidic.utils.messages.IMessage;
import com.ibm.ts.snm.common.encoding.EPCScheme;
import com.ibm.ts.snm.common.jaxrpc.exception.DuplicateRuleNameException;
import com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException;
import com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException;
import com.ibm.ts.snm.common.jaxrpc.exception.ResourceNotFoundException;
import com.ibm.ts.snm.common.jaxrpc.exception.RuleValidationException;
import com.ibm.ts.snm.common.managers.IResource;
import com.ibm.ts.snm.common.managers.IRulesManager;
import com.ibm.ts.snm.common.model.PaginationBean;
import com.ibm.ts.snm.common.model.ResourceManager;
import com.ibm.ts.snm.common.numbermanager.SerialSpace;
import com.ibm.ts.snm.common.utils.DBUtil;
import com.ibm.ts.snm.common.utils.RuleManagerUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores rules in the SNM_RULE table, in the caller's transaction.
 */
public class RulesManager implements IRulesManager {

	/**
	 * The order here fixes the column indexes 1 to 12 read in query; reordering one side without
	 * the other maps values into the wrong fields.
	 */
	private static final String COLUMNS = "R.RULE_ID, R.RULE_NAME, R.RESOURCE_ID, R.ALLOCATION_TYPE, R.ALLOCATION_STRATEGY, "
			+ "R.IDTYPE, R.ENCODING_TYPE, R.RULE_TYPE, R.START_ID, R.END_ID, R.PRIORITY, R.SYS_WIDE";

	/**
	 * Rules are inserted one at a time, so a duplicate or invalid rule midway throws after earlier
	 * inserts, which stay uncommitted until the caller commits or aborts.
	 */
	public void createRule(List<Rule> rules) throws DatabaseException, RuleValidationException, DuplicateRuleNameException {
		Connection c = DBUtil.getJDBCConnection();
		for (Rule rule : rules) {
			if (getRule(rule.getRule_name()) != null) {
				IMessage message = RFIDICMessages.getMessage(46042, rule.getRule_name());
				throw new DuplicateRuleNameException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
			}
			validate(rule);
			// RULE_ID is not in the column list, so the database supplies it; SYS_WIDE is stored
			// as 1 or 0.
			ResourceManager.update(c, "INSERT INTO SNM_RULE (RULE_NAME, RESOURCE_ID, ALLOCATION_TYPE, ALLOCATION_STRATEGY, IDTYPE, "
					+ "ENCODING_TYPE, RULE_TYPE, START_ID, END_ID, PRIORITY, SYS_WIDE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
					rule.getRule_name(), rule.getResource_id(), rule.getAllocation_type(), rule.getAllocation_strategy(),
					rule.getIdtype(), rule.getEncoding_type(), rule.getRule_type(), rule.getStart_id(), rule.getEnd_id(),
					rule.getPriority(), rule.isSysWideRule() ? 1 : 0);
		}
	}

	/**
	 * Checks what a stored rule must have: an allocation type (unless restricted), a tag encoding of
	 * its resource's kind, and a range that fits the encoding and id type.
	 */
	public void validate(Rule rule) throws DatabaseException, RuleValidationException {
		IResource resource;
		try {
			// A failed resource lookup is rethrown as DatabaseException carrying only its message.
			resource = new ResourceManager().getResource(rule.getResource_id());
		} catch (ImplementationException e) {
			throw new DatabaseException(e.getMessage());
		}
		EPCScheme scheme = EPCScheme.forName(rule.getEncoding_type());
		// Rejects with message 46041 when the encoding is unknown, when its kind differs from the
		// resource's encoding kind, when a rule type other than 1 has a negative allocation type,
		// when priority is negative, or when SerialSpace finds no space for the range.
		if (scheme == null || !ResourceManager.kindOf(scheme.getName()).equals(ResourceManager.kindOf(resource.getEncodingFormat()))
				|| (rule.getRule_type() != 1 && rule.getAllocation_type() < 0) || rule.getPriority() < 0
				|| SerialSpace.of(rule, resource) == null) {
			IMessage message = RFIDICMessages.getMessage(46041, rule.getRule_name(), rule.getStart_id(), rule.getEnd_id(),
					rule.getEncoding_type(), resource.getResourceName());
			throw new RuleValidationException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
		}
	}

	/** @return the rule of that name, or null */
	public Rule getRule(String ruleName) throws DatabaseException {
		List<Rule> rules = query("SELECT " + COLUMNS + " FROM SNM_RULE R WHERE R.RULE_NAME = ?", ruleName);
		// Only the first row is returned; names stay unique through the checks in createRule and
		// the delegate's rename.
		return rules.isEmpty() ? null : rules.get(0);
	}

	/** @return the rule of that id, or null */
	public Rule getRule(int ruleId) throws DatabaseException {
		List<Rule> rules = query("SELECT " + COLUMNS + " FROM SNM_RULE R WHERE R.RULE_ID = ?", ruleId);
		return rules.isEmpty() ? null : rules.get(0);
	}

	/**
	 * @return the rules any of the filters selects (all when there are none), sorted and paged
	 * @throws RequestValidationException when a filter names an unknown URN
	 * @throws ResourceNotFoundException when a filter names an unknown resource
	 */
	public List<Rule> getRules(List<RuleFilter> filters, PaginationBean pagination)
			throws DatabaseException, RequestValidationException, ResourceNotFoundException, ImplementationException {
		StringBuilder sql = new StringBuilder("SELECT " + COLUMNS + " FROM SNM_RULE R");
		List<Object> values = new ArrayList<Object>();
		// With a null or empty filter list no WHERE clause is added and every rule is read.
		if (filters != null && !filters.isEmpty()) {
			sql.append(" WHERE ");
			for (int i = 0; i < filters.size(); i++) {
				RuleFilter f = filters.get(i);
				// The seed 1 = 1 keeps each group a valid expression whatever conditions follow
				// it.
				sql.append(i == 0 ? "(1 = 1" : " OR (1 = 1");
				ResourceManager.appendCondition(sql, values, "R.RULE_NAME", f.getRuleName());
				ResourceManager.appendCondition(sql, values, "R.RULE_TYPE", code(RuleManagerUtils.getRuleTypeCode(f.getRuleType(), false)));
				// getResourceId is the step that can raise ResourceNotFoundException, ending the
				// whole query.
				ResourceManager.appendCondition(sql, values, "R.RESOURCE_ID", code(RuleManagerUtils.getResourceId(f.getResourceName())));
				ResourceManager.appendCondition(sql, values, "R.ENCODING_TYPE", f.getEncodingFormat());
				ResourceManager.appendCondition(sql, values, "R.IDTYPE", code(RuleManagerUtils.getRuleIdTypeCode(f.getIdType())));
				ResourceManager.appendCondition(sql, values, "R.ALLOCATION_TYPE", code(RuleManagerUtils.getRuleAllocationTypeCode(f.getAllocationType(), false)));
				ResourceManager.appendCondition(sql, values, "R.ALLOCATION_STRATEGY", code(RuleManagerUtils.getRuleAllocationStrategyCode(f.getAllocationStrategy(), false)));
				ResourceManager.appendCondition(sql, values, "R.PRIORITY", f.getPriority());
				sql.append(")");
			}
		}
		// Only the three names RuleName, Priority and EncodingFormat are mapped to columns for the
		// ORDER BY.
		sql.append(pagination.orderBy("RuleName", "R.RULE_NAME", "Priority", "R.PRIORITY", "EncodingFormat", "R.ENCODING_TYPE"));
		// page receives the whole list the query returned, so count and start are applied to it in
		// memory.
		return pagination.page(query(sql.toString(), values.toArray()));
	}

	private static Integer code(int code) {
		// Example: a code of -1 becomes null and 2 stays 2.
		return code < 0 ? null : code;
	}

	/** Stores the changed fields of a rule that is stored under its id. */
	public void updateRule(Rule rule) throws DatabaseException {
		// RULE_TYPE and SYS_WIDE are not in the SET list, so an update never changes them.
		ResourceManager.update(DBUtil.getJDBCConnection(), "UPDATE SNM_RULE SET RULE_NAME = ?, RESOURCE_ID = ?, ALLOCATION_TYPE = ?, "
				+ "ALLOCATION_STRATEGY = ?, IDTYPE = ?, ENCODING_TYPE = ?, START_ID = ?, END_ID = ?, PRIORITY = ? WHERE RULE_ID = ?",
				rule.getRule_name(), rule.getResource_id(), rule.getAllocation_type(), rule.getAllocation_strategy(),
				rule.getIdtype(), rule.getEncoding_type(), rule.getStart_id(), rule.getEnd_id(), rule.getPriority(),
				rule.getRule_id());
	}

	/** @return true when a policy or a tag request still refers to the rule */
	public boolean isInUse(Rule rule) throws DatabaseException {
		Connection c = DBUtil.getJDBCConnection();
		// The second count runs only when the first finds no policy reference.
		return ResourceManager.count(c, "SELECT COUNT(*) FROM SNM_POLICY_RULE WHERE RULE_ID = ?", rule.getRule_id()) > 0
				|| ResourceManager.count(c, "SELECT COUNT(*) FROM SNM_TAG_REQUEST WHERE RULE_ID = ?", rule.getRule_id()) > 0;
	}

	public void deleteRule(Rule rule) throws DatabaseException {
		// Deletes by id only; the name on the Rule plays no part.
		ResourceManager.update(DBUtil.getJDBCConnection(), "DELETE FROM SNM_RULE WHERE RULE_ID = ?", rule.getRule_id());
	}

	private static List<Rule> query(String sql, Object... values) throws DatabaseException {
		List<Rule> rules = new ArrayList<Rule>();
		// try-with-resources closes the statement, which under JDBC also closes its ResultSet; the
		// connection belongs to the caller and stays open.
		try (PreparedStatement ps = ResourceManager.prepare(DBUtil.getJDBCConnection(), sql, values)) {
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				Rule rule = new Rule();
				// Indexes follow COLUMNS; getInt returns 0 for a SQL NULL, so a missing SYS_WIDE
				// reads as not system-wide.
				rule.setRule_id(rs.getInt(1));
				rule.setRule_name(rs.getString(2));
				rule.setResource_id(rs.getInt(3));
				rule.setAllocation_type(rs.getInt(4));
				rule.setAllocation_strategy(rs.getInt(5));
				rule.setIdtype(rs.getInt(6));
				rule.setEncoding_type(rs.getString(7));
				rule.setRule_type(rs.getInt(8));
				rule.setStart_id(rs.getString(9));
				rule.setEnd_id(rs.getString(10));
				rule.setPriority(rs.getInt(11));
				rule.setSysWideRule(rs.getInt(12) != 0);
				rules.add(rule);
			}
		} catch (SQLException e) {
			// The SQLException is kept as the cause.
			throw new DatabaseException(e.getMessage(), e);
		}
		return rules;
	}
}
