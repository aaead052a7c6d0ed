/*
 * Plays the web-services engine for the two custom binders against live delegates. SAAJ builds
 * request elements as a client would, each binder deserializes them into beans, and the resource,
 * rule and tag delegates consume those beans. For the resource, the test reads the stored bean
 * back, serializes it through the binder and deserializes the written element again. Every call
 * shares the static USER and CONTEXT. Names end in System.nanoTime, so reruns against the same
 * store find their own records.
 */
package com.ibm.ts.serialid.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.jaxrpc.filters.ResourceFilter;
import com.ibm.ts.snm.common.jaxrpc.resource.BaseResourceType;
import com.ibm.ts.snm.common.jaxrpc.resource.GRAIResourceType;
import com.ibm.ts.snm.common.jaxrpc.rule.IdClassType;
import com.ibm.ts.snm.common.jaxrpc.rule.RangeType;
import com.ibm.ts.snm.common.jaxrpc.rule.RuleType;
import com.ibm.ts.snm.common.jaxrpc.tag.CreateTagRequest;
import com.ibm.ts.snm.common.port.delegates.ResourceManagerPortDelegate;
import com.ibm.ts.snm.common.port.delegates.RuleManagerPortDelegate;
import com.ibm.ts.snm.common.port.delegates.TagManagerPortDelegate;
import com.ibm.wsspi.webservices.binding.CustomBinder;
import com.ibm.wsspi.webservices.binding.CustomBindingContext;

import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;

import org.junit.Test;

/**
 * Does the web-services engine's part for the two custom binders (SAAJ served by saaj-impl): the
 * SOAP element of a request goes through the binder to the bean the service works with, and the
 * bean of a response through the binder to its element and back.
 */
public class CustomBinderExampleTest {

	/**
	 * The caller every delegate call in this class runs as.
	 */
	private static final SecurityContext USER = new SecurityContext("binder");
	/**
	 * An anonymous instance that adds no behaviour, passed to every serialize and deserialize
	 * call.
	 */
	private static final CustomBindingContext CONTEXT = new CustomBindingContext() {
	};

	/** The engine: an element of the binder's type with the given children, as a client sends it. */
	private static SOAPElement element(CustomBinder binder, String... childrenAndTexts) throws Exception {
		// The wrapper takes the binder's namespace, with local name value and prefix ns; the
		// children added below reuse that prefix.
		SOAPElement element = MessageFactory.newInstance().createMessage().getSOAPBody()
				.addChildElement(new QName(binder.getQName().getNamespaceURI(), "value", "ns"));
		// Arguments are read in pairs, child name then text; for example ("quantity", "4") adds
		// <ns:quantity>4</ns:quantity>. An odd count throws ArrayIndexOutOfBoundsException on the
		// last name.
		for (int i = 0; i < childrenAndTexts.length; i += 2) {
			element.addChildElement(childrenAndTexts[i], "ns").addTextNode(childrenAndTexts[i + 1]);
		}
		return element;
	}

	/** The engine: hands the element to the binder and checks it got the class the binder names. */
	private static Object read(CustomBinder binder, SOAPElement element) throws Exception {
		Object bean = binder.deserialize(element, CONTEXT);
		// If the binder names a class that cannot be loaded, Class.forName throws
		// ClassNotFoundException before the assertion runs.
		assertTrue(Class.forName(binder.getJavaName()).isInstance(bean));
		return bean;
	}

