/*
 * MapperSupport parses the document and, when asked, validates it against two rule schemas. Each
 * rule element is then read by element name into a RuleType with its IdClassType and RangeType,
 * and RuleManagerPortDelegate.createEngineRule turns that bean into the engine rule. Rules come
 * back in document order.
 */
package com.ibm.ts.snm.common.mappers;

import com.ibm.ts.snm.common.jaxrpc.exception.EncodingTypeNotSupportedException;
import com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException;
import com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException;
import com.ibm.ts.snm.common.jaxrpc.exception.ResourceNotFoundException;
import com.ibm.ts.snm.common.jaxrpc.rule.IdClassType;
import com.ibm.ts.snm.common.jaxrpc.rule.RangeType;
import com.ibm.ts.snm.common.jaxrpc.rule.RuleType;
import com.ibm.ts.snm.common.port.delegates.RuleManagerPortDelegate;
import com.ibm.ts.snm.common.rulemanager.Rule;
import com.ibm.ts.snm.common.utils.RuleManagerUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Reads the rules of an XML document (ruleMgrTypes:rules, as RuleManagerUtils writes it) into
 * engine rules: URNs become codes, resource names resource ids.
 */
public class RuleXMLToBeanMapper {

	public List<Rule> getRules(String xml, boolean validate) throws RequestValidationException,
			EncodingTypeNotSupportedException, ResourceNotFoundException, ImplementationException {
		List<Element> elements;
		try {
			// Validation, when asked, uses RuleSpaceDefinition.xsd and RuleManagerTypes.xsd
			// together; without it the document only has to be well formed and free of a DOCTYPE.
			Element root = MapperSupport.parse(xml, validate, "RuleSpaceDefinition.xsd", "RuleManagerTypes.xsd").getDocumentElement();
			elements = MapperSupport.children(root, "rule");
		} catch (SAXException | IOException e) {
			RuleManagerUtils.createRequestValidationException(46039, e.getLocalizedMessage());
			return null;
		}
		List<Rule> rules = new ArrayList<Rule>();
		for (Element r : elements) {
			RuleType rule = new RuleType();
			rule.setRuleName(MapperSupport.text(r, "ruleName"));
			rule.setRuleType(MapperSupport.text(r, "ruleType"));
			rule.setResourceName(MapperSupport.text(r, "resourceName"));
			rule.setEncodingFormat(MapperSupport.text(r, "encodingFormat"));
			// A missing or empty priority leaves it null. Text that is not a number makes
			// Integer.valueOf throw NumberFormatException, which is not caught here.
			String priority = MapperSupport.text(r, "priority");
			if (priority != null && !priority.isEmpty()) {
				rule.setPriority(Integer.valueOf(priority));
			}
			// Each idClass element replaces the one before, so the last one is kept. IdType is
			// matched with that capital letter.
			for (Element c : MapperSupport.children(r, "idClass")) {
				IdClassType idClass = new IdClassType();
				idClass.setIdType(MapperSupport.text(c, "IdType"));
				idClass.setAllocationType(MapperSupport.text(c, "allocationType"));
				idClass.setAllocationStrategy(MapperSupport.text(c, "allocationStrategy"));
				rule.setIdClass(idClass);
			}
			// Every spaceDefinition is read as a RangeType, and as with idClass the last one wins.
			for (Element s : MapperSupport.children(r, "spaceDefinition")) {
				RangeType range = new RangeType();
				range.setStartRange(MapperSupport.text(s, "startRange"));
				range.setEndRange(MapperSupport.text(s, "endRange"));
				rule.setSpaceDefinition(range);
			}
			// A rule that createEngineRule refuses ends the whole read with its exception, and the
			// rules already converted are not returned.
			rules.add(RuleManagerPortDelegate.createEngineRule(rule));
		}
		return rules;
	}
}
