/*
 * Every method reads and writes SNM_RESOURCE through a few static helpers. prepare binds values as
 * statement parameters, update and count run statements, and query turns each row into an SGTIN,
 * SSCC or GRAI resource chosen by the row's RESOURCE_KIND. insert stores the kind that kindOf
 * derives from the encoding format, and updateResource uses kindOf to let a resource change only
 * to a format of its own kind. Connections come from DBUtil.getJDBCConnection on each call. The
 * service methods turn a DatabaseException into ImplementationException 45115.
 */
package com.ibm.ts.snm.common.model;

import com.ibm.rfidic.messages.RFIDICMessages;
import com.ibm.rfidic.utils.db.DatabaseException;
import com.ibm.rfidic.utils.db.DatasourceFactory;
import com.ibm.rfidic.utils.logger.Logger;
import com.ibm.rfidic.utils.messages.IMessage;
import com.ibm.ts.snm.common.encoding.EPCResource;
import com.ibm.ts.snm.common.encoding.grai.GRAIResource;
import com.ibm.ts.snm.common.encoding.sgtin.SGTINResource;
import com.ibm.ts.snm.common.encoding.sscc.SSCCResource;
import com.ibm.ts.snm.common.jaxrpc.exception.DeleteFailureException;
import com.ibm.ts.snm.common.jaxrpc.exception.DuplicateResourceException;
import com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException;
import com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException;
import com.ibm.ts.snm.common.jaxrpc.exception.ResourceNotFoundException;
import com.ibm.ts.snm.common.jaxrpc.exception.UpdateResourceFailureException;
import com.ibm.ts.snm.common.jaxrpc.filters.ResourceFilter;
import com.ibm.ts.snm.common.managers.IResource;
import com.ibm.ts.snm.common.managers.IResourceManager;
import com.ibm.ts.snm.common.utils.DBUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores resources in the SNM_RESOURCE table. createResource and importResource write in the
 * caller's transaction; deleteResources and updateResource commit their own.
 */
public class ResourceManager implements IResourceManager {

	/**
	 * Used only to log the database message before it is replaced by an ImplementationException.
	 */
	private static final Logger logger = Logger.getLogger(ResourceManager.class);

	/**
	 * query reads these columns by position, 1 for RESOURCE_ID through 10 for RESOURCE_IDENTIFIER,
	 * so any change to this order must be matched there.
	 */
	private static final String COLUMNS = "RESOURCE_ID, RESOURCE_NAME, RESOURCE_KIND, ENCODING_FORMAT, COMPANY_PREFIX, "
			+ "PRODUCT_CLASS_ID, EXTENSION_DIGIT, ASSET_TYPE, GRAI13, RESOURCE_IDENTIFIER";

	/** Stores new resources; a name that is taken fails the call. */
	public void createResource(IResource[] resources) throws DatabaseException, DuplicateResourceException {
		// Each resource is checked and inserted before the next one is looked at. On a duplicate,
		// the resources before it are already inserted in the caller's transaction, and only the
		// caller's rollback removes them.
		Connection c = DBUtil.getJDBCConnection();
		for (IResource resource : resources) {
			if (find(c, resource.getResourceName()) != null) {
				IMessage message = RFIDICMessages.getMessage(45871, resource.getResourceName());
				throw new DuplicateResourceException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
			}
			insert(c, resource);
		}
	}

	/** @return the first resource whose name is taken (nothing is stored then), or null when all were stored */
	public IResource importResource(IResource[] resources) throws DatabaseException {
		// All names are checked before any insert, which is how nothing is stored when one name is
		// taken.
		Connection c = DBUtil.getJDBCConnection();
		for (IResource resource : resources) {
			if (find(c, resource.getResourceName()) != null) {
				return resource;
			}
		}
		for (IResource resource : resources) {
			insert(c, resource);
		}
		return null;
	}

