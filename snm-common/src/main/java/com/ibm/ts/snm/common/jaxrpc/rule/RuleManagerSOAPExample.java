/*
 * Runs one scripted pass over the rule operations. main first creates an SGTIN resource through
 * ResourceManagerPortDelegate, then hands the concrete endpoint to run. run takes the port by its
 * interface type and prints to any PrintStream, so the same script can drive another
 * implementation or write to captured output. Any fault other than the duplicate-name one
 * propagates out of run and ends the script.
 */
package com.ibm.ts.snm.common.jaxrpc.rule;

import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.jaxrpc.exception.DuplicateRuleNameException;
import com.ibm.ts.snm.common.jaxrpc.resource.SGTINResourceType;
import com.ibm.ts.snm.common.port.delegates.ResourceManagerPortDelegate;

import java.io.PrintStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

/**
 * Does for RuleManagerSOAPBindingImpl what its host, WebSphere's JAX-RPC runtime (which no registry
 * serves), did: it builds the request beans the runtime reads from a SOAP body, calls the
 * endpoint's operations and prints what they answer.
 */
public class RuleManagerSOAPExample
{
	public static void main(String[] args) throws Exception
	{
		// the rules give out serials of a resource, so one is made first
		SGTINResourceType resource = new SGTINResourceType();
		resource.setResourceName("EXAMPLE-GTIN");
		resource.setEncodingFamily("SGTIN-96");
		resource.setCompanyPrefix("0614141");
		resource.setGtin14("80614141123458");
		// run receives this resource's name, so every rule it creates names the resource created
		// here.
		ResourceManagerPortDelegate.createResource(new SecurityContext("example"), resource);
		run(new RuleManagerSOAPBindingImpl(), resource.getResourceName(), System.out);
	}

	/**
	 * Creates rules &lt;resource&gt;-A and -B, reads them by resource sorted by name descending, sets
	 * and reads their priorities, exports A, deletes it, imports it back from the export and tries to
	 * create A a second time.
	 */
	public static void run(RuleManagerPortType port, String resourceName, PrintStream out) throws Exception
	{
		// Rule names derive from the resource name. For EXAMPLE-GTIN they are EXAMPLE-GTIN-A and
		// EXAMPLE-GTIN-B, with ranges 1-1000 and 1001-2000, which do not overlap.
		String a = resourceName + "-A";
		String b = resourceName + "-B";
		port.createRule(createRequest(a, resourceName, "1", "1000"));
		port.createRule(createRequest(b, resourceName, "1001", "2000"));

		RuleFilter byResource = new RuleFilter();
		byResource.setResourceName(resourceName);
		// This request is built once and reused for every later listing. The first listing and the
		// after-delete and after-import lines therefore all apply the same filter and sort.
		GetRulesRequest get = new GetRulesRequest();
		get.setRuleFilter(new RuleFilter[] { byResource });
		get.setSort_attrib("urn:ibm:ts:SerialNumberManagement:RuleName");
		get.setSort_order(1);
		out.println("rules: " + names(port.getRules(get)));

		port.setRulePriorities(new RulePriorityMapType[] { priority(a, 7), priority(b, 3) });
		StringBuilder priorities = new StringBuilder();
		// Each map adds a leading space. With priorities 7 and 3 the line reads "priorities:
		// EXAMPLE-GTIN-A=7 EXAMPLE-GTIN-B=3", in whatever order the port returns them.
		for (RulePriorityMapType map : port.getRulePriorities(new RuleFilter[] { byResource }))
			priorities.append(' ').append(map.getRuleName()).append('=').append(map.getPriority());
		out.println("priorities:" + priorities);

		RuleFilter byName = new RuleFilter();
		byName.setRuleName(a);
		Element content = port.exportRules(new RuleFilter[] { byName }).getContent();
		// The exported content element wraps the rules XML, so its first child is what gets
		// serialized. The cast needs that child to be an Element; a text node there would throw
		// ClassCastException.
		String xml = toXML((Element) content.getFirstChild());
		out.println("export: " + xml);

		port.deleteRules(new String[] { a });
		out.println("after delete: " + names(port.getRules(get)));
		// The string printed as export is the same one imported here. The after-import listing
		// therefore shows whether rule A came back from its own export.
		port.importRulesXML(xml);
		out.println("after import: " + names(port.getRules(get)));
		try
		{
			// The range 3001-4000 overlaps neither earlier range, so only the repeated name sets
			// this call apart. Reaching the next line means the port accepted the duplicate name.
			port.createRule(createRequest(a, resourceName, "3001", "4000"));
			out.println("duplicate: created");
		}
		catch (DuplicateRuleNameException e)
		{
			out.println("duplicate: " + e.getMessage());
		}
	}

	private static CreateRuleRequestType createRequest(String ruleName, String resourceName, String start, String end)
	{
		RuleType rule = new RuleType();
		rule.setRuleName(ruleName);
		rule.setRuleType("urn:ibm:ts:SerialNumberManagement:AllocationRule");
		rule.setResourceName(resourceName);
		rule.setEncodingFormat("SGTIN-96");
		IdClassType idClass = new IdClassType();
		idClass.setIdType("urn:ibm:ts:SerialNumberManagement:NumericOnly");
		idClass.setAllocationType("urn:ibm:ts:SerialNumberManagement:Sequential");
		rule.setIdClass(idClass);
		RangeType range = new RangeType();
		range.setStartRange(start);
		range.setEndRange(end);
		rule.setSpaceDefinition(range);
		CreateRuleRequestType request = new CreateRuleRequestType();
		request.setRule(rule);
		return request;
	}

	private static RulePriorityMapType priority(String ruleName, int priority)
	{
		RulePriorityMapType map = new RulePriorityMapType();
		map.setRuleName(ruleName);
		map.setPriority(priority);
		return map;
	}

	private static List<String> names(GetRulesResponse response)
	{
		List<String> names = new ArrayList<String>();
		// A null rules array yields an empty list, so a listing with no matches prints as [].
		if (response.getRules() != null)
			for (RuleType rule : response.getRules())
				names.add(rule.getRuleName());
		return names;
	}

	private static String toXML(Element element) throws Exception
	{
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		// The identity transformer copies the element unchanged. Omitting the declaration keeps an
		// XML prolog off the string that is both printed and passed to importRulesXML.
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter xml = new StringWriter();
		transformer.transform(new DOMSource(element), new StreamResult(xml));
		return xml.toString();
	}
}
