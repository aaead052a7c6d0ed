// Stand-in for the MDM Server TSLocation web service client, which no registry serves.
package com.ibm.mdmserver.tslocation.service;

import com.ibm.mdmserver.tslocation.port.TSLocationService;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.rmi.ConnectException;

/**
 * Gives the port at a URL. The stand-in reaches the {@link TSLocationServer}s started in this
 * process; at a URL where none runs, every call fails as a refused connection does.
 */
public class TSLocationServiceLocator {

	public TSLocationService getTSLocationPort(URL url) {
		TSLocationService server = TSLocationServer.at(url.toString());
		if (server != null) {
			return server;
		}
		return (TSLocationService) Proxy.newProxyInstance(TSLocationService.class.getClassLoader(),
				new Class<?>[] { TSLocationService.class }, (proxy, method, args) -> {
					throw new ConnectException("Connection refused: " + url);
				});
	}
}