	/** @return the resource of a stored id */
	public IResource getResource(int id) throws ImplementationException {
		try {
			// An id that matches no row is raised as a DatabaseException so that it takes the same
			// path as a query failure and ends as ImplementationException 45115, not as
			// ResourceNotFoundException.
			List<IResource> found = query(DBUtil.getJDBCConnection(), "SELECT " + COLUMNS + " FROM SNM_RESOURCE WHERE RESOURCE_ID = ?", id);
			if (found.isEmpty()) {
				throw new DatabaseException("No resource has the id " + id);
			}
			return found.get(0);
		} catch (DatabaseException e) {
			throw implementationException(45115, e);
		}
	}

	public IResource getResource(String name) throws ResourceNotFoundException, ImplementationException {
		IResource resource;
		try {
			// A database failure and a missing name are reported apart: 45115 for the first, 45870
			// for the second.
			resource = find(DBUtil.getJDBCConnection(), name);
		} catch (DatabaseException e) {
			throw implementationException(45115, e);
		}
		if (resource == null) {
			throw notFound(name);
		}
		return resource;
	}

	public IResource[] getAllResources(String[] names) throws DatabaseException, ResourceNotFoundException {
		Connection c = DBUtil.getJDBCConnection();
		// null selects every resource, sorted by name. An empty array gives an empty result, and
		// named resources come back in the order asked, with the first unknown name failing the
		// whole call.
		if (names == null) {
			return query(c, "SELECT " + COLUMNS + " FROM SNM_RESOURCE ORDER BY RESOURCE_NAME").toArray(new IResource[0]);
		}
		List<IResource> resources = new ArrayList<IResource>();
		for (String name : names) {
			IResource resource = find(c, name);
			if (resource == null) {
				throw notFound(name);
			}
			resources.add(resource);
		}
		return resources.toArray(new IResource[0]);
	}

	public IResource[] getResources(ResourceFilter[] filters, PaginationBean pagination) throws ImplementationException {
		StringBuilder sql = new StringBuilder("SELECT " + COLUMNS + " FROM SNM_RESOURCE");
		List<Object> values = new ArrayList<Object>();
		if (filters != null && filters.length > 0) {
			sql.append(" WHERE ");
			// Filters are joined with OR and the set values within one filter with AND; "1 = 1"
			// lets every condition start with AND. For example, a filter naming A and a filter
			// with format SGTIN-96 give WHERE (1 = 1 AND RESOURCE_NAME = ?) OR (1 = 1 AND
			// ENCODING_FORMAT = ?) with values [A, SGTIN-96]. A filter with nothing set matches
			// every row.
			for (int i = 0; i < filters.length; i++) {
				sql.append(i == 0 ? "(" : " OR (");
				sql.append("1 = 1");
				appendCondition(sql, values, "RESOURCE_NAME", filters[i].getResourceName());
				appendCondition(sql, values, "ENCODING_FORMAT", filters[i].getEncodingFormat());
				appendCondition(sql, values, "RESOURCE_IDENTIFIER", filters[i].getResourceIdentifier());
				sql.append(")");
			}
		}
		// pagination must not be null. Rows are sorted by name unless the sort attribute names
		// EncodingFormat, and the page is then cut from the fetched list, so every matching row is
		// read even for a small page.
		sql.append(pagination.orderBy("ResourceName", "RESOURCE_NAME", "EncodingFormat", "ENCODING_FORMAT"));
		try {
			List<IResource> all = query(DBUtil.getJDBCConnection(), sql.toString(), values.toArray());
			return pagination.page(all).toArray(new IResource[0]);
		} catch (DatabaseException e) {
			throw implementationException(45115, e);
		}
	}

	/** Adds " AND column = ?" and its value when the value is set (filters of the managers' list requests). */
	public static void appendCondition(StringBuilder sql, List<Object> values, String column, Object value) {
		// null means the filter does not restrict that column, so nothing is added and the value
		// list stays in step with the placeholders.
		if (value != null) {
			sql.append(" AND ").append(column).append(" = ?");
			values.add(value);
		}
	}

