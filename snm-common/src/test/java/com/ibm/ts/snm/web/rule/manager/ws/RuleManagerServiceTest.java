/*
 * Runs the rule service as a live SOAP endpoint and drives it through a generated client. Class
 * setup creates the WS-GTIN resource directly through the resource delegate, publishes the service
 * on a free local port, and builds the client proxy from the WSDL the endpoint serves, with
 * credentials for alice. The single test sends create, sorted read, priorities, export, delete,
 * import and a duplicate create through that proxy, while an audit subscriber records the user
 * named in each audit message. Teardown stops the server and puts back the default Authenticator
 * that setup replaced.
 */
package com.ibm.ts.snm.web.rule.manager.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.rfidic.audit.AuditEvent;
import com.ibm.rfidic.utils.mq.pub.IPublishMessage;
import com.ibm.rfidic.utils.mq.pub.PublishMessage;
import com.ibm.rfidic.utils.mq.pub.Publisher;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.jaxrpc.resource.SGTINResourceType;
import com.ibm.ts.snm.common.port.delegates.ResourceManagerPortDelegate;
import com.ibm.ts.snm.web.rule.manager.types.ws.CreateRuleRequestType;
import com.ibm.ts.snm.web.rule.manager.types.ws.DeleteRulesRequest;
import com.ibm.ts.snm.web.rule.manager.types.ws.ExportRulesRequest;
import com.ibm.ts.snm.web.rule.manager.types.ws.GetRulePrioritiesRequest;
import com.ibm.ts.snm.web.rule.manager.types.ws.GetRulesRequest;
import com.ibm.ts.snm.web.rule.manager.types.ws.IdClassType;
import com.ibm.ts.snm.web.rule.manager.types.ws.RuleFilter;
import com.ibm.ts.snm.web.rule.manager.types.ws.RulePriorityMapType;
import com.ibm.ts.snm.web.rule.manager.types.ws.RuleType;
import com.ibm.ts.snm.web.rule.manager.types.ws.RulesType;
import com.ibm.ts.snm.web.rule.manager.types.ws.SetRulePrioritiesRequest;
import com.ibm.ts.snm.web.rule.space.definition.ws.RangeType;
import com.sun.net.httpserver.HttpServer;

import java.net.Authenticator;
import java.net.InetAddress;
import java.net.PasswordAuthentication;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A SOAP client over HTTP against RuleManagerPortBindingImpl published on 127.0.0.1. */
public class RuleManagerServiceTest {

	/**
	 * Must match the namespace of the service name declared in the served WSDL.
	 */
	private static final String NS = "http://www.ibm.com/epcis/serialid/RuleManager";
	private static final String URN = "urn:ibm:ts:SerialNumberManagement:";
	/**
	 * These three fields are set in setup and used by the test and by teardown.
	 */
	private static HttpServer server;
	private static RuleManager port;
	private static Authenticator previous;