	@Test
	public void graiResourceTypeBinderServesCreateResourceAndRoundTripsTheResponse() throws Exception {
		GRAIResourceTypeBinder binder = new GRAIResourceTypeBinder();
		String name = "binder-grai-" + System.nanoTime();
		// Only grai-13 is sent; no asset type element is in the request.
		GRAIResourceType request = (GRAIResourceType) read(binder, element(binder, "resourceName", name,
				"encodingFamily", "GRAI-96", "companyPrefix", "0614141", "grai-13", "0614141123452"));
		ResourceManagerPortDelegate.createResource(USER, request);

		ResourceFilter filter = new ResourceFilter();
		filter.setResourceName(name);
		// One name filter with null sort and paging arguments; get(0) relies on the unique name
		// matching only this resource.
		List<BaseResourceType> found = ResourceManagerPortDelegate.getResources(USER, new ResourceFilter[] { filter }, null, null, null, null);
		GRAIResourceType response = (GRAIResourceType) found.get(0);
		SOAPBody body = MessageFactory.newInstance().createMessage().getSOAPBody();
		// The child is added without a namespace; the next assertions expect the binder to write
		// the ResourceManagerTypes namespace and an xsi:type onto it.
		binder.serialize(response, body.addChildElement("resource"), CONTEXT);
		// the receiver reads what the message holds
		SOAPElement written = (SOAPElement) body.getChildElements().next();
		assertEquals(new QName("http://www.ibm.com/epcis/serialid/ResourceManagerTypes", "resource"), written.getElementQName());
		assertEquals("p344:GRAIResourceType", written.getAttributeValue(new QName("http://www.w3.org/2001/XMLSchema-instance", "type")));
		GRAIResourceType back = (GRAIResourceType) read(binder, written);
		assertEquals(name, back.getResourceName());
		assertEquals("GRAI-96", back.getEncodingFamily());
		assertEquals("0614141", back.getCompanyPrefix());
		// The request never carried 12345; the value comes from the stored resource and must
		// survive serialize and deserialize.
		assertEquals("12345", back.getAssetType());
	}

	@Test
	public void createTagRequestBinderServesCreateTag() throws Exception {
		String resource = "binder-sgtin-" + System.nanoTime();
		com.ibm.ts.snm.common.jaxrpc.resource.SGTINResourceType sgtin = new com.ibm.ts.snm.common.jaxrpc.resource.SGTINResourceType();
		sgtin.setResourceName(resource);
		sgtin.setEncodingFamily("SGTIN-96");
		sgtin.setCompanyPrefix("0614141");
		sgtin.setGtin14("80614141123458");
		// The rule below needs an existing resource of the same name.
		ResourceManagerPortDelegate.createResource(USER, sgtin);
		RuleType rule = new RuleType();
		rule.setRuleName(resource + "-rule");
		rule.setResourceName(resource);
		rule.setEncodingFormat("SGTIN-96");
		IdClassType idClass = new IdClassType();
		idClass.setIdType("urn:ibm:ts:SerialNumberManagement:NumericOnly");
		idClass.setAllocationType("urn:ibm:ts:SerialNumberManagement:Sequential");
		rule.setIdClass(idClass);
		// Serials 100 to 199, numeric-only and sequential, so the first tag issued carries 100.
		RangeType range = new RangeType();
		range.setStartRange("100");
		range.setEndRange("199");
		rule.setSpaceDefinition(range);
		RuleManagerPortDelegate.createRule(USER, rule);

		CreataTagRequestBinder binder = new CreataTagRequestBinder();
		// The element's values match the rule just created, with quantity 4 and filter value 2.
		SOAPElement element = element(binder, "encodingFormat", "SGTIN-96", "ruleName", rule.getRuleName(), "resourceName", resource,
				"IdType", "urn:ibm:ts:SerialNumberManagement:NumericOnly", "allocationType", "urn:ibm:ts:SerialNumberManagement:Sequential",
				"quantity", "4", "filterValue", "2", "requestSource", "line 7");
		CreateTagRequest r = (CreateTagRequest) read(binder, element);
		// serialize is expected to write into the given element and return that same element.
		assertEquals(element, binder.serialize(r, element, CONTEXT));
		assertEquals("line 7", r.getRequestSource());

		// createTag returns a request id, which getTags then uses to fetch the tags in URI form.
		String id = TagManagerPortDelegate.createTag(USER, r.getEncodingFormat(), r.getAllocationType(), r.getIdType(), r.getQuantity(),
				r.getRequestSource(), r.getRuleName(), r.getResourceName(), r.getFilterValue());
		String[] tags = TagManagerPortDelegate.getTags(USER, id, "URI").getTags();
		// Quantity 4 yields four tags.
		assertEquals(4, tags.length);
		// Sequential allocation starts at the range start, so the first tag ends in .100 and
		// carries filter value 2 and the resource's company prefix.
		assertEquals("urn:epc:tag:sgtin-96:2.0614141.812345.100", tags[0]);
	}
}
