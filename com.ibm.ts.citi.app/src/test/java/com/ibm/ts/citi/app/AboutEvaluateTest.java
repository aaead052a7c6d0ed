/*
 * Checks OpenSourceIdentifier against a temporary HTML table of components, each with a list of
 * bundle names. The installed bundles are stubbed with dynamic proxies. The tests expect only
 * components whose listed bundle is installed to appear, and a malformed table still to be read.
 */
package com.ibm.ts.citi.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ts.citi.about.OpenSourceIdentifier;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.Test;
import org.osgi.framework.Bundle;

/**
 * Help &gt; About, Ctrl+O, Evaluate: the components table read from the URL in the field is matched
 * to the installed bundles.
 */
public class AboutEvaluateTest {

	/**
	 * The proxy answers only getSymbolicName and getHeaders, whose table holds just
	 * Bundle-Version; every other method returns null.
	 */
	private static Bundle bundle(String name, String version) {
		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("Bundle-Version", version);
		return (Bundle) Proxy.newProxyInstance(Bundle.class.getClassLoader(), new Class<?>[] { Bundle.class },
				(proxy, method, args) -> method.getName().equals("getSymbolicName") ? name
						: method.getName().equals("getHeaders") ? headers : null);
	}

	@Test
	public void evaluateMatchesTheTableToTheInstalledBundles() throws Exception {
		File table = File.createTempFile("oss", ".html");
		Files.write(table.toPath(), String.join("\n", "<html><body>", "<table>", "<tr>", "<td>Eclipse SWT</td>",
				"<td><ul>", "<li>org.eclipse.swt_3.132.0</li>", "</ul></td></tr>", "<tr>", "<td>Other</td>", "<td><ul>",
				"<li>org.example.none_1.0</li>", "</ul></td></tr>", "</table>", "</body></html>").getBytes(StandardCharsets.UTF_8));
		// The SWT bundle's version extends the table's 3.132.0 with a qualifier, and the app
		// bundle is not in the table at all.
		Bundle[] bundles = { bundle("org.eclipse.swt", "3.132.0.v2025"), bundle("com.ibm.ts.citi.app", "1.0.0") };

		OpenSourceIdentifier osi = new OpenSourceIdentifier(table.toURI().toURL().toString(), bundles);
		String text = osi.checkUsedBundles();

		// Only the SWT row matches, so one entry is expected; it joins the installed name and
		// version to the component name with "-->".
		assertEquals(1, osi.getPluginsData().size());
		assertTrue(osi.getPluginsData().get(0), osi.getPluginsData().get(0).startsWith("org.eclipse.swt_3.132.0.v2025-->Eclipse SWT"));
		assertTrue(text, text.contains("Eclipse SWT") && !text.contains("Other"));
		// A string that is not a URL yields the fixed message instead of a table.
		assertEquals("URL is invalid.", new OpenSourceIdentifier("no url", bundles).checkUsedBundles());
	}

	@Test
	public void evaluateReadsATableThatEndsInARow() throws Exception {
		File table = File.createTempFile("oss", ".html");
		// The table stops after the list item with no closing tags, and the test still expects its
		// row to be counted.
		Files.write(table.toPath(), String.join("\n", "<table>", "<tr>", "<td>Eclipse SWT</td>", "<td><ul>",
				"<li>org.eclipse.swt_3.132.0</li>").getBytes(StandardCharsets.UTF_8));
		Bundle[] bundles = { bundle("org.eclipse.swt", "3.132.0.v2025") };

		assertEquals(1, new OpenSourceIdentifier(table.toURI().toURL().toString(), bundles).getPluginsData().size());
	}
}
