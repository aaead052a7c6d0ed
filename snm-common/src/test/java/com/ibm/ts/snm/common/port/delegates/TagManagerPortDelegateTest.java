/*
 * Checks the tag delegate against rules made for each test: a helper creates a resource and a rule
 * with a chosen allocation and id type, and another requests a batch of tags and reads them in a
 * given format. The tests compare the encodings with fixed hex and URI values, draw every serial
 * of a random rule, follow a request through range, confirm and return, check refusals, and read
 * the rules a policy grants. The last createTag argument appears as the filter value in the tag,
 * for example "3." or "1." in the URIs.
 */
package com.ibm.ts.snm.common.port.delegates;

import static com.ibm.ts.snm.common.port.delegates.SNMTestData.URN;
import static com.ibm.ts.snm.common.port.delegates.SNMTestData.USER;
import static com.ibm.ts.snm.common.port.delegates.SNMTestData.name;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.ts.snm.common.jaxrpc.exception.ConfirmedTagRequestException;
import com.ibm.ts.snm.common.jaxrpc.exception.RandomSerialIdRetrievalNotSupportedException;
import com.ibm.ts.snm.common.jaxrpc.exception.RequestQuantityTooLargeException;
import com.ibm.ts.snm.common.jaxrpc.exception.UnknownRequestIdException;
import com.ibm.ts.snm.common.jaxrpc.rule.RuleType;
import com.ibm.ts.snm.common.jaxrpc.tag.TagRange;
import com.ibm.ts.snm.common.model.PolicyBean;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class TagManagerPortDelegateTest {

	/** Creates a resource and a rule on it, returns the rule name. */
	private static String rule(com.ibm.ts.snm.common.jaxrpc.resource.BaseResourceType resource, String encoding,
			String allocation, String idType, String start, String end) throws Exception {
		// The resource must exist before the rule is created on it.
		ResourceManagerPortDelegate.createResource(USER, resource);
		RuleType rule = SNMTestData.rule(name("trule"), resource.getResourceName(), encoding, allocation, start, end);
		// SNMTestData.rule always sets NumericOnly; this replaces it with the requested id type.
		rule.getIdClass().setIdType(URN + idType);
		RuleManagerPortDelegate.createRule(USER, rule);
		return rule.getRuleName();
	}

	/**
	 * Each call is a new request, so on a sequential rule each call continues where the previous
	 * one stopped.
	 */
	private static String[] tags(String encoding, String rule, long quantity, String format) throws Exception {
		String id = TagManagerPortDelegate.createTag(USER, encoding, null, null, quantity, "test", rule, null, "3");
		return TagManagerPortDelegate.getTags(USER, id, format).getTags();
	}

	@Test
	public void encodesTheFiveTagEncodingsByTheTagDataStandard() throws Exception {
		String sgtin = rule(SNMTestData.sgtin(name("t"), "SGTIN-96"), "SGTIN-96", "Sequential", "NumericOnly", "6789", "6800");
		String[] hex = tags("SGTIN-96", sgtin, 2, "HEX");
		assertEquals("3074257BF7194E4000001A85", hex[0]);
		// The hex string is a 96-bit number: shifting right by 88 leaves the top 8 bits, and each
		// smaller shift with its mask cuts out one field, down to the low 38 bits. The second tag
		// of a sequential rule starting at 6789 carries serial 6790, with filter 3 from the
		// request.
		BigInteger second = new BigInteger(hex[1], 16);
		// header, filter, partition, company prefix (24 bits), item reference (20 bits), serial (38 bits)
		assertEquals(Arrays.asList(0x30, 3, 5, 614141, 812345, 6790L), Arrays.asList(second.shiftRight(88).intValue(),
				second.shiftRight(85).intValue() & 7, second.shiftRight(82).intValue() & 7, second.shiftRight(58).intValue() & 0xFFFFFF,
				second.shiftRight(38).intValue() & 0xFFFFF, second.longValue() & ((1L << 38) - 1)));

		// The ISOIEC id type allows letters and "/" in serials; the rule runs from "32a/b" to
		// "32a/z".
		String sgtin198 = rule(SNMTestData.sgtin(name("t"), "SGTIN-198"), "SGTIN-198", "Sequential", "ISOIEC", "32a/b", "32a/z");
		String id = TagManagerPortDelegate.createTag(USER, "SGTIN-198", null, null, 1, "test", sgtin198, null, "3");
		assertEquals("3674257BF7194E59B2C2BF100000000000000000000000000000", TagManagerPortDelegate.getTags(USER, id, "HEX").getTags()[0]);
		// The URI form of the same tag shows the "/" of the serial escaped as %2F.
		assertEquals("urn:epc:tag:sgtin-198:3.0614141.812345.32a%2Fb", TagManagerPortDelegate.getTags(USER, id, "URI").getTags()[0]);

		String sscc = rule(SNMTestData.sscc(name("T")), "SSCC-96", "Sequential", "NumericOnly", "234567890", "234567899");
		assertEquals("3174257BF4499602D2000000", tags("SSCC-96", sscc, 1, "HEX")[0]);

		String grai = rule(SNMTestData.grai(name("t"), "GRAI-96"), "GRAI-96", "Sequential", "NumericOnly", "400", "410");
		assertEquals("3374257BF40C0E4000000190", tags("GRAI-96", grai, 1, "HEX")[0]);
		// A new request on the same sequential rule gets the next serial, 401, after the request
		// before it.
		assertEquals("urn:epc:tag:grai-96:3.0614141.12345.401", tags("GRAI-96", grai, 1, "URI")[0]);

		String grai170 = rule(SNMTestData.grai(name("t"), "GRAI-170"), "GRAI-170", "Sequential", "AlphaNumeric", "AB7", "AB9");
		// The alphanumeric serial appears unchanged in the URI, starting at AB7.
		assertEquals("urn:epc:tag:grai-170:3.0614141.12345.AB7", tags("GRAI-170", grai170, 1, "URI")[0]);
	}

	@Test
	public void givesDisjointSerialsWithinTheRangeAndRefusesTooMany() throws Exception {
		// A Random rule over 1 to 20 holds exactly 20 serials.
		String rule = rule(SNMTestData.sgtin(name("t"), "SGTIN-96"), "SGTIN-96", "Random", "NumericOnly", "1", "20");
		Set<String> all = new HashSet<String>();
		for (int i = 0; i < 2; i++) {
			for (String tag : tags("SGTIN-96", rule, 10, "URI")) {
				// The serial is the text after the last dot of the URI.
				long serial = Long.parseLong(tag.substring(tag.lastIndexOf('.') + 1));
				// all.add returns false on a repeat, so this fails for any serial outside 1 to 20
				// or already seen in either request.
				assertTrue(tag, serial >= 1 && serial <= 20 && all.add(tag));
			}
		}
		// All twenty serials are handed out, so even a quantity of one is too many.
		try {
			TagManagerPortDelegate.createTag(USER, "SGTIN-96", null, null, 1, "test", rule, null, null);
			fail();
		} catch (RequestQuantityTooLargeException expected) {
		}
	}

	@Test
	public void confirmsOnceReturnsTagsAndGivesThemOutAgain() throws Exception {
		String resource = name("t");
		String rule = rule(SNMTestData.sgtin(resource, "SGTIN-96"), "SGTIN-96", "Sequential", "NumericOnly", "1", "5");
		// no rule name: the rule is found by resource and encoding
		String id = TagManagerPortDelegate.createTag(USER, "SGTIN-96", URN + "Sequential", null, 3, "test", null, resource, "1");
		// Sequential serials 1 to 3 go to this request, given as start and end tag URIs with
		// filter 1.
		TagRange range = TagManagerPortDelegate.getTagRange(USER, id);
		assertEquals("urn:epc:tag:sgtin-96:1.0614141.812345.1", range.getStartTag());
		assertEquals("urn:epc:tag:sgtin-96:1.0614141.812345.3", range.getEndTag());
		String[] tags = TagManagerPortDelegate.getTags(USER, id, "HEX").getTags();

		// Confirming works once; after it, both a second confirm and reading the tags are refused.
		TagManagerPortDelegate.confirmTags(USER, id);
		try {
			TagManagerPortDelegate.confirmTags(USER, id);
			fail();
		} catch (ConfirmedTagRequestException expected) {
		}
		try {
			TagManagerPortDelegate.getTags(USER, id, "URI");
			fail();
		} catch (ConfirmedTagRequestException expected) {
		}
		// Returning the second tag, serial 2, reports one tag returned.
		assertEquals(1, TagManagerPortDelegate.returnTags(USER, resource, "SGTIN-96", new String[] { tags[1] }));
		// The next request gets the returned serial 2 rather than 4, and a null format yields the
		// URI form.
		String again = TagManagerPortDelegate.createTag(USER, "SGTIN-96", null, null, 1, "test", rule, null, "1");
		assertEquals("urn:epc:tag:sgtin-96:1.0614141.812345.2", TagManagerPortDelegate.getTags(USER, again, null).getTags()[0]);
	}

	@Test
	public void refusesUnknownRequestsAndRangesOfRandomRules() throws Exception {
		String rule = rule(SNMTestData.sscc(name("T")), "SSCC-96", "Random", "NumericOnly", "1", "99");
		// Serials of a random rule form no range, so asking for one is refused.
		String id = TagManagerPortDelegate.createTag(USER, "SSCC-96", null, null, 2, "test", rule, null, null);
		try {
			TagManagerPortDelegate.getTagRange(USER, id);
			fail();
		} catch (RandomSerialIdRetrievalNotSupportedException expected) {
		}
		// Both an id no request has and a non-numeric id are reported as unknown requests.
		for (String unknown : new String[] { "99999999", "abc" }) {
			try {
				TagManagerPortDelegate.getTags(USER, unknown, "URI");
				fail();
			} catch (UnknownRequestIdException expected) {
			}
		}
	}

	@Test
	public void givesTheRulesOfTheUsersPolicies() throws Exception {
		String rule = rule(SNMTestData.sgtin(name("t"), "SGTIN-96"), "SGTIN-96", "Sequential", "NumericOnly", "1", "5");
		PolicyBean policy = new PolicyBean();
		policy.setPolicyName(name("tpol"));
		policy.setGroupName("tag-user");
		policy.setRuleNames(new String[] { rule });
		PolicyManagerPortDelegate.createPolicy(USER, policy);
		// The caller's context uses the policy's group name as its string, and the only rule
		// listed is the policy's.
		assertEquals(Arrays.asList(rule), TagManagerPortDelegate.getMyRules(new com.ibm.rfidic.utils.security.SecurityContext("tag-user")));
	}
}
