package com.ibm.ts.snm.common.port.delegates;

import com.ibm.rfidic.audit.AuditManager;
import com.ibm.rfidic.messages.RFIDICMessages;
import com.ibm.rfidic.utils.db.DatabaseException;
import com.ibm.rfidic.utils.db.DatasourceFactory;
import com.ibm.rfidic.utils.db.RFIDICDataSource;
import com.ibm.rfidic.utils.logger.Logger;
import com.ibm.rfidic.utils.messages.IMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.rfidic.utils.testexception.TestExceptionUtility;
import com.ibm.ts.snm.common.audit.SNMAuditHelper;
import com.ibm.ts.snm.common.audit.policy.CreatePolicyEvent;
import com.ibm.ts.snm.common.audit.policy.DeletePolicyEvent;
import com.ibm.ts.snm.common.audit.policy.ExportPolicyEvent;
import com.ibm.ts.snm.common.audit.policy.GetPoliciesEvent;
import com.ibm.ts.snm.common.audit.policy.UpdatePolicyEvent;
import com.ibm.ts.snm.common.jaxrpc.exception.DeleteFailureException;
import com.ibm.ts.snm.common.jaxrpc.exception.DuplicatePolicyNameException;
import com.ibm.ts.snm.common.jaxrpc.exception.GroupNotFoundException;
import com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException;
import com.ibm.ts.snm.common.jaxrpc.exception.ImportPolicyFailureException;
import com.ibm.ts.snm.common.jaxrpc.exception.PolicyNotFoundException;
import com.ibm.ts.snm.common.jaxrpc.exception.PolicyValidationException;
import com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException;
import com.ibm.ts.snm.common.jaxrpc.exception.RuleNotFoundException;
import com.ibm.ts.snm.common.jaxrpc.exception.RuleValidationException;
import com.ibm.ts.snm.common.jaxrpc.filters.PolicyFilter;
import com.ibm.ts.snm.common.managers.IPolicyManager;
import com.ibm.ts.snm.common.model.PaginationBean;
import com.ibm.ts.snm.common.model.PolicyBean;
import com.ibm.ts.snm.common.policymanager.PolicyManager;
import com.ibm.ts.snm.common.utils.PolicyManagerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * This class manages policies for SerialIDManager. This class provides access
 * to the Policies that are handled by Serial Number Management. The policies
 * consist of a Rule name and Group name, which in turn have their own
 * associated criteria. For example, a Rule holds a SerialID type and Resource.
 * 
 * 
 */
public class PolicyManagerPortDelegate {


	private static final Logger logger = Logger.getLogger(PolicyManagerPortDelegate.class);

	/**
	 * This API call is used to create a new Policy in SerialIDManager. Rules and
	 * Groups are linked in a Policy.
	 * 
	 * @param user
	 *            Security context of the user.
	 * @param policyBean
	 *            Contains the information that is linked to the Policy, including
	 *            Rule, Group, and Policy names.
	 * @throws DuplicatePolicyNameException
	 *             Thrown if an attempt is made to create two policies with the same
	 *             name.
	 * @throws GroupNotFoundException
	 *             Thrown if an attempt is made to create a policy with
	 *             an unknown group.
	 * @throws ImplementationException
	 *             Thrown if there is a DB error.
	 * @throws PolicyValidationException
	 *             Thrown if an attempt is made to create an invalid policy.
	 * @throws RuleNotFoundException
	 *             Thrown if an attempt is made to create a policy with one or more
	 *             invalid rules.
	 */
	public static void createPolicy(SecurityContext user, PolicyBean policyBean)
			throws DuplicatePolicyNameException, GroupNotFoundException, ImplementationException,
			PolicyValidationException, RuleNotFoundException {
		// Check that the API in use is the correct version for the configured Serial ID type.
		SNMUtils.checkAPIInUseIsCorrect();
		
		// The audit event is published before any database work, so a request that later fails is
		// still recorded. Failures are audited separately by the outer catch.
		if (AuditManager.isAuditingEnabled()) {
			CreatePolicyEvent auditEvent = new CreatePolicyEvent(user, policyBean);
			auditEvent.publish();
		}

		try {		
			try {
				// ds is committed and closed only on the success path. A DatabaseException skips
				// both, and the finally block aborts and closes instead.
				RFIDICDataSource ds = DatasourceFactory.getConnection();

				IPolicyManager mgr = PolicyManager.getPolicyManager();
				mgr.createPolicy(policyBean);
				
				// Fault injection test point.
				TestExceptionUtility.throwDatabaseException("SNMCreatePolicyBeforeCommit");
				// The commit comes after the test point, so an injected DatabaseException reaches
				// the catch with nothing committed and exercises the abort path.
				ds.commit();

				ds.close();
			} catch (DatabaseException dbExp) {
				logger.error(dbExp.getLocalizedMessage());
				if (logger.isDebugEnabled()) {
					logger.debug(dbExp);
				}
				// Only DatabaseException is turned into an ImplementationException. Exceptions
				// such as DuplicatePolicyNameException from the manager pass through both catches
				// without the failure audit.
				IMessage message = RFIDICMessages.getMessage(45820);
				throw new ImplementationException(message.getIdAndMessage(), message.getDescription(),
						message.getSuggestion());
			} finally {
				// Runs on every path, including after a successful commit and close. The abort
				// therefore comes after committed work, and then the connection is closed.
				PolicyManagerUtils.abortTransaction();
				PolicyManagerUtils.closeConnection();
			}
		}
		catch(ImplementationException e) {
			// Log the exception and publish to the audit interface.
			SNMAuditHelper.auditAndLogSerialIDException(e);
			// Rethrows the same instance, so callers get the original message id after it has been
			// logged and audited.
			throw e;
		}

	}

