// Stand-in for the RFIDIC server configuration bean (XMLBeans shape), which no registry serves.
package com.ibm.rfidic.utils.server.config;

/** Maps an entity to the repository it is synchronised from. */
public interface EntityRepositoryMapType {

	String getEntity();
}
