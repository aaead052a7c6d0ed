/*
 * Exercises ResourceManagerPortDelegate against the store for SGTIN, SSCC and GRAI resources:
 * creation with identifiers and an audit message, all-or-nothing export and import, rename with
 * paging, and each refusal. The test data shares company prefixes, so resources from other tests
 * or earlier runs can have the same identifier. Lookups by identifier therefore check only for
 * their own names and never for exact results.
 */
package com.ibm.ts.snm.common.port.delegates;

import static com.ibm.ts.snm.common.port.delegates.SNMTestData.USER;
import static com.ibm.ts.snm.common.port.delegates.SNMTestData.name;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.rfidic.audit.AuditEvent;
import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.mq.pub.Publisher;
import com.ibm.ts.snm.common.jaxrpc.exception.DeleteFailureException;
import com.ibm.ts.snm.common.jaxrpc.exception.DuplicateResourceException;
import com.ibm.ts.snm.common.jaxrpc.exception.ImportResourceFailureException;
import com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException;
import com.ibm.ts.snm.common.jaxrpc.exception.ResourceNotFoundException;
import com.ibm.ts.snm.common.jaxrpc.filters.ResourceFilter;
import com.ibm.ts.snm.common.jaxrpc.resource.BaseResourceType;
import com.ibm.ts.snm.common.jaxrpc.resource.GRAIResourceType;
import com.ibm.ts.snm.common.jaxrpc.resource.SGTINResourceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;

public class ResourceManagerPortDelegateTest {

	/**
	 * One identifier filter with no sort or paging; the result can include resources other tests
	 * created.
	 */
	private static List<BaseResourceType> byIdentifier(String identifier) throws Exception {
		ResourceFilter filter = new ResourceFilter();
		filter.setResourceIdentifier(identifier);
		return ResourceManagerPortDelegate.getResources(USER, new ResourceFilter[] { filter }, null, null, null, null);
	}

	/**
	 * Keeps the order the delegate returned.
	 */
	private static List<String> names(List<BaseResourceType> resources) {
		List<String> names = new ArrayList<String>();
		for (BaseResourceType r : resources) {
			names.add(r.getResourceName());
		}
		return names;
	}

	@Test
	public void createsTheThreeEncodingsWithTheirIdentifiersAndAudits() throws Exception {
		String s = name("sgtin"), c = name("SSCC"), g = name("grai");
		List<IPublishMessage> published = new ArrayList<IPublishMessage>();
		Consumer<IPublishMessage> subscriber = published::add;
		// Subscribed only around the SGTIN create, so published holds that create's audit
		// messages; finally unsubscribes even if the create fails.
		Publisher.subscribe(AuditEvent.AUDIT_TOPIC, subscriber);
		try {
			ResourceManagerPortDelegate.createResource(USER, SNMTestData.sgtin(s, "SGTIN-96"));
		} finally {
			Publisher.unsubscribe(AuditEvent.AUDIT_TOPIC, subscriber);
		}
		ResourceManagerPortDelegate.createResource(USER, SNMTestData.sscc(c));
		ResourceManagerPortDelegate.createResource(USER, SNMTestData.grai(g, "GRAI-96"));

		// The audit message records the caller's user and stores each field under the resource
		// name, for example (s, "companyPrefix").
		assertEquals("tester", published.get(0).getValue("user"));
		assertEquals("0614141", published.get(0).getValue(s, "companyPrefix"));
		assertTrue(names(byIdentifier("urn:epc:id:sgtin:0614141.812345")).contains(s));
		assertTrue(names(byIdentifier("urn:epc:id:sscc:0614141.1")).contains(c));
		// the asset type derived from the GRAI-13 is in the identifier (it was built from the empty request value)
		List<BaseResourceType> grai = byIdentifier("urn:epc:id:grai:0614141.12345");
		assertTrue(names(grai).contains(g));
		// The asset type is read from this test's own resource, found by name in the shared
		// result.
		assertEquals("12345", ((GRAIResourceType) grai.get(names(grai).indexOf(g))).getAssetType());
	}