	/** Deletes all the named resources or, when one is unknown or still used by a rule, none. */
	public void deleteResources(String[] names) throws ImplementationException, DeleteFailureException, RequestValidationException {
		try {
			Connection c = DBUtil.getJDBCConnection();
			try {
				// Names are deleted one by one. An unknown name, or one that rows of SNM_RULE
				// still point at, throws 45872 before the commit is reached, even when earlier
				// names were already deleted in this loop.
				for (String name : names) {
					IResource resource = find(c, name);
					if (resource == null || count(c, "SELECT COUNT(*) FROM SNM_RULE WHERE RESOURCE_ID = ?", resource.getResourceID()) > 0) {
						IMessage message = RFIDICMessages.getMessage(45872, name);
						throw new DeleteFailureException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
					}
					update(c, "DELETE FROM SNM_RESOURCE WHERE RESOURCE_ID = ?", resource.getResourceID());
				}
				DatasourceFactory.getConnection().commit();
			} finally {
				DatasourceFactory.getConnection().abort();
			}
		} catch (DatabaseException e) {
			throw implementationException(45115, e);
		}
	}

	/**
	 * Renames a resource and/or sets its encoding format (null leaves a value as it is). The format
	 * must be one of the resource's kind, the new name a free one.
	 */
	public void updateResource(String name, String newName, String encodingFormat)
			throws ImplementationException, ResourceNotFoundException, UpdateResourceFailureException {
		try {
			Connection c = DBUtil.getJDBCConnection();
			try {
				// The cast holds because query builds only EPCResource subclasses.
				EPCResource resource = (EPCResource) find(c, name);
				if (resource == null) {
					throw notFound(name);
				}
				// A new name equal to the current one passes without a lookup; a blank name or one
				// already stored fails with 45873.
				if (newName != null && !newName.equals(name) && (newName.trim().isEmpty() || find(c, newName) != null)) {
					throw updateFailure(45873, newName);
				}
				// Formats are compared by kind, so SGTIN-96 may become SGTIN-198 but not SSCC-96,
				// which fails with 45874. Two formats that kindOf does not recognise both give ""
				// and so count as the same kind.
				if (encodingFormat != null && !kindOf(encodingFormat).equals(kindOf(resource.getEncodingFormat()))) {
					throw updateFailure(45874, encodingFormat);
				}
				// Both columns are always written: a null argument writes back the current value,
				// and a new format is stored in upper case.
				update(c, "UPDATE SNM_RESOURCE SET RESOURCE_NAME = ?, ENCODING_FORMAT = ? WHERE RESOURCE_ID = ?",
						newName == null ? name : newName,
						encodingFormat == null ? resource.getEncodingFormat() : encodingFormat.toUpperCase(),
						resource.getResourceID());
				DatasourceFactory.getConnection().commit();
			} finally {
				DatasourceFactory.getConnection().abort();
			}
		} catch (DatabaseException e) {
			throw implementationException(45115, e);
		}
	}

	/** @return SGTIN, SSCC or GRAI: the kind of resource an encoding format is for ("" when none) */
	public static String kindOf(String encodingFormat) {
		// Upper-casing first makes the test ignore case: sgtin-96 gives SGTIN and ai(8003) gives
		// GRAI. encodingFormat must not be null.
		String f = encodingFormat.toUpperCase();
		if (f.startsWith("SGTIN") || f.equals("AI(01)+AI(21)")) {
			return "SGTIN";
		}
		if (f.startsWith("SSCC")) {
			return "SSCC";
		}
		if (f.startsWith("GRAI") || f.equals("AI(8003)")) {
			return "GRAI";
		}
		return "";
	}

	private static IResource find(Connection c, String name) throws DatabaseException {
		List<IResource> found = query(c, "SELECT " + COLUMNS + " FROM SNM_RESOURCE WHERE RESOURCE_NAME = ?", name);
		return found.isEmpty() ? null : found.get(0);
	}

