/*
 * Hands out serial numbers from the ranges of rules and turns them into tags. createTags chooses a
 * rule and gathers the serials its resource already holds in SNM_SERIAL as places in the rule's
 * SerialSpace. It picks free places, then writes one SNM_TAG_REQUEST row and one SNM_SERIAL row
 * per serial, numbered by SEQ. getTags and getTagRange read a request's serials back in SEQ order
 * and encode them through EPCScheme with the resource's company prefix and reference. returnTags
 * deletes serial rows so that later createTags calls can pick those places again. createTags and
 * returnTags are synchronized on the instance, so their reads and writes of SNM_SERIAL through one
 * instance never interleave.
 */
package com.ibm.ts.snm.common.numbermanager;

import com.ibm.rfidic.messages.RFIDICMessages;
import com.ibm.rfidic.utils.db.DatabaseException;
import com.ibm.rfidic.utils.db.DatasourceFactory;
import com.ibm.rfidic.utils.logger.Logger;
import com.ibm.rfidic.utils.messages.IMessage;
import com.ibm.ts.snm.common.encoding.EPCScheme;
import com.ibm.ts.snm.common.jaxrpc.exception.ConfirmedTagRequestException;
import com.ibm.ts.snm.common.jaxrpc.exception.EncodingTypeNotSupportedException;
import com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException;
import com.ibm.ts.snm.common.jaxrpc.exception.PolicyNotFoundException;
import com.ibm.ts.snm.common.jaxrpc.exception.RandomSerialIdRetrievalNotSupportedException;
import com.ibm.ts.snm.common.jaxrpc.exception.RequestQuantityTooLargeException;
import com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException;
import com.ibm.ts.snm.common.jaxrpc.exception.ResourceNotFoundException;
import com.ibm.ts.snm.common.jaxrpc.exception.RuleNotFoundException;
import com.ibm.ts.snm.common.jaxrpc.exception.TagReturnFailureException;
import com.ibm.ts.snm.common.managers.IResource;
import com.ibm.ts.snm.common.managers.ITagManager;
import com.ibm.ts.snm.common.managers.ITagRequest;
import com.ibm.ts.snm.common.managers.ITagResponse;
import com.ibm.ts.snm.common.model.PaginationBean;
import com.ibm.ts.snm.common.model.ResourceManager;
import com.ibm.ts.snm.common.policymanager.PolicyManager;
import com.ibm.ts.snm.common.rulemanager.Rule;
import com.ibm.ts.snm.common.rulemanager.RuleFilter;
import com.ibm.ts.snm.common.rulemanager.RulesManager;
import com.ibm.ts.snm.common.utils.DBUtil;
import com.ibm.ts.snm.common.utils.RuleManagerUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The number pool: gives out serial numbers from a rule's range, each serial of a resource once
 * (SNM_SERIAL), records the request (SNM_TAG_REQUEST) and gives its tags in the requested encoding.
 * A sequential rule gives the lowest free serials, a random rule free serials at random places.
 */
public class NumberManager implements ITagManager {

	private static final Logger logger = Logger.getLogger(NumberManager.class);

	/**
	 * Shared instance returned by getInstance and handed out by TagFamily.getTagManager;
	 * createTags and returnTags lock on it.
	 */
	private static final NumberManager instance = new NumberManager();

	public static NumberManager getInstance() {
		return instance;
	}

