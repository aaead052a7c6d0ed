package com.ibm.ts.snm.common.port.delegates;

import com.ibm.rfidic.audit.AuditManager;
import com.ibm.rfidic.messages.RFIDICMessages;
import com.ibm.rfidic.utils.db.DatabaseException;
import com.ibm.rfidic.utils.db.DatasourceFactory;
import com.ibm.rfidic.utils.db.RFIDICDataSource;
import com.ibm.rfidic.utils.logger.Logger;
import com.ibm.rfidic.utils.messages.IMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.SNMAuditHelper;
import com.ibm.ts.snm.common.audit.resource.CreateResourceEvent;
import com.ibm.ts.snm.common.audit.resource.DeleteResourcesEvent;
import com.ibm.ts.snm.common.audit.resource.ExportResourcesEvent;
import com.ibm.ts.snm.common.audit.resource.GetResourcesRequestEvent;
import com.ibm.ts.snm.common.audit.resource.GetResourcesResponseEvent;
import com.ibm.ts.snm.common.audit.resource.UpdateResourceEvent;
import com.ibm.ts.snm.common.jaxrpc.exception.DeleteFailureException;
import com.ibm.ts.snm.common.jaxrpc.exception.DuplicateResourceException;
import com.ibm.ts.snm.common.jaxrpc.exception.EncodingTypeNotSupportedException;
import com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException;
import com.ibm.ts.snm.common.jaxrpc.exception.ImportResourceFailureException;
import com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException;
import com.ibm.ts.snm.common.jaxrpc.exception.ResourceNotFoundException;
import com.ibm.ts.snm.common.jaxrpc.exception.UpdateResourceFailureException;
import com.ibm.ts.snm.common.jaxrpc.filters.ResourceFilter;
import com.ibm.ts.snm.common.jaxrpc.resource.BaseResourceType;
import com.ibm.ts.snm.common.managers.IResource;
import com.ibm.ts.snm.common.managers.IResourceManager;
import com.ibm.ts.snm.common.model.PaginationBean;
import com.ibm.ts.snm.common.model.ResourceManager;
import com.ibm.ts.snm.common.utils.ResourceManagerUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implementation class for the Serial Number Resource Manager APIs<br>
 * Review the current implementation to see if we can move some/all of this logic to the ResourceManager class itself
 * 
 * 
 *          Replace all searchString.isEmpty code with something that works with JDK 5
 */
public class ResourceManagerPortDelegate {

	private static final Logger logger = Logger.getLogger(ResourceManagerPortDelegate.class);
	
	/**
	 * Method to create the resource in SerialNumberManagementDB
	 * 
	 * @param user
	 *            SecurityContext Object
	 * 
	 * @param baseResourceType
	 *            BaseResourceType Object
	 * 
	 * 
	 */
	public static void createResource(SecurityContext user, BaseResourceType baseResourceType) throws EncodingTypeNotSupportedException,
	        RequestValidationException, ImplementationException, DuplicateResourceException {
		// Runs before the audit event, so a call it rejects is never published to the audit log.
		SNMUtils.checkAPIInUseIsCorrect();

		// The request is audited before any validation, so rejected and failed requests are
		// recorded too.
		if (AuditManager.isAuditingEnabled()) {
			CreateResourceEvent auditEvent = new CreateResourceEvent(user, baseResourceType);
			auditEvent.publish();

		}
		// Only ImplementationException goes through auditAndLogSerialIDException.
		// RequestValidationException, DuplicateResourceException and the other declared exceptions
		// pass through without it.
		try {
			ResourceManagerUtils.validateEncoding(baseResourceType.getEncodingFamily());
			IResource resource = ResourceManagerUtils.getResourceBean(baseResourceType);
			IResource[] resources = { resource };
			ResourceManager mgr = new ResourceManager();

			// The inner try turns a DatabaseException into an ImplementationException, which the
			// outer catch then audits and rethrows.
			try {
				RFIDICDataSource ds = DatasourceFactory.getConnection();
				mgr.createResource(resources);
				ds.commit();
				ds.close();
			}
			catch (DatabaseException e) {
				logger.error(e.getLocalizedMessage());
				// The error line holds only the message. The full exception is logged only at
				// debug level.
				if (logger.isDebugEnabled()) {
					logger.debug(e);
				}

				IMessage message = RFIDICMessages.getMessage(45115);
				throw new ImplementationException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
			}
			finally {
				ResourceManagerUtils.abortTransaction();
				ResourceManagerUtils.closeConnection();
			}
		}
		catch (ImplementationException e) {
			SNMAuditHelper.auditAndLogSerialIDException(e);
			throw e;
		}
	}

	/**
	 * Method to export resource(s) based on resource name
	 * 
	 * @param user
	 *            SecurityContext Object
	 * 
	 * @param parameters
	 *            List of resource names
	 * @return String resource in xml format
	 * 
	 * 
	 */