	private static void insert(Connection c, IResource resource) throws DatabaseException {
		// Only the fields of the resource's own kind are set, and the others stay null in the row.
		String productClassId = null, extensionDigit = null, assetType = null, grai13 = null;
		if (resource instanceof SGTINResource) {
			productClassId = ((SGTINResource) resource).getProductClassId();
		} else if (resource instanceof SSCCResource) {
			extensionDigit = ((SSCCResource) resource).getExtensionDigit();
		} else if (resource instanceof GRAIResource) {
			assetType = ((GRAIResource) resource).getAssetType();
			grai13 = ((GRAIResource) resource).getGrai13();
		}
		// RESOURCE_ID is not in the column list, so its value is left to the table. RESOURCE_KIND
		// comes from kindOf and is what query reads later to choose the row's class.
		update(c, "INSERT INTO SNM_RESOURCE (RESOURCE_NAME, RESOURCE_KIND, ENCODING_FORMAT, COMPANY_PREFIX, PRODUCT_CLASS_ID, "
				+ "EXTENSION_DIGIT, ASSET_TYPE, GRAI13, RESOURCE_IDENTIFIER) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
				resource.getResourceName(), kindOf(resource.getEncodingFormat()), resource.getEncodingFormat(),
				resource.getCompanyPrefix(), productClassId, extensionDigit, assetType, grai13, resource.getResourceIdentifier());
	}

	private static List<IResource> query(Connection c, String sql, Object... values) throws DatabaseException {
		List<IResource> resources = new ArrayList<IResource>();
		// Closing the statement also closes its result set.
		try (PreparedStatement ps = prepare(c, sql, values)) {
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				EPCResource resource;
				// Any kind other than SGTIN or SSCC, including an empty one, is loaded as a GRAI
				// resource.
				String kind = rs.getString(3);
				if ("SGTIN".equals(kind)) {
					resource = new SGTINResource();
					((SGTINResource) resource).setProductClassId(rs.getString(6));
				} else if ("SSCC".equals(kind)) {
					resource = new SSCCResource();
					((SSCCResource) resource).setExtensionDigit(rs.getString(7));
				} else {
					resource = new GRAIResource();
					((GRAIResource) resource).setAssetType(rs.getString(8));
					((GRAIResource) resource).setGrai13(rs.getString(9));
				}
				resource.setResourceID(rs.getInt(1));
				resource.setResourceName(rs.getString(2));
				resource.setEncodingFormat(rs.getString(4));
				resource.setCompanyPrefix(rs.getString(5));
				resource.setResourceIdentifier(rs.getString(10));
				// setMaxRange runs after every other field is set, so it sees the loaded values.
				if (resource instanceof SSCCResource) {
					((SSCCResource) resource).setMaxRange();
				}
				resources.add(resource);
			}
		} catch (SQLException e) {
			throw new DatabaseException(e.getMessage(), e);
		}
		return resources;
	}

	/** @return a statement with the values set as its parameters, in order */
	public static PreparedStatement prepare(Connection c, String sql, Object... values) throws SQLException {
		PreparedStatement ps = c.prepareStatement(sql);
		// JDBC parameters are numbered from 1, so values[0] binds to the first placeholder.
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
		return ps;
	}

	/** Runs an insert, update or delete with the values as parameters. */
	public static int update(Connection c, String sql, Object... values) throws DatabaseException {
		try (PreparedStatement ps = prepare(c, sql, values)) {
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw new DatabaseException(e.getMessage(), e);
		}
	}

	/** @return the number a COUNT query gives */
	public static long count(Connection c, String sql, Object... values) throws DatabaseException {
		try (PreparedStatement ps = prepare(c, sql, values)) {
			ResultSet rs = ps.executeQuery();
			// A COUNT query without GROUP BY always returns one row, so the result of next is not
			// tested.
			rs.next();
			return rs.getLong(1);
		} catch (SQLException e) {
			throw new DatabaseException(e.getMessage(), e);
		}
	}

	private static ResourceNotFoundException notFound(String name) {
		IMessage message = RFIDICMessages.getMessage(45870, name);
		return new ResourceNotFoundException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
	}

	private static UpdateResourceFailureException updateFailure(int id, String value) {
		IMessage message = RFIDICMessages.getMessage(id, value);
		return new UpdateResourceFailureException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
	}

	/**
	 * The database message goes only to the log; the exception carries only the text of the given
	 * message id.
	 */
	private static ImplementationException implementationException(int id, DatabaseException e) {
		logger.error(e.getLocalizedMessage());
		IMessage message = RFIDICMessages.getMessage(id);
		return new ImplementationException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
	}
}
