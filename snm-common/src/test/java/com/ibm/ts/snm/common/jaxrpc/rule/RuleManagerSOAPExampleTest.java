/*
 * Runs RuleManagerSOAPExample against a new RuleManagerSOAPBindingImpl for an SGTIN resource named
 * RPC-GTIN. It captures what the example prints as UTF-8 and checks the six output lines in order:
 * rule list, priorities, export, after delete, after import, and a duplicate-create attempt.
 */
package com.ibm.ts.snm.common.jaxrpc.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.jaxrpc.resource.SGTINResourceType;
import com.ibm.ts.snm.common.port.delegates.ResourceManagerPortDelegate;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The example does the JAX-RPC host's part for RuleManagerSOAPBindingImpl. */
public class RuleManagerSOAPExampleTest {

	@Test
	public void exampleRunsEveryRuleOperationThroughTheSOAPBinding() throws Exception {
		SGTINResourceType resource = new SGTINResourceType();
		resource.setResourceName("RPC-GTIN");
		resource.setEncodingFamily("SGTIN-96");
		resource.setCompanyPrefix("0614141");
		resource.setGtin14("80614141123458");
		// The resource must exist first, because run receives only its name.
		ResourceManagerPortDelegate.createResource(new SecurityContext("test"), resource);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		RuleManagerSOAPExample.run(new RuleManagerSOAPBindingImpl(), "RPC-GTIN", new PrintStream(bytes, true, "UTF-8"));

		// \R matches any line break, so the split works whether println writes \n or \r\n.
		String[] lines = bytes.toString("UTF-8").split("\\R");
		assertEquals("rules: [RPC-GTIN-B, RPC-GTIN-A]", lines[0]);
		assertEquals("priorities: RPC-GTIN-B=3 RPC-GTIN-A=7", lines[1]);
		// Only RPC-GTIN-A may appear in the export.
		assertTrue(lines[2], lines[2].startsWith("export: <ruleMgrTypes:rules") && lines[2].contains(">RPC-GTIN-A<")
				&& !lines[2].contains("RPC-GTIN-B"));
		assertEquals("after delete: [RPC-GTIN-B]", lines[3]);
		// The import restores RPC-GTIN-A, giving the same list as the first line.
		assertEquals("after import: [RPC-GTIN-B, RPC-GTIN-A]", lines[4]);
		// Any outcome except a successful create passes.
		assertTrue(lines[5], lines[5].startsWith("duplicate: ") && !lines[5].equals("duplicate: created"));
	}
}