	public static String exportResources(SecurityContext user, List<String> parameters) throws ResourceNotFoundException, ImplementationException {
		SNMUtils.checkAPIInUseIsCorrect();

		IResourceManager mgr = new ResourceManager();
		IResource[] resources = null;

		if (AuditManager.isAuditingEnabled()) {
			ExportResourcesEvent auditEvent = new ExportResourcesEvent(user, parameters);
			auditEvent.publish();
		}

		try {
			try {
				RFIDICDataSource ds = DatasourceFactory.getConnection();
				// getResourceArray drops null and blank names. It passes null, not an empty array,
				// when the list is null, empty or all blank.
				resources = mgr.getAllResources(getResourceArray(parameters));
				ds.close();
			}
			catch (DatabaseException e) {
				logger.error(e.getLocalizedMessage());
				if (logger.isDebugEnabled()) {
					logger.debug(e);
				}
				IMessage message = RFIDICMessages.getMessage(45861);
				throw new ImplementationException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());

			}
			finally {
				ResourceManagerUtils.closeConnection();

			}
			return ResourceManagerUtils.getXMLResponse(resources);
		}
		catch (ImplementationException e) {
			SNMAuditHelper.auditAndLogSerialIDException(e);
			throw e;
		}
	}

	/**
	 * Method to import resource(s)
	 * 
	 * @param user
	 *            SecurityContext Object
	 * @param baseResourceType
	 *            array of BaseResourceType Object
	 * 
	 * 
	 */
	public static void importResources(SecurityContext user, BaseResourceType[] baseResourceType) throws ImplementationException, ImportResourceFailureException {
		SNMUtils.checkAPIInUseIsCorrect();
		try {
			ResourceManagerUtils.callImportResources(user, baseResourceType);
		}
		catch (ImplementationException e) {
			SNMAuditHelper.auditAndLogSerialIDException(e);
			throw e;
		}
	}

	/**
	 * Method to import resource(s)
	 * 
	 * @param user
	 *            SecurityContext Object
	 * @param xmlString
	 *            xml representation of resources
	 * @param validate
	 *            whether the xml is to be validated
	 * 
	 * 
	 */

	public static void importResourcesXML(SecurityContext user, String xmlString, boolean validate) throws ImplementationException, ImportResourceFailureException {
		SNMUtils.checkAPIInUseIsCorrect();
		try {
			ResourceManagerUtils.importResourcesXML(user, xmlString, validate);
		}
		catch (ImplementationException e) {
			SNMAuditHelper.auditAndLogSerialIDException(e);
			throw e;
		}
	}

	/**
	 * Method to get resources
	 * 
	 * @param user
	 *            SecurityContext Object
	 * @param criteria
	 *            Filters limiting the resources returned
	 * @param sort_attrib
	 *            Attribute to sort by, either resource name or encoding format
	 * @param count
	 *            Maximum number of resources to return beginning with start
	 * @param sort_order
	 *            Sort direction value 0 for Ascending or 1 for Descending
	 * @param start
	 *            Start of list to return resources beginning with start
	 * @return List of BaseResourceType Object
	 * 
	 * 
	 */
	public static List<BaseResourceType> getResources(SecurityContext user, ResourceFilter[] criteria, String sort_attrib, Integer count, Integer sort_order, Integer start) throws ImplementationException, RequestValidationException {
		SNMUtils.checkAPIInUseIsCorrect();

		PaginationBean paginate = new PaginationBean();

		if (AuditManager.isAuditingEnabled()) {
			GetResourcesRequestEvent auditEvent = new GetResourcesRequestEvent(user, criteria, sort_attrib, count, sort_order, start);
			auditEvent.publish();
		}

		// Each pagination argument is optional. A null leaves the PaginationBean default in place.
		try {
			// Validate search attributes
			if (sort_attrib != null) {
				validateAttribute(sort_attrib);
				paginate.setSort_attrib(sort_attrib);
			}

			if (count != null) {
				// count must be at least 1 when given.
				if (count <= 0) {
					IMessage message = RFIDICMessages.getMessage(45864, count);
					throw new RequestValidationException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
				}
				paginate.setCount(count);
			}
			// Valid values for sort direction are 0 and 1 corresponding to Ascending and Descending
			if (sort_order != null) {
				if (sort_order != 0 && sort_order != 1) {
					IMessage message = RFIDICMessages.getMessage(45865, sort_order);
					logger.error(message.getIdAndMessage());
					throw new RequestValidationException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
				}
				// Only 0 and 1 reach this point. 0 maps to "ASC" and 1 to "DESC".
				paginate.setSort_order(sort_order == 0 ? "ASC" : "DESC");
			}

			if (start != null) {
				// start must be at least 1 when given, so for example start=1 with count=10 asks
				// for the first ten resources.
				if (start <= 0) {
					IMessage message = RFIDICMessages.getMessage(45866, start);
					throw new RequestValidationException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
				}
				paginate.setStart(start);
			}

			IResourceManager mgr = new ResourceManager();
			IResource[] resources = mgr.getResources(criteria, paginate);
			// This is never null. A null or empty result becomes an empty list.
			List<BaseResourceType> resourceBeans = getResourceBeans(resources);

			// auditing the response
			if (AuditManager.isAuditingEnabled()) {
				GetResourcesResponseEvent respEvent = new GetResourcesResponseEvent(user, resourceBeans);
				respEvent.publish();
			}

			return resourceBeans;

		}
		catch (ImplementationException e) {
			SNMAuditHelper.auditAndLogSerialIDException(e);
			throw e;
		}
	}

	/**
	 * Method to delete resources
	 * 
	 * @param user
	 *            SecurityContext Object
	 * @param parameters
	 *            list of resource names
	 * 
	 * 
	 */

	public static void deleteResources(SecurityContext user, List<String> parameters) throws ImplementationException, DeleteFailureException, RequestValidationException {
		SNMUtils.checkAPIInUseIsCorrect();
		if (AuditManager.isAuditingEnabled()) {
			DeleteResourcesEvent auditEvent = new DeleteResourcesEvent(user, parameters);
			auditEvent.publish();
		}
		try {
			// Every name is checked before anything is deleted. One blank name rejects the whole
			// batch, and nothing is deleted.
			Iterator iterator = parameters.iterator();
			while(iterator.hasNext()){
				String resourceName = (String)iterator.next();
				if(resourceName == null || resourceName.trim().isEmpty()){
					IMessage message = RFIDICMessages.getMessage(45803);
					throw new RequestValidationException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());					
				}
			}
			//Delete needs to be made as atomic operation.
			IResourceManager mgr = new ResourceManager();
			mgr.deleteResources(parameters.toArray(new String[parameters.size()]));
		}
		catch (ImplementationException e) {
			SNMAuditHelper.auditAndLogSerialIDException(e);
			throw e;
		}
	}

	/**
	 * Update the resource
	 * 
	 * @param user
	 *            SecurityContext Object
	 * @param resourceName
	 *            name of the resource to update
	 * @param newResourceName
	 *            new resource name or null for no update
	 * @param encodingFormat
	 *            resource encoding format to update with value or null for no
	 *            update
	 * 
	 * 
	 */

	public static void updateResource(SecurityContext user, String resourceName, String newResourceName, String encodingFormat) throws ImplementationException, ResourceNotFoundException, UpdateResourceFailureException {
		SNMUtils.checkAPIInUseIsCorrect();
		if (AuditManager.isAuditingEnabled()) {
			UpdateResourceEvent auditEvent = new UpdateResourceEvent(user, resourceName, newResourceName, encodingFormat);
			auditEvent.publish();
		}

		// No argument is validated here. Per the parameter docs, a null newResourceName or
		// encodingFormat means that field is left unchanged.
		try {
			IResourceManager mgr = new ResourceManager();
			mgr.updateResource(resourceName, newResourceName, encodingFormat);
		}
		catch (ImplementationException e) {
			SNMAuditHelper.auditAndLogSerialIDException(e);
			throw e;
		}
	}

	/**
	 * This method validates the attribute passed for search/sort
	 * 
	 * @param attribute_name
	 * @throws RequestValidationException
	 */
	private static void validateAttribute(String attribute_name) throws RequestValidationException {
		// The match ignores case, and only these two attribute URNs are accepted for sorting.
		if (!("urn:ibm:ts:SerialNumberManagement:ResourceName".equalsIgnoreCase(attribute_name) || "urn:ibm:ts:SerialNumberManagement:EncodingFormat".equalsIgnoreCase(attribute_name))) {
			IMessage message = RFIDICMessages.getMessage(45863, attribute_name);
			logger.error(message.getIdAndMessage());
			throw new RequestValidationException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
		}
	}

	/**
	 * Converts each resource in order. The result is always a non-null list.
	 */
	private static List<BaseResourceType> getResourceBeans(IResource[] resources) {

		List<BaseResourceType> resourceBeans = new ArrayList<BaseResourceType>();
		if (resources != null && resources.length > 0) {
			for (int i = 0; i < resources.length; i++) {
				resourceBeans.add(ResourceManagerUtils.getBaseResourceType(resources[i]));
			}
			return resourceBeans;
		}
		else {
			return resourceBeans;
		}

	}
	
	/**
	 * Keeps each name as given, untrimmed; trimming is used only for the blank test. For example,
	 * [" a ", "", null] gives [" a "]. Returns null when nothing is left.
	 */
	private static String[] getResourceArray(List<String> parameters) {
		String[] resourceArray = null;
		
		if(parameters != null && parameters.size() > 0){
			List<String> resourceList = new ArrayList<String>();
			for(String param : parameters){
				if(param != null && !param.trim().equalsIgnoreCase(""))
					resourceList.add(param);
			}
			if(resourceList.size() > 0)	
				resourceArray = resourceList.toArray(new String[0]);
			return resourceArray;
		}
		else
			return resourceArray;
	}

}