	@Test
	public void exportsAndImportsAllOrNothing() throws Exception {
		String s = name("sgtin"), g = name("grai"), c = name("SSCC");
		ResourceManagerPortDelegate.createResource(USER, SNMTestData.sgtin(s, "SGTIN-96"));
		ResourceManagerPortDelegate.createResource(USER, SNMTestData.grai(g, "GRAI-170"));
		ResourceManagerPortDelegate.createResource(USER, SNMTestData.sscc(c));
		// Exported before the delete, so the later XML import recreates all three.
		String xml = ResourceManagerPortDelegate.exportResources(USER, Arrays.asList(s, g, c));
		ResourceManagerPortDelegate.deleteResources(USER, Arrays.asList(s, g, c));

		SGTINResourceType badEncoding = SNMTestData.sgtin(name("x"), "EAN-8");
		SGTINResourceType badGtin = SNMTestData.sgtin(name("y"), "SGTIN-96");
		// Differs from the valid GTIN only in its last digit.
		badGtin.setGtin14("80614141123459");
		String fine = name("fine");
		// The valid resource sits between two bad ones to show that a partial failure stores
		// nothing.
		try {
			ResourceManagerPortDelegate.importResources(USER, new BaseResourceType[] { badEncoding,
					SNMTestData.sgtin(fine, "SGTIN-96"), badGtin });
			fail();
		} catch (ImportResourceFailureException e) {
			// Failures are listed in input order, each with a reason code: "1" for badEncoding and
			// "2" for badGtin, which is returned as the failed resource.
			assertEquals("1", e.getFailedResources()[0].getReasonCode());
			assertEquals("2", e.getFailedResources()[1].getReasonCode());
			assertEquals(badGtin, e.getFailedResources()[1].getResource());
		}
		ResourceManagerPortDelegate.importResourcesXML(USER, xml, true);
		ResourceFilter byName = new ResourceFilter();
		byName.setResourceName(fine);
		// The valid resource in the failed batch was not kept.
		assertEquals(0, ResourceManagerPortDelegate.getResources(USER, new ResourceFilter[] { byName }, null, null, null, null).size());
		assertEquals(1, byIdentifier("urn:epc:id:grai:0614141.12345").stream().filter(r -> r.getResourceName().equals(g)).count());
		try {
			// The same XML again must fail, with reason code "3", because the resources now exist.
			ResourceManagerPortDelegate.importResourcesXML(USER, xml, true);
			fail();
		} catch (ImportResourceFailureException e) {
			assertEquals("3", e.getFailedResources()[0].getReasonCode());
		}
	}

	@Test
	public void updatesSortsPagesAndDeletes() throws Exception {
		String a = name("upd-a"), b = name("upd-b");
		ResourceManagerPortDelegate.createResource(USER, SNMTestData.sgtin(a, "SGTIN-96"));
		ResourceManagerPortDelegate.createResource(USER, SNMTestData.sgtin(b, "SGTIN-96"));
		String renamed = name("upd-c");
		// Renames a and changes its encoding format to SGTIN-198.
		ResourceManagerPortDelegate.updateResource(USER, a, renamed, "SGTIN-198");

		ResourceFilter fa = new ResourceFilter(), fb = new ResourceFilter();
		fa.setResourceName(renamed);
		fa.setEncodingFormat("SGTIN-198");
		fb.setResourceName(b);
		// The two filters together match renamed and b; with arguments 1, 1 and 1 the test expects
		// only renamed.
		List<BaseResourceType> page = ResourceManagerPortDelegate.getResources(USER, new ResourceFilter[] { fa, fb },
				SNMTestData.URN + "ResourceName", 1, 1, 1);
		assertEquals(Arrays.asList(renamed), names(page));

		ResourceManagerPortDelegate.deleteResources(USER, Arrays.asList(renamed, b));
		// The same filters find nothing after the delete.
		assertEquals(0, ResourceManagerPortDelegate.getResources(USER, new ResourceFilter[] { fa, fb }, null, null, null, null).size());
	}

	@Test
	public void refusesDuplicateUnknownAndInvalid() throws Exception {
		String s = name("dup");
		ResourceManagerPortDelegate.createResource(USER, SNMTestData.sgtin(s, "SGTIN-96"));
		try {
			ResourceManagerPortDelegate.createResource(USER, SNMTestData.sgtin(s, "SGTIN-96"));
			fail();
		} catch (DuplicateResourceException expected) {
		}
		try {
			ResourceManagerPortDelegate.updateResource(USER, name("none"), null, "SGTIN-198");
			fail();
		} catch (ResourceNotFoundException expected) {
		}
		try {
			// One unknown name makes the whole list fail with DeleteFailureException.
			ResourceManagerPortDelegate.deleteResources(USER, Arrays.asList(s, name("none")));
			fail();
		} catch (DeleteFailureException expected) {
		}
		try {
			// A null name is rejected as a validation error rather than as a delete failure.
			ResourceManagerPortDelegate.deleteResources(USER, Arrays.asList(s, null));
			fail();
		} catch (RequestValidationException expected) {
		}
		// s is still stored exactly once, so neither failed delete removed it.
		assertEquals(1, byIdentifier("urn:epc:id:sgtin:0614141.812345").stream().filter(r -> r.getResourceName().equals(s)).count());
		GRAIResourceType noAsset = SNMTestData.grai(name("g"), "GRAI-96");
		// Without a GRAI-13 there is nothing to derive the asset type from, so validation refuses
		// the create.
		noAsset.setGrai13(null);
		try {
			ResourceManagerPortDelegate.createResource(USER, noAsset);
			fail();
		} catch (RequestValidationException expected) {
		}
		try {
			// Null filters with a sort argument set are expected to be rejected.
			ResourceManagerPortDelegate.getResources(USER, null, "urn:x", null, null, null);
			fail();
		} catch (RequestValidationException expected) {
		}
	}
}
