/*
 * Checks the JAXB binding of a validation policy by reading a small document, writing it back out
 * and reading that output again. Each checked value must survive both directions: the policy id,
 * the two retry defaults and the two rule references in document order.
 */
package com.ibm.ts.engine.configure.policy.beans;

import static org.junit.Assert.assertEquals;

import com.ibm.ts.engine.configure.IDConstants;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;

import org.junit.Test;

public class ValidationPolicyBindingTest {

	/**
	 * The p prefix binds the policy namespace, which the qualified element form requires of
	 * ValidationRuleRef as well. The ids come from IDConstants, so the test follows whatever
	 * values those constants hold.
	 */
	private static final String DOC = "<p:ValidationPolicy xmlns:p='http://www.ibm.com/ts/engine/policies' id='"
			+ IDConstants.ID_VALIDATION_POLICY + "' defaultInitialRetryIntervalMillisec='500' defaultMaxNumberOfRetries='3'>"
			+ "<p:ValidationRuleRef ruleId='" + IDConstants.ID_FOR_VALID_EVENT_TIME_RULE + "'/>"
			+ "<p:ValidationRuleRef ruleId='" + IDConstants.ID_FOR_READ_POINT_RULE + "'/></p:ValidationPolicy>";

	@Test
	public void validationPolicyRoundTripsWithRuleRefsAndRetryDefaults() throws Exception {
		JAXBContext context = JAXBContext.newInstance(ValidationPolicyType.class);
		Unmarshaller unmarshaller = context.createUnmarshaller();
		// Unmarshalling with a declared type yields a JAXBElement whatever the root element is
		// named. That element keeps its name, and it is what gets marshalled next.
		JAXBElement<ValidationPolicyType> read = unmarshaller.unmarshal(new StreamSource(new StringReader(DOC)), ValidationPolicyType.class);

		StringWriter out = new StringWriter();
		context.createMarshaller().marshal(read, out);
		ValidationPolicyType policy = unmarshaller.unmarshal(new StreamSource(new StringReader(out.toString())), ValidationPolicyType.class).getValue();

		assertEquals(IDConstants.ID_VALIDATION_POLICY, policy.getId());
		// The retry attributes bind to BigInteger, hence valueOf.
		assertEquals(BigInteger.valueOf(500), policy.getDefaultInitialRetryIntervalMillisec());
		assertEquals(BigInteger.valueOf(3), policy.getDefaultMaxNumberOfRetries());
		assertEquals(2, policy.getValidationRuleRef().size());
		assertEquals(IDConstants.ID_FOR_VALID_EVENT_TIME_RULE, policy.getValidationRuleRef().get(0).getRuleId());
		assertEquals(IDConstants.ID_FOR_READ_POINT_RULE, policy.getValidationRuleRef().get(1).getRuleId());
	}
}