	/**
	 * Takes the rule named by the request, or else the first rule by priority on the request's
	 * resource, encoding (and id and allocation type when given) that has room for the quantity.
	 * 
	 * @return the request id
	 */
	public synchronized long createTags(ITagRequest tagRequest, String user) throws EncodingTypeNotSupportedException,
			ImplementationException, RequestQuantityTooLargeException, RequestValidationException,
			ResourceNotFoundException, RuleNotFoundException {
		// The cast requires this package's TagRequest, such as TagFamily.getTagRequest returns;
		// any other ITagRequest implementation fails here with a ClassCastException.
		TagRequest request = (TagRequest) tagRequest;
		// An unknown encoding name is rejected with message 45015 before any database work starts.
		EPCScheme scheme = EPCScheme.forName(request.getEncodingFormat());
		if (scheme == null) {
			IMessage message = RFIDICMessages.getMessage(45015, request.getEncodingFormat());
			throw new EncodingTypeNotSupportedException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
		}
		if (request.getQuantity() <= 0) {
			RuleManagerUtils.createRequestValidationException(45021, request.getQuantity());
		}
		// The filter value is checked before a connection is taken; a missing or empty value
		// becomes 0.
		int filter = filterValue(request.getFilterValue());
		try {
			Connection c = DBUtil.getJDBCConnection();
			try {
				RulesManager rules = new RulesManager();
				ResourceManager resources = new ResourceManager();
				List<Rule> candidates = new ArrayList<Rule>();
				// A named rule becomes the only candidate, without the resource, id type or
				// allocation type filters; a null or empty name falls through to the search below.
				if (request.getRuleName() != null && !request.getRuleName().isEmpty()) {
					Rule rule = rules.getRule(request.getRuleName());
					if (rule == null) {
						throw ruleNotFound(46043, request.getRuleName());
					}
					candidates.add(rule);
				} else {
					RuleFilter ruleFilter = new RuleFilter();
					// The resource is looked up first so that the filter carries the stored
					// resource's name.
					ruleFilter.setResourceName(resources.getResource(request.getResourceName()).getResourceName());
					ruleFilter.setEncodingFormat(scheme.getName());
					// Empty id and allocation types become null so that they do not narrow the
					// search.
					ruleFilter.setIdType(emptyToNull(request.getIdType()));
					ruleFilter.setAllocationType(emptyToNull(request.getAllocationType()));
					PaginationBean byPriority = new PaginationBean();
					// Candidates come back sorted by priority, so the loop below takes the first
					// one by priority that has room.
					byPriority.setSort_attrib("urn:ibm:ts:SerialNumberManagement:Priority");
					for (Rule rule : rules.getRules(Collections.singletonList(ruleFilter), byPriority)) {
						// Rules whose rule type is 1 never take part in this search.
						if (rule.getRule_type() != 1) {
							candidates.add(rule);
						}
					}
					if (candidates.isEmpty()) {
						throw ruleNotFound(46047, request.getResourceName());
					}
				}
				for (Rule rule : candidates) {
					// This is mostly reached by a named rule, since searched rules already match
					// the encoding; a rule in another encoding ends the whole call with 45015
					// instead of moving on to the next candidate.
					if (!scheme.getName().equals(rule.getEncoding_type())) {
						IMessage message = RFIDICMessages.getMessage(45015, request.getEncodingFormat());
						throw new EncodingTypeNotSupportedException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
					}
					IResource resource = resources.getResource(rule.getResource_id());
					SerialSpace space = SerialSpace.of(rule, resource);
					// Used places are read per resource, not per rule, so serials given out under
					// another rule of the same resource count as taken when they fall inside this
					// range.
					Set<Long> used = usedIndexes(c, resource, space);
					// Example: a range of 100 serials with 97 held leaves 3 free, so a request for
					// 5 moves on to the next candidate; only when no candidate has room does 45020
					// follow.
					if (space.size() - used.size() < request.getQuantity()) {
						continue;
					}
					// Allocation type 0 picks random places and any other value picks the lowest
					// free ones; pick also adds each picked place to used.
					List<Long> picked = pick(space, used, request.getQuantity(), rule.getAllocation_type() == 0);
					long requestId = insertRequest(c, rule, scheme, filter, request, user);
					// SEQ numbers the serials 0, 1, 2 and so on in picking order, and getTags
					// reads them back in that order; for sequential rules the serials therefore
					// come back ascending.
					long seq = 0;
					for (Long index : picked) {
						ResourceManager.update(c, "INSERT INTO SNM_SERIAL (RESOURCE_ID, SERIAL, REQUEST_ID, SEQ) VALUES (?, ?, ?, ?)",
								resource.getResourceID(), space.serial(index), requestId, seq++);
					}
					// This is reached only after the request row and every serial row were
					// written; a failure before it leaves them uncommitted.
					DatasourceFactory.getConnection().commit();
					return requestId;
				}
				IMessage message = RFIDICMessages.getMessage(45020, request.getQuantity());
				throw new RequestQuantityTooLargeException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
			} finally {
				// This runs on every exit: after a commit, and also when an exception leaves the
				// inserts uncommitted.
				DatasourceFactory.getConnection().abort();
			}
		} catch (DatabaseException e) {
			// Database failures reach the caller as ImplementationException 45112, and the
			// original message goes only to the log.
			throw implementationException(e, 45112);
		}
	}

