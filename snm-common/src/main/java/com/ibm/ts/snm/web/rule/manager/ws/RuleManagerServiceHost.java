package com.ibm.ts.snm.web.rule.manager.ws;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import javax.xml.ws.Endpoint;

/**
 * Publishes RuleManagerPortBindingImpl in the JAX-WS reference implementation at
 * http://127.0.0.1:&lt;port&gt;/RuleManagerService; the port is the setting snm.rulemanager.port.
 * The Basic authenticator stands in for the application server's sign-in: it takes the caller's
 * user name as given, so the caller reaches the endpoint's WebServiceContext as its principal.
 */
public class RuleManagerServiceHost
{
  public static HttpServer publish(int port) throws IOException
  {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    HttpContext context = server.createContext("/RuleManagerService");
    context.setAuthenticator(new BasicAuthenticator("RuleManagerService")
    {
      public boolean checkCredentials(String user, String password)
      {
        return true;
      }
    });
    Endpoint.create(new RuleManagerPortBindingImpl()).publish(context);
    server.start();
    return server;
  }

  public static void main(String[] args) throws IOException
  {
    HttpServer server = publish(Integer.getInteger("snm.rulemanager.port", 9080));
    System.out.println("RuleManagerService at http://127.0.0.1:" + server.getAddress().getPort() + "/RuleManagerService");
  }
}
