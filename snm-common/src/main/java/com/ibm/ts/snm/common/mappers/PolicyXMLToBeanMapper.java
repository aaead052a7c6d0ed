/*
 * Parses the document through MapperSupport, turns each policy element into a PolicyBean, and
 * reports any parse or validation error as one ImportPolicyFailureException.
 */
package com.ibm.ts.snm.common.mappers;

import com.ibm.rfidic.messages.RFIDICMessages;
import com.ibm.rfidic.utils.messages.IMessage;
import com.ibm.ts.snm.common.jaxrpc.exception.ImportPolicyFailureException;
import com.ibm.ts.snm.common.model.PolicyBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Reads the policies of an XML document (p668:policies, as PolicyManagerUtils writes it).
 */
public class PolicyXMLToBeanMapper {

	public PolicyBean[] getPolicies(String xml, boolean validate) throws ImportPolicyFailureException {
		try {
			// Validation against PolicyManagerTypes.xsd runs only when asked; otherwise the
			// document only has to be well formed and free of a DOCTYPE.
			Element root = MapperSupport.parse(xml, validate, "PolicyManagerTypes.xsd").getDocumentElement();
			List<PolicyBean> policies = new ArrayList<PolicyBean>();
			for (Element p : MapperSupport.children(root, "policy")) {
				PolicyBean policy = new PolicyBean();
				policy.setPolicyName(MapperSupport.text(p, "policyName"));
				policy.setGroupName(MapperSupport.text(p, "group"));
				List<String> rules = new ArrayList<String>();
				// A policy may hold several rules lists; their rule names are joined in document
				// order. A missing policyName or group stays null.
				for (Element list : MapperSupport.children(p, "rules")) {
					for (Element rule : MapperSupport.children(list, "rule")) {
						rules.add(rule.getTextContent().trim());
					}
				}
				policy.setRuleNames(rules.toArray(new String[0]));
				policies.add(policy);
			}
			return policies.toArray(new PolicyBean[0]);
		} catch (SAXException | IOException e) {
			throw failure(e);
		}
	}

	/**
	 * The parser's message is passed as the parameter of message 45883.
	 */
	private static ImportPolicyFailureException failure(Exception e) {
		IMessage message = RFIDICMessages.getMessage(45883, e.getLocalizedMessage());
		return new ImportPolicyFailureException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
	}
}
