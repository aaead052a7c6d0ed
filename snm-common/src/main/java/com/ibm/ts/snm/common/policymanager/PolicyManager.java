/*
 * Keeps named policies, each tied to one group and a set of rules, in SNM_POLICY, with the rule
 * links in SNM_POLICY_RULE. Create, update and import resolve rule names to ids before writing, so
 * an unknown rule stops them before any row changes. Reads rebuild each policy with a second query
 * for its rule names. getAllRulesForUser matches the user name against GROUP_NAME, and
 * NumberManager calls it through the shared instance. Of the methods here, only deletePolicies
 * commits its own work.
 */
package com.ibm.ts.snm.common.policymanager;

import com.ibm.rfidic.messages.RFIDICMessages;
import com.ibm.rfidic.utils.db.DatabaseException;
import com.ibm.rfidic.utils.db.DatasourceFactory;
import com.ibm.rfidic.utils.logger.Logger;
import com.ibm.rfidic.utils.messages.IMessage;
import com.ibm.ts.snm.common.jaxrpc.exception.DeleteFailureException;
import com.ibm.ts.snm.common.jaxrpc.exception.DuplicatePolicyNameException;
import com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException;
import com.ibm.ts.snm.common.jaxrpc.exception.ImportPolicyFailureException;
import com.ibm.ts.snm.common.jaxrpc.exception.PolicyNotFoundException;
import com.ibm.ts.snm.common.jaxrpc.exception.PolicyValidationException;
import com.ibm.ts.snm.common.jaxrpc.exception.RuleNotFoundException;
import com.ibm.ts.snm.common.jaxrpc.exception.RuleValidationException;
import com.ibm.ts.snm.common.jaxrpc.exception.SerialIDException;
import com.ibm.ts.snm.common.jaxrpc.filters.PolicyFilter;
import com.ibm.ts.snm.common.managers.IPolicyManager;
import com.ibm.ts.snm.common.model.PaginationBean;
import com.ibm.ts.snm.common.model.PolicyBean;
import com.ibm.ts.snm.common.model.ResourceManager;
import com.ibm.ts.snm.common.rulemanager.Rule;
import com.ibm.ts.snm.common.rulemanager.RulesManager;
import com.ibm.ts.snm.common.utils.DBUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores policies in SNM_POLICY and their rules in SNM_POLICY_RULE. A policy gives its rules to
 * the users of its group; the sign-in stand-in has no groups, so a user's group is the user name.
 */
public class PolicyManager implements IPolicyManager {

	private static final Logger logger = Logger.getLogger(PolicyManager.class);

	/**
	 * Shared instance handed out as IPolicyManager; callers that need getAllRulesForUser cast it
	 * back.
	 */
	private static final PolicyManager instance = new PolicyManager();

	public static IPolicyManager getPolicyManager() {
		return instance;
	}

	public void createPolicy(PolicyBean policy) throws DatabaseException, DuplicatePolicyNameException,
			PolicyValidationException, RuleNotFoundException {
		// Blank names or groups fail before the duplicate check, so a policy with no name reports
		// 45882, not 45880.
		validate(policy);
		Connection c = DBUtil.getJDBCConnection();
		if (find(c, policy.getPolicyName()) >= 0) {
			IMessage message = RFIDICMessages.getMessage(45880, policy.getPolicyName());
			throw new DuplicatePolicyNameException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
		}
		// Nothing is committed here, so the rows stay in the connection's transaction.
		insert(c, policy);
	}

	public void deletePolicy(String policyName) throws DatabaseException {
		// An unknown name deletes nothing and raises no error, unlike deletePolicies.
		ResourceManager.update(DBUtil.getJDBCConnection(), "DELETE FROM SNM_POLICY WHERE POLICY_NAME = ?", policyName);
	}

	public void updatePolicy(String policyName, PolicyBean policy) throws DatabaseException, PolicyNotFoundException,
			PolicyValidationException, RuleNotFoundException {
		Connection c = DBUtil.getJDBCConnection();
		int id = find(c, policyName);
		if (id < 0) {
			IMessage message = RFIDICMessages.getMessage(45881, policyName);
			throw new PolicyNotFoundException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
		}
		// A null name keeps the old one and a null group keeps the stored group; the lookup finds
		// the policy because find just did.
		if (policy.getPolicyName() == null) {
			policy.setPolicyName(policyName);
		}
		if (policy.getGroupName() == null) {
			policy.setGroupName(getPolicies(new String[] { policyName })[0].getGroupName());
		}
		validate(policy);
		// Renaming onto another policy's name fails with 45880 as a validation error; keeping the
		// same name skips this check.
		if (!policy.getPolicyName().equals(policyName) && find(c, policy.getPolicyName()) >= 0) {
			throw validationFailure(45880, policy.getPolicyName());
		}
		// Rule names are resolved before any write, so an unknown rule name leaves the policy
		// unchanged.
		List<Integer> ruleIds = ruleIds(policy);
		ResourceManager.update(c, "UPDATE SNM_POLICY SET POLICY_NAME = ?, GROUP_NAME = ? WHERE POLICY_ID = ?",
				policy.getPolicyName(), policy.getGroupName(), id);
		// Null rule names keep the current links and an empty array removes them all; any other
		// array replaces the links.
		if (policy.getRuleNames() != null) {
			ResourceManager.update(c, "DELETE FROM SNM_POLICY_RULE WHERE POLICY_ID = ?", id);
			for (Integer ruleId : ruleIds) {
				ResourceManager.update(c, "INSERT INTO SNM_POLICY_RULE (POLICY_ID, RULE_ID) VALUES (?, ?)", id, ruleId);
			}
		}
	}