	@BeforeClass
	public static void publish() throws Exception {
		SGTINResourceType resource = new SGTINResourceType();
		resource.setResourceName("WS-GTIN");
		resource.setEncodingFamily("SGTIN-96");
		resource.setCompanyPrefix("0614141");
		resource.setGtin14("80614141123458");
		ResourceManagerPortDelegate.createResource(new SecurityContext("setup"), resource);
		int free;
		// Port 0 lets the system pick a free port; the socket closes at the end of the block so
		// the server can bind that port.
		try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"))) {
			free = socket.getLocalPort();
		}
		server = RuleManagerServiceHost.publish(free);
		// the WSDL is read as the endpoint publishes it, which asks for the caller's sign-in as well
		previous = Authenticator.getDefault();
		Authenticator.setDefault(new Authenticator() {
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication("alice", "any".toCharArray());
			}
		});
		URL wsdl = new URL("http://127.0.0.1:" + free + "/RuleManagerService?wsdl");
		port = Service.create(wsdl, new QName(NS, "RuleManagerService")).getPort(RuleManager.class);
		// The request context sends alice's credentials with the SOAP calls made through this
		// proxy.
		Map<String, Object> context = ((BindingProvider) port).getRequestContext();
		context.put(BindingProvider.USERNAME_PROPERTY, "alice");
		context.put(BindingProvider.PASSWORD_PROPERTY, "any");
	}

	@AfterClass
	public static void stop() {
		// A delay of 0 stops the server without waiting for exchanges still in progress.
		server.stop(0);
		Authenticator.setDefault(previous);
	}

	@Test
	public void rulesCreatedReadPrioritisedExportedDeletedAndImportedOverSoap() throws Exception {
		// A copy-on-write list lets the subscriber keep adding while the final assertion iterates.
		List<Object> users = new CopyOnWriteArrayList<Object>();
		Consumer<IPublishMessage> audit = m -> users.add(((PublishMessage) m).getValue("user"));
		Publisher.subscribe(AuditEvent.AUDIT_TOPIC, audit);
		try {
			port.createRule(createRequest("WS-A", "1", "1000"));
			port.createRule(createRequest("WS-B", "1001", "2000"));
			GetRulesRequest get = new GetRulesRequest();
			get.getRuleFilter().add(byResource());
			get.setSortAttrib(URN + "RuleName");
			// Sort order 1 gives descending names here: WS-B before WS-A.
			get.setSortOrder(1);
			assertEquals(Arrays.asList("WS-B", "WS-A"), names(get));

			SetRulePrioritiesRequest set = new SetRulePrioritiesRequest();
			set.getRulePriorityMap().add(priority("WS-A", 7));
			set.getRulePriorityMap().add(priority("WS-B", 3));
			port.setRulePriorities(set);
			GetRulePrioritiesRequest getPriorities = new GetRulePrioritiesRequest();
			getPriorities.getRuleFilter().add(byResource());
			List<String> priorities = new ArrayList<String>();
			for (RulePriorityMapType map : port.getRulePriorities(getPriorities).getRulePriorityMap()) {
				priorities.add(map.getRuleName() + "=" + map.getPriority());
			}
			// The priorities come back WS-B=3 before WS-A=7, lowest value first.
			assertEquals(Arrays.asList("WS-B=3", "WS-A=7"), priorities);

			ExportRulesRequest export = new ExportRulesRequest();
			RuleFilter byName = new RuleFilter();
			// The filter names only the rule, not the resource.
			byName.setRuleName("WS-A");
			export.getRuleFilter().add(byName);
			String xml = port.exportRules(export).getContent();
			assertTrue(xml, xml.contains("WS-A") && !xml.contains("WS-B"));

			DeleteRulesRequest delete = new DeleteRulesRequest();
			delete.getRuleName().add("WS-A");
			port.deleteRules(delete);
			// The same sorted request is reused; only WS-B remains.
			assertEquals(Arrays.asList("WS-B"), names(get));
			// The XML exported before the delete restores WS-A, and the sorted read shows both
			// rules again.
			port.importRulesXML(xml);
			assertEquals(Arrays.asList("WS-B", "WS-A"), names(get));

			try {
				// Only the name repeats; the range 3001 to 4000 overlaps neither existing rule.
				port.createRule(createRequest("WS-A", "3001", "4000"));
				fail("a second rule WS-A was created");
			} catch (DuplicateRuleNameException e) {
				// The SOAP fault reaches the client as the service's own fault exception, carrying
				// its fault details.
				assertNotNull(e.getFaultInfo());
			}
			// the HTTP caller (realm:user) reaches the delegate, which names it in its audit events
			assertTrue(users.toString(), !users.isEmpty() && users.stream().allMatch("RuleManagerService:alice"::equals));
		} finally {
			// Unsubscribing in finally keeps the listener from outliving the test when an
			// assertion fails.
			Publisher.unsubscribe(AuditEvent.AUDIT_TOPIC, audit);
		}
	}

	private static List<String> names(GetRulesRequest get) throws Exception {
		List<String> names = new ArrayList<String>();
		RulesType rules = port.getRules(get).getRules();
		// A response without a rules element yields an empty list.
		if (rules != null) {
			for (RuleType rule : rules.getRule()) {
				names.add(rule.getRuleName());
			}
		}
		return names;
	}

	/**
	 * Every read filters on WS-GTIN, the only resource the setup creates.
	 */
	private static RuleFilter byResource() {
		RuleFilter filter = new RuleFilter();
		filter.setResourceName("WS-GTIN");
		return filter;
	}

	private static RulePriorityMapType priority(String ruleName, int priority) {
		RulePriorityMapType map = new RulePriorityMapType();
		map.setRuleName(ruleName);
		map.setPriority(priority);
		return map;
	}

	/**
	 * Builds a sequential, numeric-only SGTIN-96 allocation rule on WS-GTIN with the given range,
	 * in the web-service types, as SNMTestData.rule does for the delegate types.
	 */
	private static CreateRuleRequestType createRequest(String ruleName, String start, String end) {
		RuleType rule = new RuleType();
		rule.setRuleName(ruleName);
		rule.setRuleType(URN + "AllocationRule");
		rule.setResourceName("WS-GTIN");
		rule.setEncodingFormat("SGTIN-96");
		IdClassType idClass = new IdClassType();
		idClass.setIdType(URN + "NumericOnly");
		idClass.setAllocationType(URN + "Sequential");
		rule.setIdClass(idClass);
		RangeType range = new RangeType();
		range.setStartRange(start);
		range.setEndRange(end);
		rule.setSpaceDefinition(range);
		CreateRuleRequestType request = new CreateRuleRequestType();
		request.setRule(rule);
		return request;
	}
}
