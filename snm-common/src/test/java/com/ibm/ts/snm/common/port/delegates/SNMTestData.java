package com.ibm.ts.snm.common.port.delegates;

import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.jaxrpc.resource.GRAIResourceType;
import com.ibm.ts.snm.common.jaxrpc.resource.SGTINResourceType;
import com.ibm.ts.snm.common.jaxrpc.resource.SSCCResourceType;
import com.ibm.ts.snm.common.jaxrpc.rule.IdClassType;
import com.ibm.ts.snm.common.jaxrpc.rule.RangeType;
import com.ibm.ts.snm.common.jaxrpc.rule.RuleType;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Requests as the endpoints build them; every name carries a number of its own, since all tests
 * share one in-memory database. Values are those of the GS1 EPC Tag Data Standard examples.
 */
final class SNMTestData {

	static final SecurityContext USER = new SecurityContext("tester");
	static final String URN = "urn:ibm:ts:SerialNumberManagement:";

	private static final AtomicInteger next = new AtomicInteger();

	static String name(String prefix) {
		return prefix + next.incrementAndGet();
	}

	static SGTINResourceType sgtin(String name, String encoding) {
		SGTINResourceType r = new SGTINResourceType();
		r.setResourceName(name);
		r.setEncodingFamily(encoding);
		r.setCompanyPrefix("0614141");
		r.setGtin14("80614141123458");
		return r;
	}

	static SSCCResourceType sscc(String name) {
		SSCCResourceType r = new SSCCResourceType();
		r.setResourceName(name);
		r.setEncodingFamily("SSCC-96");
		r.setCompanyPrefix("0614141");
		r.setExtensionDigit(1);
		return r;
	}

	/** A GRAI resource given by its GRAI-13 alone: the asset type 12345 is derived. */
	static GRAIResourceType grai(String name, String encoding) {
		GRAIResourceType r = new GRAIResourceType();
		r.setResourceName(name);
		r.setEncodingFamily(encoding);
		r.setCompanyPrefix("0614141");
		r.setGrai13("0614141123452");
		return r;
	}

	static RuleType rule(String name, String resource, String encoding, String allocation, String start, String end) {
		RuleType rule = new RuleType();
		rule.setRuleName(name);
		rule.setRuleType(URN + "AllocationRule");
		rule.setResourceName(resource);
		rule.setEncodingFormat(encoding);
		IdClassType idClass = new IdClassType();
		idClass.setIdType(URN + "NumericOnly");
		idClass.setAllocationType(URN + allocation);
		rule.setIdClass(idClass);
		RangeType range = new RangeType();
		range.setStartRange(start);
		range.setEndRange(end);
		rule.setSpaceDefinition(range);
		return rule;
	}
}
