/*
 * Starts the navigation servlet in embedded Jetty on a free port and checks it over HTTP. GET must
 * return the tree as JSON, with Entities first, Contacts as its first child, and a Vocabularies
 * node listing vocabulary types, while POST must be refused with 405.
 */
package com.ibm.ts.web.ui.mde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.Test;

public class NavigationServletTest {

	@Test
	public void getServesTreeAndPostIsRefused() throws Exception {
		// Port 0 lets the system pick a free port, and the bound port is then read back from the
		// first connector.
		Server server = NavigationServletMain.start(0);
		try {
			URL url = new URL("http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/navigation");
			HttpURLConnection get = (HttpURLConnection) url.openConnection();
			assertEquals(200, get.getResponseCode());
			String body;
			try (InputStream in = get.getInputStream()) {
				body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			assertTrue(body, body.startsWith("[{\"id\":\"Entity\",\"name\":\"Entities\",\"children\":[{\"id\":\"Contacts\",\"name\":\"Contacts\"},"));
			assertTrue(body, body.contains("{\"id\":\"Vocabulary\",\"name\":\"Vocabularies\",\"children\":[{\"id\":\"urn:epcglobal:epcis:vtype:Action\""));

			HttpURLConnection post = (HttpURLConnection) url.openConnection();
			post.setRequestMethod("POST");
			assertEquals(405, post.getResponseCode());
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop();
		}
	}
}
