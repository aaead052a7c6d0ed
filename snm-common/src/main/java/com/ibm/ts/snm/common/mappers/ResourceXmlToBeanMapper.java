/*
 * Resource documents are unmarshalled with a JAXB context that is built once and shared, and are
 * optionally validated against two schemas. Each JAXB bean is then copied into the web-service
 * type of the same kind. Parsing goes through a SAX reader built here, which refuses any DOCTYPE.
 * Every failure, whether in parsing, validation or setup, ends as one
 * ImportResourceFailureException, and no partial list is returned.
 */
package com.ibm.ts.snm.common.mappers;

import com.ibm.rfidic.messages.RFIDICMessages;
import com.ibm.rfidic.utils.messages.IMessage;
import com.ibm.ts.snm.common.jaxb.resource.ObjectFactory;
import com.ibm.ts.snm.common.jaxb.resource.ResourcesType;
import com.ibm.ts.snm.common.jaxrpc.exception.FailedResourceType;
import com.ibm.ts.snm.common.jaxrpc.exception.ImportResourceFailureException;
import com.ibm.ts.snm.common.jaxrpc.resource.BaseResourceType;
import com.ibm.ts.snm.common.jaxrpc.resource.GRAIResourceType;
import com.ibm.ts.snm.common.jaxrpc.resource.SGTINResourceType;
import com.ibm.ts.snm.common.jaxrpc.resource.SSCCResourceType;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Reads the resources of an XML document (p668:resources, as ResourceManagerUtils writes it) with
 * JAXB into the jaxb.resource beans and gives them as the web-service resource types.
 */
public class ResourceXmlToBeanMapper {

	/**
	 * Created on first use and shared by every later call; a JAXBContext can be used by many
	 * threads at once.
	 */
	private static JAXBContext context;

	/**
	 * synchronized, so only one context is ever built even when the first calls arrive together.
	 */
	private static synchronized JAXBContext getContext() throws JAXBException {
		if (context == null) {
			context = JAXBContext.newInstance(ObjectFactory.class);
		}
		return context;
	}

	public BaseResourceType[] getResources(String xml, boolean validate) throws ImportResourceFailureException {
		try {
			// A new Unmarshaller is made on each call because, unlike the context, an Unmarshaller
			// must not be shared between threads.
			Unmarshaller unmarshaller = getContext().createUnmarshaller();
			if (validate) {
				unmarshaller.setSchema(MapperSupport.schema("Resource.xsd", "ResourceManagerTypes.xsd"));
			}
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			// The reader is built here so that this feature applies; with it, a document that
			// declares a DOCTYPE fails instead of being parsed.
			spf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			XMLReader reader = spf.newSAXParser().getXMLReader();
			// Unmarshalling with the declared type ResourcesType binds the root element to that
			// class whatever the root element's name.
			JAXBElement<ResourcesType> root = unmarshaller.unmarshal(new SAXSource(reader, new InputSource(new StringReader(xml))), ResourcesType.class);
			List<BaseResourceType> resources = new ArrayList<BaseResourceType>();
			for (com.ibm.ts.snm.common.jaxb.resource.BaseResourceType r : root.getValue().getResource()) {
				resources.add(toWS(r));
			}
			return resources.toArray(new BaseResourceType[0]);
		} catch (JAXBException e) {
			// The linked exception, when present, usually holds the parser's or validator's own
			// error, so its text is reported instead of the JAXB wrapper's.
			throw failure(e.getLinkedException() != null ? e.getLinkedException() : e);
		} catch (SAXException e) {
			throw failure(e);
		} catch (ParserConfigurationException e) {
			throw failure(e);
		}
	}

	/**
	 * Copies the common name and encoding family plus the fields of the bean's own kind: company
	 * prefix with GTIN-14, extension digit, or asset type and GRAI-13.
	 */
	private static BaseResourceType toWS(com.ibm.ts.snm.common.jaxb.resource.BaseResourceType r) {
		BaseResourceType ws;
		if (r instanceof com.ibm.ts.snm.common.jaxb.resource.SGTINResourceType) {
			com.ibm.ts.snm.common.jaxb.resource.SGTINResourceType s = (com.ibm.ts.snm.common.jaxb.resource.SGTINResourceType) r;
			SGTINResourceType t = new SGTINResourceType();
			t.setCompanyPrefix(s.getCompanyPrefix());
			t.setGtin14(s.getGtin14());
			ws = t;
		} else if (r instanceof com.ibm.ts.snm.common.jaxb.resource.SSCCResourceType) {
			com.ibm.ts.snm.common.jaxb.resource.SSCCResourceType s = (com.ibm.ts.snm.common.jaxb.resource.SSCCResourceType) r;
			SSCCResourceType t = new SSCCResourceType();
			t.setCompanyPrefix(s.getCompanyPrefix());
			t.setExtensionDigit(s.getExtensionDigit());
			ws = t;
		} else if (r instanceof com.ibm.ts.snm.common.jaxb.resource.GRAIResourceType) {
			com.ibm.ts.snm.common.jaxb.resource.GRAIResourceType s = (com.ibm.ts.snm.common.jaxb.resource.GRAIResourceType) r;
			GRAIResourceType t = new GRAIResourceType();
			t.setCompanyPrefix(s.getCompanyPrefix());
			t.setAssetType(s.getAssetType());
			t.setGrai13(s.getGrai13());
			ws = t;
		} else {
			// A JAXB bean of no known kind becomes a plain BaseResourceType that carries only its
			// name and encoding family.
			ws = new BaseResourceType();
		}
		ws.setResourceName(r.getResourceName());
		ws.setEncodingFamily(r.getEncodingFamily());
		return ws;
	}

	/**
	 * The error text is appended to message 45862. The empty FailedResourceType array reflects
	 * that the document as a whole failed, not single resources.
	 */
	private static ImportResourceFailureException failure(Throwable e) {
		IMessage message = RFIDICMessages.getMessage(45862);
		return new ImportResourceFailureException(message.getIdAndMessage() + " " + e.getLocalizedMessage(),
				message.getDescription(), message.getSuggestion(), new FailedResourceType[0]);
	}
}
