package com.ibm.ts.web.ui.mde;

import java.net.InetSocketAddress;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * Serves {@link NavigationServlet} at /navigation on 127.0.0.1 in embedded Jetty; the port is the
 * setting mde.port (default 9080).
 */
public class NavigationServletMain {

	public static void main(String[] args) throws Exception {
		start(Integer.getInteger("mde.port", 9080)).join();
	}

	static Server start(int port) throws Exception {
		Server server = new Server(new InetSocketAddress("127.0.0.1", port));
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(NavigationServlet.class, "/navigation");
		server.setHandler(context);
		server.start();
		return server;
	}
}
