package com.ibm.ts.snm.common.mappers;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parsing and schema validation shared by the XML to bean mappers. The schemas ship beside this
 * class; documents may not declare a DOCTYPE.
 */
final class MapperSupport {

	private MapperSupport() {
	}

	/** @return the schema made of these schema documents of this package, in order */
	static Schema schema(String... xsds) throws SAXException {
		Source[] sources = new Source[xsds.length];
		for (int i = 0; i < xsds.length; i++) {
			sources[i] = new StreamSource(MapperSupport.class.getResource(xsds[i]).toExternalForm());
		}
		return SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(sources);
	}

	/** @return the parsed document, validated first when asked */
	static Document parse(String xml, boolean validate, String... xsds) throws SAXException, IOException {
		if (validate) {
			Validator validator = schema(xsds).newValidator();
			validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			validator.validate(new StreamSource(new StringReader(xml)));
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
	}

	/** @return the child elements of that name (any namespace) */
	static List<Element> children(Element parent, String localName) {
		List<Element> elements = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(n.getLocalName())) {
				elements.add((Element) n);
			}
		}
		return elements;
	}

	/** @return the text of the first child element of that name, or null when there is none */
	static String text(Element parent, String localName) {
		List<Element> elements = children(parent, localName);
		return elements.isEmpty() ? null : elements.get(0).getTextContent().trim();
	}
}