	private static int filterValue(String filterValue) throws RequestValidationException {
		if (filterValue == null || filterValue.isEmpty()) {
			return 0;
		}
		// Only a single digit from 0 to 7 passes, so "3" gives 3, while "07" or "8" are handed to
		// the 45022 validation.
		if (!filterValue.matches("[0-7]")) {
			RuleManagerUtils.createRequestValidationException(45022, filterValue);
		}
		return Integer.parseInt(filterValue);
	}

	private static String emptyToNull(String value) {
		return value == null || value.isEmpty() ? null : value;
	}

	/** @return the places of the range whose serials are given out already */
	private static Set<Long> usedIndexes(Connection c, IResource resource, SerialSpace space) throws DatabaseException {
		Set<Long> used = new HashSet<Long>();
		for (String serial : serials(c, "SELECT SERIAL FROM SNM_SERIAL WHERE RESOURCE_ID = ?", resource.getResourceID())) {
			// Serials outside this range, or not in its form, map to -1 and are left out, so they
			// do not reduce the range's free count.
			long index = space.index(serial);
			if (index >= 0) {
				used.add(index);
			}
		}
		return used;
	}

	/** Picks free places: the lowest ones, or each at a random place (the next free one from there). */
	private static List<Long> pick(SerialSpace space, Set<Long> used, long quantity, boolean random) {
		List<Long> picked = new ArrayList<Long>();
		// In sequential picking, index keeps its value between rounds: each round starts at the
		// last picked place, which is already in used, and steps on to the next free one. Example:
		// size 10, used {0,1,3}, quantity 3 picks 2, then skips 3 to pick 4, then 5.
		long index = 0;
		while (picked.size() < quantity) {
			if (random) {
				// Example: a draw of 9 when place 9 is taken wraps round to 0 and probes on from
				// there.
				index = ThreadLocalRandom.current().nextLong(space.size());
			}
			// The probe needs at least quantity free places, which createTags checks before
			// calling pick; without that check this loop would not end.
			while (used.contains(index)) {
				index = (index + 1) % space.size();
			}
			// Adding the place to used, which is the caller's set, keeps a later round from
			// picking the same place.
			used.add(index);
			picked.add(index);
		}
		return picked;
	}

	/**
	 * Writes the request row and returns the key the database generated for it;
	 * RETURN_GENERATED_KEYS is what lets getGeneratedKeys return that key.
	 */
	private static long insertRequest(Connection c, Rule rule, EPCScheme scheme, int filter, TagRequest request, String user)
			throws DatabaseException {
		try (PreparedStatement ps = c.prepareStatement("INSERT INTO SNM_TAG_REQUEST (RULE_ID, RESOURCE_ID, ENCODING_TYPE, "
				+ "FILTER_VALUE, QUANTITY, REQUEST_SOURCE, USER_NAME, CREATED) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
				Statement.RETURN_GENERATED_KEYS)) {
			ps.setInt(1, rule.getRule_id());
			ps.setInt(2, rule.getResource_id());
			ps.setString(3, scheme.getName());
			ps.setInt(4, filter);
			ps.setLong(5, request.getQuantity());
			ps.setString(6, request.getRequestSource());
			ps.setString(7, user);
			// CREATED takes the current time of this server.
			ps.setTimestamp(8, new Timestamp(System.currentTimeMillis()));
			ps.executeUpdate();
			ResultSet keys = ps.getGeneratedKeys();
			keys.next();
			return keys.getLong(1);
		} catch (SQLException e) {
			throw new DatabaseException(e.getMessage(), e);
		}
	}

