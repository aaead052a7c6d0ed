// Stand-in for the RFIDIC server base's metadata manager, which no registry serves.
package com.ibm.rfidic.metadata;

import java.util.Arrays;

/**
 * Entities with MDM metadata are those named in the setting rfidic.mdm.entities
 * (comma-separated, case as written); any other entity has none (null).
 */
public final class MetaDataManager {

	private static final MetaDataManager INSTANCE = new MetaDataManager();

	private MetaDataManager() {
	}

	public static MetaDataManager getInstance() {
		return INSTANCE;
	}

	public IMDMMetaData getMDMMetaData(String entity) {
		String entities = System.getProperty("rfidic.mdm.entities", "");
		if (Arrays.asList(entities.split("\\s*,\\s*")).contains(entity)) {
			return new IMDMMetaData() {
			};
		}
		return null;
	}
}
