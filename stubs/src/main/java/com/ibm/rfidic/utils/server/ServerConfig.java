// Stand-in for the RFIDIC server configuration, which no registry serves.
package com.ibm.rfidic.utils.server;

import com.ibm.rfidic.utils.server.config.EntityRepositoryMapType;
import com.ibm.rfidic.utils.server.config.ServerDocument;

/**
 * The server configuration, taken from settings: rfidic.server.entityRepositoryMaps names the
 * mapped entities (comma-separated).
 */
public final class ServerConfig {

	private ServerConfig() {
	}

	public static ServerDocument.Server getServer() {
		return () -> () -> {
			String entities = System.getProperty("rfidic.server.entityRepositoryMaps", "").trim();
			if (entities.isEmpty()) {
				return new EntityRepositoryMapType[0];
			}
			String[] names = entities.split("\\s*,\\s*");
			EntityRepositoryMapType[] maps = new EntityRepositoryMapType[names.length];
			for (int i = 0; i < names.length; i++) {
				String name = names[i];
				maps[i] = () -> name;
			}
			return maps;
		};
	}
}