	/**
	 * This API call is used to delete a Policy. You can specify the Policy name.
	 * 
	 * @param user
	 *            The user security context.
	 * @param policyName
	 *            The name of the policy to delete.
	 * @throws ImplementationException
	 *             Thrown if there is a DB error.
	 */
	public static void deletePolicy(SecurityContext user, String policyName) throws ImplementationException {
		// Check that the API in use is the correct version for the configured Serial ID type.
		SNMUtils.checkAPIInUseIsCorrect();
		
		if (AuditManager.isAuditingEnabled()) {
			// The single name is wrapped in a list so that DeletePolicyEvent serves both this
			// method and deletePolicies.
			DeletePolicyEvent auditEvent = new DeletePolicyEvent(user, Collections.singletonList(policyName));
			auditEvent.publish();
		}

		try {		
			try {
				RFIDICDataSource ds = DatasourceFactory.getConnection();

				IPolicyManager mgr = PolicyManager.getPolicyManager();
				mgr.deletePolicy(policyName);
				ds.commit();
				ds.close();
			} catch (DatabaseException dbExp) {
				logger.error(dbExp.getLocalizedMessage());
				if (logger.isDebugEnabled()) {
					logger.debug(dbExp);
				}
				// Each operation has its own message id for a database failure: 45820 create,
				// 45821 export, 45822 delete, 45823 update.
				IMessage message = RFIDICMessages.getMessage(45822);
				throw new ImplementationException(message.getIdAndMessage(), message.getDescription(),
						message.getSuggestion());
			} finally {
				PolicyManagerUtils.abortTransaction();
				PolicyManagerUtils.closeConnection();
			}
		}
		catch(ImplementationException e) {
			// Log the exception and publish to the audit interface.
			SNMAuditHelper.auditAndLogSerialIDException(e);
			throw e;
		}
	}

	/**
	 * This API call is used to update an existing Policy. You can specify the
	 * Policy name to rename.
	 * 
	 * @param user
	 *            The user security context.
	 * @param policyName
	 *            The name of the policy to rename.
	 * @throws GroupNotFoundException
	 *             Thrown if the policy is updated with an unknown group.
	 * @throws ImplementationException
	 *             Thrown if there is a DB error
	 * @throws PolicyNotFoundException
	 *             Thrown if an attempt is made to update a policy that does not
	 *             exist.
	 * @throws PolicyValidationException
	 *             Thrown if an attempt is made to create an invalid policy.
	 * @throws RuleNotFoundException
	 *             Thrown if the policy is updated with one or more unknown rules.
	 */
	public static void updatePolicy(SecurityContext user, String policyName, String newPolicyName, String groupName,
			String[] ruleNames) throws GroupNotFoundException, ImplementationException, PolicyNotFoundException,
			PolicyValidationException, RuleNotFoundException {
		// Check that the API in use is the correct version for the configured Serial ID type.
		SNMUtils.checkAPIInUseIsCorrect();
		
		try {		
			// policyName selects the existing policy. The bean carries the new values, including
			// the new name, so a rename and a group or rule change are applied in one call.
			PolicyBean policy = new PolicyBean();
			policy.setGroupName(groupName);
			policy.setPolicyName(newPolicyName);
			policy.setRuleNames(ruleNames);
			
			if (AuditManager.isAuditingEnabled()) {
				// The event records the old name together with the new bean, so the audit shows
				// what was renamed to what.
				UpdatePolicyEvent auditEvent = new UpdatePolicyEvent(user, policyName, policy);
				auditEvent.publish();
			}
			
			try {
				RFIDICDataSource ds = DatasourceFactory.getConnection();

				IPolicyManager mgr = PolicyManager.getPolicyManager();
				mgr.updatePolicy(policyName, policy);
				ds.commit();
				ds.close();
			} catch (DatabaseException dbExp) {
				logger.error(dbExp.getLocalizedMessage());
				if (logger.isDebugEnabled()) {
					logger.debug(dbExp);
				}
				IMessage message = RFIDICMessages.getMessage(45823);
				throw new ImplementationException(message.getIdAndMessage(), message.getDescription(),
						message.getSuggestion());
			} finally {
				PolicyManagerUtils.abortTransaction();
				PolicyManagerUtils.closeConnection();
			}
		}
		catch(ImplementationException e) {
			// Log the exception and publish to the audit interface.
			SNMAuditHelper.auditAndLogSerialIDException(e);
			throw e;
		}
	}

