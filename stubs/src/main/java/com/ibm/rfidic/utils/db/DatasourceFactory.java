// Stand-in for the RFIDIC server base's data source factory, which no registry serves; it hands on to embedded Derby.
package com.ibm.rfidic.utils.db;

/**
 * Gives each thread its own data source: every call in the same thread returns the same one until
 * it is closed, and the next call after that starts a new one. The JDBC URL is the setting
 * rfidic.db.url (default: an in-memory Derby database).
 */
public final class DatasourceFactory {

	public static final String DEFAULT_URL = "jdbc:derby:memory:SerialNumberManagementDB;create=true";

	private static final ThreadLocal<RFIDICDataSource> CURRENT = new ThreadLocal<RFIDICDataSource>();

	/** Derby's log goes here (nowhere) unless derby.stream.error.* is set, so no derby.log lands in the working folder. */
	public static final java.io.OutputStream DERBY_LOG = java.io.OutputStream.nullOutputStream();

	static {
		if (System.getProperty("derby.stream.error.file") == null && System.getProperty("derby.stream.error.field") == null) {
			System.setProperty("derby.stream.error.field", DatasourceFactory.class.getName() + ".DERBY_LOG");
		}
	}

	private DatasourceFactory() {
	}

	public static RFIDICDataSource getConnection() throws DatabaseException {
		RFIDICDataSource ds = CURRENT.get();
		if (ds == null) {
			ds = new RFIDICDataSource(System.getProperty("rfidic.db.url", DEFAULT_URL));
			CURRENT.set(ds);
		}
		return ds;
	}

	static void released(RFIDICDataSource ds) {
		if (CURRENT.get() == ds) {
			CURRENT.remove();
		}
	}
}
