// Stand-in for the RFIDIC server configuration document (XMLBeans shape), which no registry serves.
package com.ibm.rfidic.utils.server.config;

public interface ServerDocument {

	interface Server {

		EntityRepositoryMaps getEntityRepositoryMaps();

		interface EntityRepositoryMaps {

			EntityRepositoryMapType[] getEntityRepositoryMapArray();
		}
	}
}