	/**
	 * This API call is used to retrieve information about a Policy. This data is
	 * passed to a client program as a collection of arrays. This information
	 * includes Policy, Rule, and Group. You can export by name or, if no name is
	 * specified, all the policies are retrieved.
	 * 
	 * @param user
	 *            The user security context.
	 * @param parameters
	 *            The parameters associated with the Policy, which you want to
	 *            retrieve. This parameter can be null or empty, which then
	 *            retrieves all Policies with their parameters.
	 * @throws ImplementationException
	 *             Thrown if there is a DB error.
	 */
	public static String exportPolicies(SecurityContext user, String[] parameters)
			throws ImplementationException {
		// Check that the API in use is the correct version for the configured Serial ID type.
		SNMUtils.checkAPIInUseIsCorrect();
		
		if (AuditManager.isAuditingEnabled()) {
			// A null array is audited as an empty list, because Arrays.asList throws on null. Null
			// and empty both mean all policies.
			ExportPolicyEvent auditEvent = new ExportPolicyEvent(user,
					parameters == null ? Collections.<String>emptyList() : Arrays.asList(parameters));
			auditEvent.publish();
		}
		
		// No policies retrieved yet.
		PolicyBean[] policies = null;

		try {		
			try {
				// This path only reads. There is no commit and no abortTransaction; the finally
				// block only closes the connection.
				RFIDICDataSource ds = DatasourceFactory.getConnection();

				IPolicyManager mgr = PolicyManager.getPolicyManager();
				PolicyBean[] returnedPolicies = mgr.getPolicies(parameters);
				policies = returnedPolicies;
				ds.close();
			} catch (DatabaseException e) {
				logger.error(e);
				IMessage message = RFIDICMessages.getMessage(45821);
				throw new ImplementationException(message.getIdAndMessage(), message.getDescription(),
						message.getSuggestion());
			} finally {
				PolicyManagerUtils.closeConnection();
			}
		
			// The XML is built after the connection has been released. A DatabaseException never
			// reaches this line.
			return PolicyManagerUtils.getXMLResponse(policies);
		}
		catch(ImplementationException e) {
			// Log the exception and publish to the audit interface.
			SNMAuditHelper.auditAndLogSerialIDException(e);
			throw e;
		}
	}

	/**
	 * This API call imports policies into SerialIDManager.
	 * 
	 * @param user
	 *            The user security context.
	 * @param policyBeans
	 *            The list of policies to import.
	 * @throws ImplementationException
	 *             Thrown if there is a DB error.
	 * @throws ImportPolicyFailureException
	 *             Thrown if you attempt to import an invalid policy.
	 */
	public static void importPolicies(SecurityContext user, List<PolicyBean> policyBeans)
			throws ImplementationException, ImportPolicyFailureException, RuleValidationException {
		// Check that the API in use is the correct version for the configured Serial ID type.
		SNMUtils.checkAPIInUseIsCorrect();
		
		try {		
			// Converts the list to an array for callImportPolicies. This method itself publishes
			// no audit event and opens no connection.
			PolicyManagerUtils.callImportPolicies(user, policyBeans.toArray(new PolicyBean[0]));
		}
		catch(ImplementationException e) {
			// Log the exception and publish to the audit interface.
			SNMAuditHelper.auditAndLogSerialIDException(e);
			throw e;
		}
	}

