// Stand-in for the RFIDIC server base's thread-bound data source, which no registry serves; it hands on to JDBC.
package com.ibm.rfidic.utils.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * One JDBC connection (auto-commit off), opened on first use of {@link #getConnection()}.
 * commit, abort and close do nothing when it was never opened; close may be called twice.
 */
public class RFIDICDataSource {

	private final String url;
	private Connection connection;

	RFIDICDataSource(String url) {
		this.url = url;
	}

	/** @return the JDBC connection of this thread's data source */
	public Connection getConnection() throws DatabaseException {
		if (connection == null) {
			try {
				connection = DriverManager.getConnection(url);
				connection.setAutoCommit(false);
			} catch (SQLException e) {
				throw new DatabaseException(e.getMessage(), e);
			}
		}
		return connection;
	}

	public void commit() throws DatabaseException {
		try {
			if (connection != null) {
				connection.commit();
			}
		} catch (SQLException e) {
			throw new DatabaseException(e.getMessage(), e);
		}
	}

	public void abort() throws DatabaseException {
		try {
			if (connection != null) {
				connection.rollback();
			}
		} catch (SQLException e) {
			throw new DatabaseException(e.getMessage(), e);
		}
	}

	/** Rolls back what is not committed and closes the connection. */
	public void close() throws DatabaseException {
		DatasourceFactory.released(this);
		if (connection != null) {
			Connection c = connection;
			connection = null;
			try {
				c.rollback();
				c.close();
			} catch (SQLException e) {
				throw new DatabaseException(e.getMessage(), e);
			}
		}
	}
}