	public PolicyBean[] getPolicies(String[] policyNames) throws DatabaseException {
		// Null or empty asks for every policy, sorted by name. Otherwise names are looked up in
		// the given order: an unknown name adds nothing, and a repeated name returns the policy
		// twice.
		if (policyNames == null || policyNames.length == 0) {
			return query("SELECT POLICY_ID, POLICY_NAME, GROUP_NAME FROM SNM_POLICY ORDER BY POLICY_NAME").toArray(new PolicyBean[0]);
		}
		List<PolicyBean> policies = new ArrayList<PolicyBean>();
		for (String name : policyNames) {
			policies.addAll(query("SELECT POLICY_ID, POLICY_NAME, GROUP_NAME FROM SNM_POLICY WHERE POLICY_NAME = ?", name));
		}
		return policies.toArray(new PolicyBean[0]);
	}

	public PolicyBean[] getPolicies(PolicyFilter[] filters, PaginationBean pagination) throws ImplementationException {
		StringBuilder sql = new StringBuilder("SELECT POLICY_ID, POLICY_NAME, GROUP_NAME FROM SNM_POLICY");
		List<Object> values = new ArrayList<Object>();
		// Each filter becomes a bracketed group and the groups are joined by OR; with no filters
		// there is no WHERE clause and every policy matches.
		for (int i = 0; i < filters.length; i++) {
			sql.append(i == 0 ? " WHERE (1 = 1" : " OR (1 = 1");
			ResourceManager.appendCondition(sql, values, "POLICY_NAME", filters[i].getPolicyName());
			ResourceManager.appendCondition(sql, values, "GROUP_NAME", filters[i].getGroupName());
			sql.append(")");
		}
		// The sort attribute names PolicyName and GroupName map to their columns.
		sql.append(pagination.orderBy("PolicyName", "POLICY_NAME", "GroupName", "GROUP_NAME"));
		try {
			// All matching rows are read first, and the page is then cut from that list.
			return pagination.page(query(sql.toString(), values.toArray())).toArray(new PolicyBean[0]);
		} catch (DatabaseException e) {
			throw implementationException(e);
		}
	}

	/** Deletes all the named policies or, when one is unknown, none; commits its own work. */
	public void deletePolicies(String[] policyNames) throws ImplementationException, DeleteFailureException {
		try {
			Connection c = DBUtil.getJDBCConnection();
			try {
				for (String name : policyNames) {
					// A name that removes no rows fails the call with 45881; the finally block
					// then runs without a commit, so the earlier deletions in this call are not
					// committed.
					if (ResourceManager.update(c, "DELETE FROM SNM_POLICY WHERE POLICY_NAME = ?", name) == 0) {
						IMessage message = RFIDICMessages.getMessage(45881, name);
						throw new DeleteFailureException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
					}
				}
				DatasourceFactory.getConnection().commit();
			} finally {
				DatasourceFactory.getConnection().abort();
			}
		} catch (DatabaseException e) {
			throw implementationException(e);
		}
	}

	/** Stores all the policies or, when one is invalid, has a taken name or an unknown rule, fails. */
	public void importPolicies(PolicyBean[] policies) throws DatabaseException, ImportPolicyFailureException,
			RuleValidationException {
		// Policies are created in array order and the first failure ends the loop; the policies
		// before it were already inserted, and nothing here commits or removes them.
		for (PolicyBean policy : policies) {
			try {
				createPolicy(policy);
			} catch (DuplicatePolicyNameException | PolicyValidationException | RuleNotFoundException e) {
				// The failure's message is wrapped into message 45883.
				throw importFailure(e);
			}
		}
	}

