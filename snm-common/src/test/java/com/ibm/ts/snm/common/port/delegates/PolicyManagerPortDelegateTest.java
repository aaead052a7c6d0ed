/*
 * Exercises PolicyManagerPortDelegate against the store. The rule helper creates the rules that
 * policies point to, policy builds the beans, and names lists a group's policies. The first test
 * goes through create, a paged sorted read, a rename with new rules, export, delete and import.
 * The second checks each refusal, then checks that a create forced to fail before commit leaves
 * only the one earlier policy in its group.
 */
package com.ibm.ts.snm.common.port.delegates;

import static com.ibm.ts.snm.common.port.delegates.SNMTestData.URN;
import static com.ibm.ts.snm.common.port.delegates.SNMTestData.USER;
import static com.ibm.ts.snm.common.port.delegates.SNMTestData.name;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ibm.ts.snm.common.jaxrpc.exception.DuplicatePolicyNameException;
import com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException;
import com.ibm.ts.snm.common.jaxrpc.exception.PolicyNotFoundException;
import com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException;
import com.ibm.ts.snm.common.jaxrpc.exception.RuleNotFoundException;
import com.ibm.ts.snm.common.jaxrpc.filters.PolicyFilter;
import com.ibm.ts.snm.common.model.PolicyBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class PolicyManagerPortDelegateTest {

	/**
	 * Each call creates a new SGTIN-96 resource and a rule over it, and returns the rule name for
	 * policies to reference.
	 */
	private static String rule() throws Exception {
		String res = name("pres"), rule = name("prule");
		ResourceManagerPortDelegate.createResource(USER, SNMTestData.sgtin(res, "SGTIN-96"));
		RuleManagerPortDelegate.createRule(USER, SNMTestData.rule(rule, res, "SGTIN-96", "Sequential", "1", "9"));
		return rule;
	}

	/**
	 * The varargs allow no rules, which gives an empty array; policy c uses this.
	 */
	private static PolicyBean policy(String name, String group, String... rules) {
		PolicyBean policy = new PolicyBean();
		policy.setPolicyName(name);
		policy.setGroupName(group);
		policy.setRuleNames(rules);
		return policy;
	}

	/**
	 * Filters on one group with no sort or paging and keeps the order the delegate returns.
	 */
	private static List<String> names(String group) throws Exception {
		PolicyFilter filter = new PolicyFilter();
		filter.setGroupName(group);
		List<String> names = new ArrayList<String>();
		for (PolicyBean p : PolicyManagerPortDelegate.getPolicies(USER, Collections.singletonList(filter), null, null, null, null)) {
			names.add(p.getPolicyName());
		}
		return names;
	}

	@Test
	public void createsReadsUpdatesExportsDeletesAndImports() throws Exception {
		// Two rules, so the update below can change a's rule list from r1 to r1 and r2.
		String r1 = rule(), r2 = rule(), group = name("group");
		String a = name("pa-"), b = name("pb-"), c = name("pc-");
		PolicyManagerPortDelegate.createPolicy(USER, policy(a, group, r1));
		PolicyManagerPortDelegate.createPolicy(USER, policy(b, group, r1));
		PolicyManagerPortDelegate.createPolicy(USER, policy(c, group));
		PolicyFilter filter = new PolicyFilter();
		filter.setGroupName(group);
		// Sorted by PolicyName with arguments 1, 1 and 2; the test expects exactly one policy, b,
		// the middle of a, b and c.
		List<PolicyBean> page = PolicyManagerPortDelegate.getPolicies(USER, Collections.singletonList(filter),
				URN + "PolicyName", 1, 1, 2);
		assertEquals(b, page.get(0).getPolicyName());
		assertEquals(1, page.size());

		String renamed = name("pd-");
		// Renames a, after which its old name no longer exists, and replaces its rules.
		PolicyManagerPortDelegate.updatePolicy(USER, a, renamed, group, new String[] { r1, r2 });
		// Exported before the deletes, so xml holds the renamed policy and b but not c.
		String xml = PolicyManagerPortDelegate.exportPolicies(USER, new String[] { renamed, b });
		PolicyManagerPortDelegate.deletePolicy(USER, renamed);
		PolicyManagerPortDelegate.deletePolicies(USER, Arrays.asList(b, c));
		// The deletes empty the group, including c, which will not come back.
		assertEquals(0, names(group).size());

		PolicyManagerPortDelegate.importPoliciesXML(USER, xml);
		// Sorted by name, the test expects b at index 0 and the renamed policy at index 1.
		PolicyBean back = PolicyManagerPortDelegate.getPolicies(USER, Collections.singletonList(filter), URN + "PolicyName", null, null, null).get(1);
		assertEquals(renamed, back.getPolicyName());
		// The rule list must survive export and import in its original order.
		assertArrayEquals(new String[] { r1, r2 }, back.getRuleNames());
		assertEquals(Arrays.asList(b, renamed), names(group));
	}

	@Test
	public void refusesDuplicateUnknownAndInvalidAndAbortsOnDatabaseFailure() throws Exception {
		String r = rule(), group = name("group"), a = name("pe-");
		PolicyManagerPortDelegate.createPolicy(USER, policy(a, group, r));
		try {
			// Same name as the existing policy.
			PolicyManagerPortDelegate.createPolicy(USER, policy(a, group, r));
			fail();
		} catch (DuplicatePolicyNameException expected) {
		}
		try {
			// The policy refers to a rule name that was never created.
			PolicyManagerPortDelegate.createPolicy(USER, policy(name("pe-"), group, name("none")));
			fail();
		} catch (RuleNotFoundException expected) {
		}
		try {
			PolicyManagerPortDelegate.updatePolicy(USER, name("none"), null, group, null);
			fail();
		} catch (PolicyNotFoundException expected) {
		}
		try {
			// An empty filter list with only the fifth argument set, to 2, is expected to fail
			// validation.
			PolicyManagerPortDelegate.getPolicies(USER, new ArrayList<PolicyFilter>(), null, null, 2, null);
			fail();
		} catch (RequestValidationException expected) {
		}
		// With this property set, the create is expected to fail with ImplementationException;
		// finally clears it so later calls run normally.
		System.setProperty("rfidic.testexception", "SNMCreatePolicyBeforeCommit");
		try {
			PolicyManagerPortDelegate.createPolicy(USER, policy(name("pe-"), group, r));
			fail();
		} catch (ImplementationException expected) {
		} finally {
			System.clearProperty("rfidic.testexception");
		}
		// Only a remains, because none of the refused or failed creates stored anything.
		assertEquals(Arrays.asList(a), names(group));
	}
}