	/**
	 * This API call imports policies into SerialIDManager using an XML document.
	 * 
	 * @param user
	 *            The user security context.
	 * @param xmlString
	 *            The XML list of policies to import.
	 * @throws ImplementationException
	 *             Thrown if there is a DB error.
	 */
	public static void importPoliciesXML(SecurityContext user, String xmlString)
			throws ImplementationException, ImportPolicyFailureException, RuleValidationException {
		// Check that the API in use is the correct version for the configured Serial ID type.
		SNMUtils.checkAPIInUseIsCorrect();
		
		try {		
			PolicyManagerUtils.importPoliciesXML(user, xmlString, true);
		}
		catch(ImplementationException e) {
			// Log the exception and publish to the audit interface.
			SNMAuditHelper.auditAndLogSerialIDException(e);
			throw e;
		}
	}

	/**
	 * The getPolicies operation obtains a list of policies from the serial number
	 * management component.
	 * 
	 * @param user
	 *            The user making the request.
	 * @param policyFilters
	 *            List of policyFilter objects to allow you to get only those
	 *            policies matching the given filters.
	 * @param sort_order
	 *            Indicates whether the sort attribute is sorted in ascending order
	 *            or descending order. Set to 0 to sort the list in ascending order.
	 *            Set to 1 to sort the list in descending order.<br>
	 *            This parameter is optional.  If you want to use the default, which
	 *            is to sort the list in ascending order, specify null in the SOAP
	 *            message for this parameter.
	 * @param sort_attrib
	 *            Sort objects by policy or group name. Enter
	 *            <i>urn:ibm:ts:SerialNumberManagement:PolicyName</i> to sort by
	 *            policy name. Enter
	 *            <i>urn:ibm:ts:SerialNumberManagement:GroupName</i> to sort by
	 *            group name.<br>
	 *            This parameter is optional.  If you want to retrieve the entire list
	 *            of policies without having them sorted first, specify null in the
	 *            SOAP message for this parameter.
	 * @param count
	 *            The maximum count of policies to return.<br>
	 *            This parameter is optional.  If you specify null in the SOAP message
	 *            for this parameter, all of the policies are returned.
	 * @param start
	 *            The start index offset in the list at which the policies are to be
	 *            located.<br>
	 *            This parameter is optional.  If you specify null in the SOAP
	 *            message for this parameter, the start index offset is set to 1.
	 * @return A list of policy objects matching the input arguments. If there
	 *         are no objects matching the input arguments, an empty list is
	 *         returned.
	 * @throws ImplementationException
	 *             Thrown if there is a DB error.
	 * @throws RequestValidationException
	 *             For a request to get policies, this exception is thrown if the
	 *             count or start index is less than or equal to 0, if the sort
	 *             order is not 0 or 1, or if the sort attribute is not accepted.
	 */
	public static List<PolicyBean> getPolicies(SecurityContext user, List<PolicyFilter> policyFilters, String sort_attrib,
			Integer count, Integer sort_order, Integer start)
			throws ImplementationException, RequestValidationException {

		// Check that the API in use is the correct version for the configured Serial ID type.
		SNMUtils.checkAPIInUseIsCorrect();
		
		try {
			// Auditing sits inside the try, so any ImplementationException below is logged and
			// audited. A RequestValidationException from createPaginationBean skips that catch.
			if (AuditManager.isAuditingEnabled()) {
				GetPoliciesEvent auditEvent = new GetPoliciesEvent(user, policyFilters, sort_attrib, count,
						sort_order, start);
				auditEvent.publish();
			}

			// Validation runs after the audit event is published, so invalid paging requests are
			// still recorded.
			PaginationBean paginateInfo = createPaginationBean(sort_attrib, count, sort_order, start);

			IPolicyManager mgr = PolicyManager.getPolicyManager();
			PolicyBean[] policies = mgr.getPolicies(policyFilters.toArray(new PolicyFilter[0]), paginateInfo);
			
			// If nothing was returned, return an empty list instead of null.
			if (policies == null)
				return new ArrayList<PolicyBean>();

			// Arrays.asList returns a fixed-size view of the array, so callers cannot add or
			// remove entries. The null case returns a modifiable ArrayList instead.
			return Arrays.asList(policies);
		} catch (ImplementationException e) {
			// Log the exception and publish to the audit interface.
			SNMAuditHelper.auditAndLogSerialIDException(e);
			throw e;
		}
	}
	
