package com.ibm.ts.snm.common.utils;

import com.ibm.rfidic.messages.RFIDICMessages;
import com.ibm.rfidic.utils.db.DatabaseException;
import com.ibm.rfidic.utils.db.DatasourceFactory;
import com.ibm.rfidic.utils.db.RFIDICDataSource;
import com.ibm.rfidic.utils.logger.Logger;
import com.ibm.rfidic.utils.messages.IMessage;
import com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException;
import com.ibm.ts.snm.common.jaxrpc.exception.UnknownRequestIdException;
import com.ibm.ts.snm.common.numbermanager.RequestBean;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

import javax.transaction.Status;
import javax.transaction.UserTransaction;

/**
 * Database helpers of Serial Number Management: the JDBC connection of the thread's data source
 * (the schema created on first use), tag requests, and a user transaction over the thread's data
 * source.
 * <p>
 * Where commits happen: the caller that opens the data source (DatasourceFactory.getConnection)
 * commits and closes it; a manager method that its callers call without one commits its own
 * writes and leaves the data source open. Managers never close the data source.
 */
public class DBUtil {

	private static final Logger logger = Logger.getLogger(DBUtil.class);

	private static final String SCHEMA = "/com/ibm/ts/snm/common/snm-schema.sql";

	private static final Set<String> initialized = new HashSet<String>();

	/** @return the JDBC connection of the thread's data source, with the schema in place */
	public static Connection getJDBCConnection() throws DatabaseException {
		Connection c = DatasourceFactory.getConnection().getConnection();
		try {
			String url = c.getMetaData().getURL();
			synchronized (initialized) {
				if (!initialized.contains(url)) {
					ResultSet tables = c.getMetaData().getTables(null, null, "SNM_RESOURCE", null);
					boolean present = tables.next();
					tables.close();
					if (!present) {
						createSchema(c);
					}
					initialized.add(url);
				}
			}
		} catch (SQLException e) {
			throw new DatabaseException(e.getMessage(), e);
		}
		return c;
	}

	private static void createSchema(Connection c) throws SQLException, DatabaseException {
		String script;
		try (InputStream in = DBUtil.class.getResourceAsStream(SCHEMA)) {
			script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new DatabaseException(e.getMessage(), e);
		}
		try (Statement s = c.createStatement()) {
			for (String sql : script.replaceAll("(?m)^--.*$", "").split(";")) {
				if (!sql.trim().isEmpty()) {
					s.execute(sql);
				}
			}
		}
		c.commit();
	}

	/**
	 * @return the stored tag request
	 * @throws UnknownRequestIdException when no request has this id
	 */
	public static RequestBean getRequest(long requestId) throws DatabaseException, UnknownRequestIdException {
		try (PreparedStatement ps = getJDBCConnection().prepareStatement(
				"SELECT RULE_ID, RESOURCE_ID, ENCODING_TYPE, FILTER_VALUE, CONFIRMED FROM SNM_TAG_REQUEST WHERE REQUEST_ID = ?")) {
			ps.setLong(1, requestId);
			ResultSet rs = ps.executeQuery();
			if (!rs.next()) {
				IMessage message = RFIDICMessages.getMessage(45025, requestId);
				throw new UnknownRequestIdException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
			}
			RequestBean request = new RequestBean();
			request.setRequestId(requestId);
			request.setRuleId(rs.getInt(1));
			request.setResourceId(rs.getInt(2));
			request.setEncodingType(rs.getString(3));
			request.setFilterValue(rs.getInt(4));
			request.setConfirmed(rs.getInt(5) != 0);
			return request;
		} catch (SQLException e) {
			throw new DatabaseException(e.getMessage(), e);
		}
	}

	/** @return a user transaction over the thread's data source */
	public static UserTransaction getUserTransaction() {
		return new DataSourceTransaction();
	}

	public static void beginTransaction(UserTransaction ut) throws ImplementationException {
		try {
			ut.begin();
		} catch (Exception e) {
			throw implementationException(e);
		}
	}

	public static void endTransaction(UserTransaction ut) throws ImplementationException {
		try {
			ut.commit();
		} catch (Exception e) {
			throw implementationException(e);
		}
	}

	/** Rolls back; a failure is only logged, so the caller's own exception goes on. */
	public static void rollBack(UserTransaction ut) {
		try {
			ut.rollback();
		} catch (Exception e) {
			logger.error(RFIDICMessages.getMessage(45458, e.getMessage()).getIdAndMessage());
		}
	}

	private static ImplementationException implementationException(Exception e) {
		logger.error(e.getLocalizedMessage());
		IMessage message = RFIDICMessages.getMessage(45112);
		return new ImplementationException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
	}

	/**
	 * A user transaction that is the thread's data source: begin opens it, commit and rollback end
	 * and close it.
	 */
	private static class DataSourceTransaction implements UserTransaction {

		private int status = Status.STATUS_NO_TRANSACTION;

		public void begin() throws javax.transaction.SystemException {
			try {
				getJDBCConnection();
			} catch (DatabaseException e) {
				throw new javax.transaction.SystemException(e.getMessage());
			}
			status = Status.STATUS_ACTIVE;
		}

		public void commit() throws javax.transaction.SystemException {
			try {
				RFIDICDataSource ds = DatasourceFactory.getConnection();
				ds.commit();
				ds.close();
				status = Status.STATUS_COMMITTED;
			} catch (DatabaseException e) {
				status = Status.STATUS_UNKNOWN;
				throw new javax.transaction.SystemException(e.getMessage());
			}
		}

		public void rollback() throws javax.transaction.SystemException {
			if (status != Status.STATUS_ACTIVE && status != Status.STATUS_MARKED_ROLLBACK
					&& status != Status.STATUS_UNKNOWN) {
				return;
			}
			try {
				RFIDICDataSource ds = DatasourceFactory.getConnection();
				ds.abort();
				ds.close();
				status = Status.STATUS_ROLLEDBACK;
			} catch (DatabaseException e) {
				throw new javax.transaction.SystemException(e.getMessage());
			}
		}

		public void setRollbackOnly() {
			status = Status.STATUS_MARKED_ROLLBACK;
		}

		public int getStatus() {
			return status;
		}

		public void setTransactionTimeout(int seconds) {
		}
	}
}