	/**
	 * Binds the values as parameters and collects the first column of every row as a string, in
	 * result order.
	 */
	private static List<String> serials(Connection c, String sql, Object... values) throws DatabaseException {
		List<String> serials = new ArrayList<String>();
		try (PreparedStatement ps = ResourceManager.prepare(c, sql, values)) {
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				serials.add(rs.getString(1));
			}
		} catch (SQLException e) {
			throw new DatabaseException(e.getMessage(), e);
		}
		return serials;
	}

	/**
	 * @param tagResponseFormat "HEX" for the binary encoding in hexadecimal, else ("URI" or none) tag URIs
	 * @return the tags of an unconfirmed request in the order they were given out
	 */
	public ITagResponse getTags(RequestBean request, String tagResponseFormat, String user)
			throws DatabaseException, ConfirmedTagRequestException, ImplementationException {
		// The confirmed flag is read from the given bean, not from the database.
		checkNotConfirmed(request);
		IResource resource = new ResourceManager().getResource(request.getResourceId());
		EPCScheme scheme = EPCScheme.forName(request.getEncodingType());
		// The check ignores case: "hex", "HEX" or any format containing those letters gives
		// hexadecimal, while null, "URI" or anything else gives URIs.
		boolean hex = tagResponseFormat != null && tagResponseFormat.toUpperCase().contains("HEX");
		// Serials already deleted by returnTags are gone, so the response can hold fewer tags than
		// the request's quantity.
		List<String> serials = requestSerials(request);
		String[] tags = new String[serials.size()];
		for (int i = 0; i < tags.length; i++) {
			tags[i] = hex ? scheme.toHex(request.getFilterValue(), resource.getCompanyPrefix(), resource.getReference(), serials.get(i))
					: scheme.toURI(request.getFilterValue(), resource.getCompanyPrefix(), resource.getReference(), serials.get(i));
		}
		// The quantity here is the number of tags found, not the quantity first requested.
		return new TagResponse(tags.length, scheme.getName(),
				scheme.getTagPrefix(request.getFilterValue(), resource.getCompanyPrefix(), resource.getReference()), tags);
	}

	/** @return the first and the last tag URI of an unconfirmed request of a sequential rule */
	public ITagResponse getTagRange(RequestBean request, String user) throws DatabaseException,
			ConfirmedTagRequestException, RandomSerialIdRetrievalNotSupportedException, ImplementationException {
		checkNotConfirmed(request);
		Rule rule = new RulesManager().getRule(request.getRuleId());
		// Random rules (allocation type 0) are refused with 45024, because their serials are
		// scattered over the range.
		if (rule.getAllocation_type() == 0) {
			IMessage message = RFIDICMessages.getMessage(45024, request.getRequestId());
			throw new RandomSerialIdRetrievalNotSupportedException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
		}
		ITagResponse tags = getTags(request, "URI", user);
		String[] all = tags.getTags();
		// Example: tags A, B, C give {A, C}; a single tag appears twice; no tags give two nulls.
		// The quantity stays the count of all tags.
		String[] range = all.length == 0 ? new String[] { null, null } : new String[] { all[0], all[all.length - 1] };
		return new TagResponse(tags.getQuantity(), tags.getEncodingFormat(), tags.getTagPrefix(), range);
	}

	/** Marks the request confirmed, in the caller's transaction. */
	public void confirmTags(RequestBean request, String user) throws DatabaseException, ConfirmedTagRequestException,
			ImplementationException {
		checkNotConfirmed(request);
		// Nothing is committed here.
		ResourceManager.update(DBUtil.getJDBCConnection(), "UPDATE SNM_TAG_REQUEST SET CONFIRMED = 1 WHERE REQUEST_ID = ?",
				request.getRequestId());
	}

	/**
	 * Frees the serials of the tags (URIs or hexadecimal in the resource's encoding format), all or,
	 * when one is no given-out tag of the resource, none.
	 * 
	 * @return the number of tags returned
	 */
	public synchronized long returnTags(IResource resource, String[] tags) throws ImplementationException, TagReturnFailureException {
		// Tags are read in the resource's encoding, not in the encoding of the request they came
		// from.
		EPCScheme scheme = EPCScheme.forName(resource.getEncodingFormat());
		try {
			Connection c = DBUtil.getJDBCConnection();
			try {
				long returned = 0;
				for (String tag : tags) {
					// Fields 1, 2 and 3 are the company prefix, the reference and the serial that
					// the scheme parsed out; null means the tag did not parse.
					String[] fields = scheme.parse(tag);
					// The DELETE runs only when the prefix and reference match, and it must remove
					// exactly one row. A serial that was never given out, or one listed twice in
					// the array, fails the whole call with 45026, and nothing from the call is
					// committed.
					if (fields == null || !fields[1].equals(resource.getCompanyPrefix()) || !fields[2].equals(resource.getReference())
							|| ResourceManager.update(c, "DELETE FROM SNM_SERIAL WHERE RESOURCE_ID = ? AND SERIAL = ?",
									resource.getResourceID(), fields[3]) != 1) {
						IMessage message = RFIDICMessages.getMessage(45026, tag, resource.getResourceName());
						throw new TagReturnFailureException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
					}
					returned++;
				}
				// An empty array reaches this commit with nothing deleted and returns 0.
				DatasourceFactory.getConnection().commit();
				return returned;
			} finally {
				DatasourceFactory.getConnection().abort();
			}
		} catch (DatabaseException e) {
			throw implementationException(e, 45112);
		}
	}

	/** @return the rules the user's policies give */
	public String[] getAllRulesForUser(String user) throws DatabaseException, PolicyNotFoundException {
		// The cast reaches PolicyManager's own getAllRulesForUser, which matches the user name
		// against policy group names.
		String[] rules = ((PolicyManager) PolicyManager.getPolicyManager()).getAllRulesForUser(user);
		// No rules at all is reported as no policy for the user, with 45884.
		if (rules.length == 0) {
			IMessage message = RFIDICMessages.getMessage(45884, user);
			throw new PolicyNotFoundException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
		}
		return rules;
	}

	/**
	 * Ordered by SEQ so that tags come back in the order createTags gave them out.
	 */
	private static List<String> requestSerials(RequestBean request) throws DatabaseException {
		return serials(DBUtil.getJDBCConnection(), "SELECT SERIAL FROM SNM_SERIAL WHERE REQUEST_ID = ? ORDER BY SEQ",
				request.getRequestId());
	}

	private static void checkNotConfirmed(RequestBean request) throws ConfirmedTagRequestException {
		if (request.isConfirmed()) {
			IMessage message = RFIDICMessages.getMessage(45023, request.getRequestId());
			throw new ConfirmedTagRequestException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
		}
	}

	private static RuleNotFoundException ruleNotFound(int id, String name) {
		IMessage message = RFIDICMessages.getMessage(id, name);
		return new RuleNotFoundException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
	}

	/**
	 * Logs the database message and returns a new exception that carries only the text of the
	 * given message id.
	 */
	private static ImplementationException implementationException(DatabaseException e, int id) {
		logger.error(e.getLocalizedMessage());
		IMessage message = RFIDICMessages.getMessage(id);
		return new ImplementationException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
	}
}