	/**
	 * Delete a list of policies from Serial Number Management.
	 * 
	 * @param user
	 *            The user making the request.
	 * @param policyNames
	 *            A List of policy names to delete.
	 * @throws DeleteFailureException
	 * @throws ImplementationException
	 * @throws RequestValidationException
	 */
	public static void deletePolicies(SecurityContext user, List<String> policyNames)
		throws DeleteFailureException, ImplementationException, RequestValidationException {
		// Check that the API in use is the correct version for the configured Serial ID type.
		SNMUtils.checkAPIInUseIsCorrect();
		
		// Published before validation, so a list holding a null or empty name is still recorded.
		if (AuditManager.isAuditingEnabled()) {
			DeletePolicyEvent auditEvent = new DeletePolicyEvent(user, policyNames);
			auditEvent.publish();
		}
		
		try {
			// policyNames cannot have null or empty elements
			Iterator<String> iterator = policyNames.iterator();
			// Every name is checked before the manager is called, so one bad entry rejects the
			// whole list with 45803 and nothing is deleted.
			while (iterator.hasNext()) {
				String policyName = iterator.next();
				if (policyName == null || policyName.isEmpty()) {
					IMessage msg = RFIDICMessages.getMessage(45803);
					throw new RequestValidationException(msg.getIdAndMessage(), msg.getDescription(), msg.getSuggestion());
				}
			}
							
			IPolicyManager mgr = PolicyManager.getPolicyManager();
			// Copies into an array of exactly the list's size. An empty list passes an empty
			// array.
			mgr.deletePolicies(policyNames.toArray(new String [policyNames.size()]));
		}
		catch(ImplementationException e) {
			// Log the exception and publish to the audit interface.
			SNMAuditHelper.auditAndLogSerialIDException(e);
			throw e;
		}
	}



	/**
	 * Create a pagination bean
	 * @param sort_attrib
	 * @param count
	 * @param sort_order
	 * @param start
	 * @return
	 * @throws RequestValidationException
	 */
	private static PaginationBean createPaginationBean(String sort_attrib, Integer count, Integer sort_order,
			Integer start) throws RequestValidationException {
		// Create a PaginationBean and pass it along with the filters to the PolicyManager.
		PaginationBean paginate = new PaginationBean();

		// If we have a sort attribute, save it in the PaginationBean, but first validate to make sure it's one of the accepted values.
		if (sort_attrib != null) {
			// Checked before it is stored, so an unaccepted attribute never reaches the bean.
			validateSortAttribute(sort_attrib);
			paginate.setSort_attrib(sort_attrib);
		}

		// If we have a count, validate to make sure it is not negative or zero.
		if (count != null) {
			// Zero and negative counts are rejected. A null count leaves the bean's count unset.
			if (count <= 0) {
				IMessage message = RFIDICMessages.getMessage(45864, count);
				throw new RequestValidationException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
			}
			paginate.setCount(count);
		}

		// If we have a sort order, validate to make sure it has acceptable values.
		if (sort_order != null) {
			if (sort_order != 0 && sort_order != 1) {
				IMessage message = RFIDICMessages.getMessage(45865, sort_order);
				throw new RequestValidationException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
			}	
			// Only 0 or 1 gets here: 0 is stored as "ASC" and 1 as "DESC".
			paginate.setSort_order((sort_order == 0 ? "ASC" : "DESC"));
		}

		// If we have a start, validate to make sure it's not negative or zero.
		if (start != null) {
			// Values below 1 are rejected, so the smallest valid offset is 1.
			if (start <= 0) {
				IMessage message = RFIDICMessages.getMessage(45866, start);
				throw new RequestValidationException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
			}
			paginate.setStart(start);
		}
		return paginate;
	}
	
	/**
	 * Validate a policy sort attribute.
	 * @param attribute_name
	 * @throws RequestValidationException
	 */
	private static void validateSortAttribute(String attribute_name)
			throws RequestValidationException {
		// The comparison ignores case, so "URN:IBM:TS:SERIALNUMBERMANAGEMENT:POLICYNAME" passes.
		// The bean then stores the value exactly as the caller sent it.
		if ((!"urn:ibm:ts:SerialNumberManagement:PolicyName".equalsIgnoreCase(attribute_name)) &&
				(!"urn:ibm:ts:SerialNumberManagement:GroupName".equalsIgnoreCase(attribute_name))) {
			IMessage message = RFIDICMessages.getMessage(45863, attribute_name);
			throw new RequestValidationException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
		}
	}

}