	/** @return the names of the rules the policies of the user's group give */
	public String[] getAllRulesForUser(String user) throws DatabaseException {
		// The set drops a rule name given by several of the group's policies and keeps first-seen
		// order, which is priority, then name.
		Set<String> rules = new LinkedHashSet<String>();
		try (PreparedStatement ps = ResourceManager.prepare(DBUtil.getJDBCConnection(),
				"SELECT R.RULE_NAME FROM SNM_POLICY P JOIN SNM_POLICY_RULE PR ON P.POLICY_ID = PR.POLICY_ID "
						+ "JOIN SNM_RULE R ON R.RULE_ID = PR.RULE_ID WHERE P.GROUP_NAME = ? ORDER BY R.PRIORITY, R.RULE_NAME", user)) {
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				rules.add(rs.getString(1));
			}
		} catch (SQLException e) {
			throw new DatabaseException(e.getMessage(), e);
		}
		return rules.toArray(new String[0]);
	}

	private void validate(PolicyBean policy) throws PolicyValidationException {
		// Names and groups made only of whitespace count as blank.
		if (policy.getPolicyName() == null || policy.getPolicyName().trim().isEmpty() || policy.getGroupName() == null
				|| policy.getGroupName().trim().isEmpty()) {
			throw validationFailure(45882, policy.getPolicyName());
		}
	}

	private void insert(Connection c, PolicyBean policy) throws DatabaseException, RuleNotFoundException {
		// Rule ids are resolved before the policy row exists, so an unknown rule leaves nothing
		// written.
		List<Integer> ruleIds = ruleIds(policy);
		ResourceManager.update(c, "INSERT INTO SNM_POLICY (POLICY_NAME, GROUP_NAME) VALUES (?, ?)", policy.getPolicyName(),
				policy.getGroupName());
		// The new row's id is read back by name, which the duplicate check in createPolicy keeps
		// unique.
		int id = find(c, policy.getPolicyName());
		for (Integer ruleId : ruleIds) {
			ResourceManager.update(c, "INSERT INTO SNM_POLICY_RULE (POLICY_ID, RULE_ID) VALUES (?, ?)", id, ruleId);
		}
	}

	private List<Integer> ruleIds(PolicyBean policy) throws DatabaseException, RuleNotFoundException {
		List<Integer> ids = new ArrayList<Integer>();
		if (policy.getRuleNames() != null) {
			RulesManager rules = new RulesManager();
			for (String ruleName : policy.getRuleNames()) {
				Rule rule = rules.getRule(ruleName);
				if (rule == null) {
					IMessage message = RFIDICMessages.getMessage(46043, ruleName);
					throw new RuleNotFoundException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
				}
				// A rule named twice is linked only once.
				if (!ids.contains(rule.getRule_id())) {
					ids.add(rule.getRule_id());
				}
			}
		}
		return ids;
	}

	/** @return the id of the policy of that name, or -1 */
	private static int find(Connection c, String policyName) throws DatabaseException {
		try (PreparedStatement ps = ResourceManager.prepare(c, "SELECT POLICY_ID FROM SNM_POLICY WHERE POLICY_NAME = ?", policyName)) {
			ResultSet rs = ps.executeQuery();
			// With no matching row the result is -1; only the first row's id is read.
			return rs.next() ? rs.getInt(1) : -1;
		} catch (SQLException e) {
			throw new DatabaseException(e.getMessage(), e);
		}
	}

	private static List<PolicyBean> query(String sql, Object... values) throws DatabaseException {
		List<PolicyBean> policies = new ArrayList<PolicyBean>();
		Connection c = DBUtil.getJDBCConnection();
		try (PreparedStatement ps = ResourceManager.prepare(c, sql, values)) {
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				PolicyBean policy = new PolicyBean();
				// POLICY_ID in column 1 is used only to load the rule names and is not set on the
				// bean.
				policy.setPolicyName(rs.getString(2));
				policy.setGroupName(rs.getString(3));
				List<String> ruleNames = new ArrayList<String>();
				// One extra query per policy, on the same connection, lists its rule names
				// alphabetically.
				try (PreparedStatement rules = ResourceManager.prepare(c, "SELECT R.RULE_NAME FROM SNM_POLICY_RULE PR "
						+ "JOIN SNM_RULE R ON R.RULE_ID = PR.RULE_ID WHERE PR.POLICY_ID = ? ORDER BY R.RULE_NAME", rs.getInt(1))) {
					ResultSet names = rules.executeQuery();
					while (names.next()) {
						ruleNames.add(names.getString(1));
					}
				}
				policy.setRuleNames(ruleNames.toArray(new String[0]));
				policies.add(policy);
			}
		} catch (SQLException e) {
			throw new DatabaseException(e.getMessage(), e);
		}
		return policies;
	}

	private static PolicyValidationException validationFailure(int id, String name) {
		IMessage message = RFIDICMessages.getMessage(id, name);
		return new PolicyValidationException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
	}

	private static ImportPolicyFailureException importFailure(SerialIDException e) {
		IMessage message = RFIDICMessages.getMessage(45883, e.getMessage());
		return new ImportPolicyFailureException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
	}

	private static ImplementationException implementationException(DatabaseException e) {
		logger.error(e.getLocalizedMessage());
		// Every database failure maps to message 45820, and its cause goes only to the log.
		IMessage message = RFIDICMessages.getMessage(45820);
		return new ImplementationException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
	}
}
