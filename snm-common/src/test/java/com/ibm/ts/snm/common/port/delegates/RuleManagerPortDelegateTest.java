/*
 * Exercises the rule delegate's static calls end to end against one shared store. Each test first
 * creates a fresh SGTIN-96 resource through the resource delegate, then adds rules to it, and
 * reads them back through filters narrowed to that resource, so rules from other tests never
 * appear. The first test covers create, filtered and sorted reads, end-range and attribute
 * updates, and priorities. The other tests round-trip an XML export through delete and import,
 * show a batch import failing as a whole, and map each kind of bad request to its own exception.
 */
package com.ibm.ts.snm.common.port.delegates;

import static com.ibm.ts.snm.common.port.delegates.SNMTestData.URN;
import static com.ibm.ts.snm.common.port.delegates.SNMTestData.USER;
import static com.ibm.ts.snm.common.port.delegates.SNMTestData.name;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.ts.snm.common.jaxrpc.exception.DuplicateRuleNameException;
import com.ibm.ts.snm.common.jaxrpc.exception.ImportRuleFailureException;
import com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException;
import com.ibm.ts.snm.common.jaxrpc.exception.ResourceNotFoundException;
import com.ibm.ts.snm.common.jaxrpc.exception.RuleNotFoundException;
import com.ibm.ts.snm.common.jaxrpc.exception.RuleValidationException;
import com.ibm.ts.snm.common.jaxrpc.rule.AttributesUpdateType;
import com.ibm.ts.snm.common.jaxrpc.rule.EndRangeUpdateType;
import com.ibm.ts.snm.common.jaxrpc.rule.RuleType;
import com.ibm.ts.snm.common.rulemanager.Rule;
import com.ibm.ts.snm.common.rulemanager.RuleFilter;
import com.ibm.ts.snm.common.rulemanager.RulePriorityMapType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class RuleManagerPortDelegateTest {

	/**
	 * Each call returns a new filter object, so a caller may change the returned filter without
	 * affecting filters built by later calls.
	 */
	private static List<RuleFilter> onResource(String resource) {
		RuleFilter filter = new RuleFilter();
		filter.setResourceName(resource);
		return Collections.singletonList(filter);
	}

	/**
	 * Keeps the delegate's order, so assertions on the returned list also check sorting.
	 */
	private static List<String> names(List<Rule> rules) {
		List<String> names = new ArrayList<String>();
		for (Rule r : rules) {
			names.add(r.getRule_name());
		}
		return names;
	}

	/**
	 * The resource must exist before any rule names it; a rule on an unknown resource is refused,
	 * as the last test shows.
	 */
	private static String resource() throws Exception {
		String resource = name("rres");
		ResourceManagerPortDelegate.createResource(USER, SNMTestData.sgtin(resource, "SGTIN-96"));
		return resource;
	}

	@Test
	public void createsReadsSortsPagesAndUpdates() throws Exception {
		String res = resource();
		// The prefixes differ in their first letter, so sorting by name orders a, b, c, and later
		// d, whatever numbers the names carry.
		String a = name("a-"), b = name("b-"), c = name("c-");
		RuleManagerPortDelegate.createRule(USER, SNMTestData.rule(a, res, "SGTIN-96", "Sequential", "1", "100"));
		RuleManagerPortDelegate.createRule(USER, SNMTestData.rule(b, res, "SGTIN-96", "Random", "1", "100"));
		RuleManagerPortDelegate.createRule(USER, SNMTestData.rule(c, res, "SGTIN-96", "Sequential", "1", "100"));

		// Sorting by rule name with the three numeric arguments set returns only b then a out of
		// the three rules, so these arguments both reorder and cut the list.
		assertEquals(Arrays.asList(b, a), names(RuleManagerPortDelegate.getRules(USER, onResource(res), URN + "RuleName", 2, 1, 2)));
		// The filter is a fresh object, so narrowing it to Random allocation leaves later filters
		// untouched; of the three rules only b is Random.
		RuleFilter random = onResource(res).get(0);
		random.setAllocationType(URN + "Random");
		assertEquals(Arrays.asList(b), names(RuleManagerPortDelegate.getRules(USER, Collections.singletonList(random), null, null, null, null)));

		EndRangeUpdateType end = new EndRangeUpdateType();
		end.setEndRange("500");
		RuleManagerPortDelegate.updateRuleEndRange(USER, a, end);
		AttributesUpdateType attributes = new AttributesUpdateType();
		String renamed = name("d-");
		attributes.setNew_rule_name(renamed);
		attributes.setPriority(7);
		attributes.setStartRange("10");
		// One attribute update renames c to the d- name and sets priority 7 and start range 10; c
		// no longer appears afterwards.
		RuleManagerPortDelegate.updateRuleAttributes(USER, c, attributes);
		// With a sort attribute but null order and paging, the rules come back ascending by name:
		// a, b, renamed.
		List<Rule> rules = RuleManagerPortDelegate.getRules(USER, onResource(res), URN + "RuleName", null, null, null);
		assertEquals(Arrays.asList(a, b, renamed), names(rules));
		assertEquals("500", rules.get(0).getEnd_id());
		assertEquals("10", rules.get(2).getStart_id());
		assertEquals(7, rules.get(2).getPriority());

		RulePriorityMapType first = new RulePriorityMapType();
		first.setRuleName(b);
		first.setPriority(3);
		// Only b is in the map, so only b's priority changes.
		RuleManagerPortDelegate.setRulePriorities(USER, new RulePriorityMapType[] { first });
		RulePriorityMapType[] priorities = RuleManagerPortDelegate.getRulePriorities(USER, onResource(res));
		// The priorities are listed in name order here, so b, now at priority 3, is at index 1.
		assertEquals(Arrays.asList(a, b, renamed), Arrays.asList(priorities[0].getRuleName(), priorities[1].getRuleName(), priorities[2].getRuleName()));
		assertEquals(3, priorities[1].getPriority());
	}

	@Test
	public void exportsDeletesAndImportsTheExport() throws Exception {
		String res = resource();
		String a = name("x-");
		RuleManagerPortDelegate.createRule(USER, SNMTestData.rule(a, res, "SGTIN-96", "Random", "5", "9"));
		String xml = RuleManagerPortDelegate.exportRules(USER, onResource(res));
		assertTrue(xml, xml.contains("<ruleMgrTypes:ruleName>" + a + "</ruleMgrTypes:ruleName>"));
		RuleManagerPortDelegate.deleteRules(USER, Arrays.asList(a));
		// The resource is empty after the delete, so the next read sees only what the import
		// restores.
		assertEquals(0, RuleManagerPortDelegate.getRules(USER, onResource(res), null, null, null, null).size());

		RuleManagerPortDelegate.importRulesXML(USER, xml);
		Rule back = RuleManagerPortDelegate.getRules(USER, onResource(res), null, null, null, null).get(0);
		// The imported rule keeps name, start 5 and end 9; its allocation type reads back as the
		// integer 0 for the Random rule.
		assertEquals(Arrays.asList(a, "5", "9", 0), Arrays.asList(back.getRule_name(), back.getStart_id(), back.getEnd_id(), back.getAllocation_type()));
		try {
			// The replacement matches both the opening and the closing ruleName tag, so the XML
			// stays well formed but uses an element the importer rejects.
			RuleManagerPortDelegate.importRulesXML(USER, xml.replace("ruleMgrTypes:ruleName>", "ruleMgrTypes:name>"));
			fail();
		} catch (ImportRuleFailureException expected) {
		}
	}

	@Test
	public void importsAllOrNothing() throws Exception {
		String res = resource();
		RuleType good = SNMTestData.rule(name("i-"), res, "SGTIN-96", "Sequential", "1", "9");
		// Same resource and start as good, but an end range the import refuses, which fails the
		// whole batch.
		RuleType beyond = SNMTestData.rule(name("i-"), res, "SGTIN-96", "Sequential", "1", "274877906944");
		try {
			RuleManagerPortDelegate.importRules(USER, Arrays.asList(good, beyond));
			fail();
		} catch (ImportRuleFailureException expected) {
		}
		// Not even good, first in the list, was kept: a failed import stores nothing.
		assertEquals(0, RuleManagerPortDelegate.getRules(USER, onResource(res), null, null, null, null).size());
		RuleManagerPortDelegate.importRules(USER, Arrays.asList(good));
		assertEquals(1, RuleManagerPortDelegate.getRules(USER, onResource(res), null, null, null, null).size());
	}

	@Test
	public void refusesDuplicateUnknownInvalidRangeAndInvalidRequest() throws Exception {
		String res = resource();
		String a = name("e-");
		RuleManagerPortDelegate.createRule(USER, SNMTestData.rule(a, res, "SGTIN-96", "Sequential", "1", "9"));
		try {
			RuleManagerPortDelegate.createRule(USER, SNMTestData.rule(a, res, "SGTIN-96", "Sequential", "1", "9"));
			fail();
		} catch (DuplicateRuleNameException expected) {
		}
		try {
			// A start of 9 above an end of 1 is an invalid range.
			RuleManagerPortDelegate.createRule(USER, SNMTestData.rule(name("e-"), res, "SGTIN-96", "Sequential", "9", "1"));
			fail();
		} catch (RuleValidationException expected) {
		}
		try {
			RuleManagerPortDelegate.createRule(USER, SNMTestData.rule(name("e-"), name("none"), "SGTIN-96", "Sequential", "1", "9"));
			fail();
		} catch (ResourceNotFoundException expected) {
		}
		try {
			// Even with an empty update object, the unknown rule name is what gets reported.
			RuleManagerPortDelegate.updateRuleEndRange(USER, name("none"), new EndRangeUpdateType());
			fail();
		} catch (RuleNotFoundException expected) {
		}
		RuleType badUrn = SNMTestData.rule(name("e-"), res, "SGTIN-96", "Sequential", "1", "9");
		// Only the id type changes, to a URN value the request check rejects, so this fails as a
		// request error rather than a rule error.
		badUrn.getIdClass().setIdType(URN + "Digits");
		try {
			RuleManagerPortDelegate.createRule(USER, badUrn);
			fail();
		} catch (RequestValidationException expected) {
		}
		try {
			// A zero in the fourth argument is refused as an invalid request.
			RuleManagerPortDelegate.getRules(USER, onResource(res), null, 0, null, null);
			fail();
		} catch (RequestValidationException expected) {
		}
	}
}
