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
import com.ibm.ts.snm.common.audit.tag.ConfirmTagsEvent;
import com.ibm.ts.snm.common.audit.tag.CreateTagEvent;
import com.ibm.ts.snm.common.audit.tag.CreateTagResponseEvent;
import com.ibm.ts.snm.common.audit.tag.GetMyRulesEvent;
import com.ibm.ts.snm.common.audit.tag.GetTagRangeEvent;
import com.ibm.ts.snm.common.audit.tag.GetTagRangeResponseEvent;
import com.ibm.ts.snm.common.audit.tag.GetTagsEvent;
import com.ibm.ts.snm.common.audit.tag.GetTagsResponseEvent;
import com.ibm.ts.snm.common.audit.tag.ReturnTagsEvent;
import com.ibm.ts.snm.common.jaxrpc.exception.AuthorizationException;
import com.ibm.ts.snm.common.jaxrpc.exception.ConfirmedTagRequestException;
import com.ibm.ts.snm.common.jaxrpc.exception.EncodingTypeNotSupportedException;
import com.ibm.ts.snm.common.jaxrpc.exception.EventGenerationFailureException;
import com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException;
import com.ibm.ts.snm.common.jaxrpc.exception.PolicyNotFoundException;
import com.ibm.ts.snm.common.jaxrpc.exception.RandomSerialIdRetrievalNotSupportedException;
import com.ibm.ts.snm.common.jaxrpc.exception.RequestIdTimedOutException;
import com.ibm.ts.snm.common.jaxrpc.exception.RequestQuantityTooLargeException;
import com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException;
import com.ibm.ts.snm.common.jaxrpc.exception.ResourceNotFoundException;
import com.ibm.ts.snm.common.jaxrpc.exception.RuleNotFoundException;
import com.ibm.ts.snm.common.jaxrpc.exception.TagReturnFailureException;
import com.ibm.ts.snm.common.jaxrpc.exception.UnknownRequestIdException;
import com.ibm.ts.snm.common.jaxrpc.tag.TagRange;
import com.ibm.ts.snm.common.managers.IResource;
import com.ibm.ts.snm.common.managers.IResourceManager;
import com.ibm.ts.snm.common.managers.ITagFamily;
import com.ibm.ts.snm.common.managers.ITagRequest;
import com.ibm.ts.snm.common.managers.ITagResponse;
import com.ibm.ts.snm.common.managers.TagFamilyFactory;
import com.ibm.ts.snm.common.model.ResourceManager;
import com.ibm.ts.snm.common.numbermanager.RequestBean;
import com.ibm.ts.snm.common.utils.DBUtil;

import java.util.Arrays;
import java.util.List;

import javax.transaction.UserTransaction;

/** 
 * <Strong>Class Name:</Strong> <Font color="red"> <B> TagManagerPortDelegate </B> </Font><BR>
 * <Strong>Title:</Strong> <Font color="red"><B>Tag Manager Port Delegate.</B></Font><BR>
 * 
 * TagManagerPortDelegate class is responsible for delegating the various operation of the 
 * TagManagerPortType.  It checks for auditing, then uses the encoding type of the request
 * to determine which tag family's tag manager should be used to accomplish the task.
 * 
 */

public class TagManagerPortDelegate {

	/**
	 * Reference to the logger for tracing.
	 */
    private static final Logger logger = Logger.getLogger(TagManagerPortDelegate.class);
	
	/**
	 * Method createTag
	 * Creates number in pool. 
	 *
	 * @param user
	 * @param encodingFormat
	 * @param allocationType
	 * @param idType
	 * @param quantity
	 * @param requestSource
	 * @param ruleName
	 * @param resourceName
	 * @return String
	 * @throws AuthorizationException
	 * @throws EncodingTypeNotSupportedException
	 * @throws ImplementationException
	 * @throws RequestQuantityTooLargeException
	 * @throws RequestValidationException
	 * @throws ResourceNotFoundException
	 * @throws RuleNotFoundException
	 */
	public static String createTag(final SecurityContext user, 
								   String encodingFormat, 
								   String allocationType, 
								   String idType, 
								   long quantity, 
								   String requestSource, 
								   String ruleName, 
								   String resourceName, String filterValue) throws 
								   															AuthorizationException, 
								   															EncodingTypeNotSupportedException, 
								   															ImplementationException, 
								   															RequestQuantityTooLargeException, 
								   															RequestValidationException, 
								   															ResourceNotFoundException, 
								   															RuleNotFoundException
	{
		
		//Validate if requested API is applicable
		SNMUtils.checkAPIInUseIsCorrect();
		
		//Audit Request Info
		if(AuditManager.isAuditingEnabled()){
			// The request is audited before any work is done, so requests that later fail still
			// leave an audit record. If the API check above throws, no event is published.
			CreateTagEvent auditEvent = new CreateTagEvent(user, encodingFormat, allocationType, idType, quantity, requestSource, ruleName, resourceName, filterValue);
			auditEvent.publish();
		}
        
        try {
    		ITagFamily tagFamily = TagFamilyFactory.getInstance().getTagFamily(encodingFormat);
    		ITagRequest tagRequest = tagFamily.getTagRequest(encodingFormat);
    		tagRequest.setAllocationType(allocationType);
    		tagRequest.setEncodingFormat(encodingFormat);
    		tagRequest.setIdType(idType);
    		tagRequest.setQuantity(quantity);
    		tagRequest.setRequestSource(requestSource);
    		tagRequest.setRuleName(ruleName);
    		tagRequest.setResourceName(resourceName);
    		tagRequest.setFilterValue(filterValue);
    		// The request id is returned to the caller as a decimal string. getTags, getTagRange
    		// and confirmTags parse it back with Long.parseLong.
    		long requestId = tagFamily.getTagManager().createTags(tagRequest, user.getUser());
    
    		//Audit Response Info
    		if(AuditManager.isAuditingEnabled()){
       		// The response event is published only when createTags returns normally.
       		CreateTagResponseEvent auditEvent = new CreateTagResponseEvent(user, requestId);
    			auditEvent.publish();
    		}
    
    		return String.valueOf(requestId);
        }catch (ImplementationException e) {
			// Log the error and audit
			SNMAuditHelper.auditAndLogSerialIDException(e);
			// Only ImplementationException is audited and logged here. The other declared
			// exceptions reach the caller directly.
			throw e;
		}

	}
	
	/**
	 * Method getTags
	 * Gets tags from pool. 
	 *
	 * @param user
	 * @param requestId
	 * @return ITagResponse
	 * @throws AuthorizationException
	 * @throws ConfirmedTagRequestException
	 * @throws ImplementationException
	 * @throws RequestIdTimedOutException
	 * @throws UnknownRequestIdException
	 */
	public static ITagResponse getTags(final SecurityContext user, String requestId, String tagResponseFormat) throws 
																														 AuthorizationException, 
																														 ConfirmedTagRequestException, 
																														 ImplementationException, 
																														 RequestIdTimedOutException, 
																														 UnknownRequestIdException
	{

		//Validate if requested API is applicable
		SNMUtils.checkAPIInUseIsCorrect();

		//Audit Request Info
		if(AuditManager.isAuditingEnabled()){
			GetTagsEvent auditEvent = new GetTagsEvent(user, requestId, tagResponseFormat);
			auditEvent.publish();
		}
		
		// This outer catch also sees the ImplementationException thrown by the DatabaseException
		// handler below, so database failures are audited and logged as well. Other declared
		// exceptions pass through without this extra logging.
		try {
			RFIDICDataSource ds = null;
			RequestBean request = null;

			try {
				ds = DatasourceFactory.getConnection();
				// A requestId that is null, not numeric, or outside the long range makes parseLong
				// throw NumberFormatException. That is reported as UnknownRequestIdException with
				// message 45025 and the raw requestId.
				request = DBUtil.getRequest(Long.parseLong(requestId));
			    // The tag family comes from the encoding stored with the request, not from the
			    // caller.
			    ITagFamily tagFamily = TagFamilyFactory.getInstance().getTagFamily(request.getEncodingType());
	
			    ITagResponse tagResponse = tagFamily.getTagManager().getTags(request, tagResponseFormat, user.getUser());
				// This close runs only on the success path. The finally block's closeConnection
				// runs on every path.
				ds.close();
	
				//Audit Response
				if(AuditManager.isAuditingEnabled()){
					GetTagsResponseEvent auditEvent = new GetTagsResponseEvent(user, tagResponse);
					auditEvent.publish();
				}
	
				return tagResponse;
			}
			catch (NumberFormatException nfe)
			{
				IMessage message = RFIDICMessages.getMessage(45025, requestId);
				throw new UnknownRequestIdException(message.getIdAndMessage(),
												message.getDescription(),
												message.getSuggestion());
			}
			catch (DatabaseException de)
			{
				// The message is logged at error level, and the full exception only when debug is
				// enabled.
				logger.error(de.getLocalizedMessage());
				if(logger.isDebugEnabled()){
		            logger.debug(de);
		        }
				IMessage message = RFIDICMessages.getMessage(45112,
															 requestId);
				throw new ImplementationException(message.getMessage(),
												   message.getDescription(),
												   message.getSuggestion());
			}
			finally {
				closeConnection();
			}	
		}catch (ImplementationException e) {
			// Log the error and audit
			SNMAuditHelper.auditAndLogSerialIDException(e);
			throw e;
		}
	}
	
	/**
	 * Method getTagRange
	 * Gets tag range from pool. 
	 *
	 * @param user
	 * @param requestId
	 * @return TagRange
	 * @throws AuthorizationException
	 * @throws ConfirmedTagRequestException
	 * @throws ImplementationException
	 * @throws RandomSerialIdRetrievalNotSupportedException
	 * @throws RequestIdTimedOutException
	 * @throws UnknownRequestIdException
	 */
	public static TagRange getTagRange(final SecurityContext user, String requestId) throws 
																							AuthorizationException, 
																							ConfirmedTagRequestException, 
																							ImplementationException, 
																							RandomSerialIdRetrievalNotSupportedException, 
																							RequestIdTimedOutException, 
																							UnknownRequestIdException
	{
		
		//Validate if requested API is applicable
		SNMUtils.checkAPIInUseIsCorrect();

		//Audit Request Info
		if(AuditManager.isAuditingEnabled()){
			GetTagRangeEvent auditEvent = new GetTagRangeEvent(user, requestId);
			auditEvent.publish();
		}
		
		// The response is built before the try but returned only after all four fields are set.
		TagRange response = new TagRange();
		try {

			RFIDICDataSource ds = null;
			RequestBean request = null;
	
			try {
				ds = DatasourceFactory.getConnection();
				request = DBUtil.getRequest(Long.parseLong(requestId));
				ITagFamily tagFamily = TagFamilyFactory.getInstance().getTagFamily(request.getEncodingType());
				ITagResponse tagResponse = tagFamily.getTagManager().getTagRange(request, user.getUser());
				// Encoding format and quantity are copied from the manager's response, not from
				// the stored request.
				response.setEncodingFormat(tagResponse.getEncodingFormat());
				response.setQuantity(tagResponse.getQuantity());
				// The manager's tags array must hold the start tag at index 0 and the end tag at
				// index 1. With fewer than two elements this throws
				// ArrayIndexOutOfBoundsException, which none of the catches here handle.
				response.setStartTag(tagResponse.getTags()[0]);
				response.setEndTag(tagResponse.getTags()[1]);
	
				ds.close();
	
				//Audit Response
				if(AuditManager.isAuditingEnabled()){
					GetTagRangeResponseEvent auditEvent = new GetTagRangeResponseEvent(user, response);
				    auditEvent.publish();
				}
				return response;
			}
			catch (NumberFormatException nfe)
			{
				IMessage message = RFIDICMessages.getMessage(45025, 
														 requestId);
				throw new UnknownRequestIdException(message.getIdAndMessage(),
												message.getDescription(),
												message.getSuggestion());
			}
			catch (DatabaseException de)
			{
				logger.error(de.getLocalizedMessage());
				if(logger.isDebugEnabled()){
		            logger.debug(de);
		        }
				IMessage message = RFIDICMessages.getMessage(45112,
															 requestId);
				throw new ImplementationException(message.getIdAndMessage(),
													   message.getDescription(),
													   message.getSuggestion());
			}
			finally {
				closeConnection();
			}	
		}catch (ImplementationException e) {
			// Log the error and audit
			SNMAuditHelper.auditAndLogSerialIDException(e);
			throw e;
		}

	}
	
	/**
	 * Method confirmTags
	 * Confirm tag request. 
	 *
	 * @param user
	 * @param requestId
	 * @throws AuthorizationException
	 * @throws EventGenerationFailureException
	 * @throws ImplementationException
	 * @throws RequestIdTimedOutException
	 * @throws UnknownRequestIdException
	 */
	public static void confirmTags(final SecurityContext user, String requestId) throws 
																						AuthorizationException, 
																						EventGenerationFailureException, 
																						ImplementationException, 
																						RequestIdTimedOutException, 
																						UnknownRequestIdException, ConfirmedTagRequestException
	{

		//Validate if requested API is applicable
		SNMUtils.checkAPIInUseIsCorrect();

		//Audit Request Info
		if(AuditManager.isAuditingEnabled()){
			ConfirmTagsEvent auditEvent = new ConfirmTagsEvent(user, requestId);
			auditEvent.publish();
		}
		
		try {
			

			// The transaction is obtained outside the inner try, so the rollback handlers below
			// only cover work after it exists.
			UserTransaction ut = DBUtil.getUserTransaction();
			try {
				// Request lookup and confirmation happen inside one user transaction.
				// endTransaction is reached only if both succeed.
				DBUtil.beginTransaction(ut);
				RequestBean request = DBUtil.getRequest(Long.parseLong(requestId));
				ITagFamily tagFamily = TagFamilyFactory.getInstance().getTagFamily(
						request.getEncodingType());
				tagFamily.getTagManager().confirmTags(request, user.getUser());
	
				DBUtil.endTransaction(ut);
			}
			catch (NumberFormatException nfe)
			{
				// Every handled failure rolls back before throwing, so a partly confirmed request
				// is not committed.
				DBUtil.rollBack(ut);
				IMessage message = RFIDICMessages.getMessage(45025, 
															requestId);
				throw new UnknownRequestIdException(message.getMessage(),
					 							    message.getDescription(),
												    message.getSuggestion());
			} catch (DatabaseException de) {
				logger.error(de.getLocalizedMessage());
				if(logger.isDebugEnabled()){
		            logger.debug(de);
		        }
				DBUtil.rollBack(ut);
				IMessage message = RFIDICMessages.getMessage(45112);
				throw new ImplementationException(message.getIdAndMessage(),
												    message.getDescription(),
												    message.getSuggestion());
			}
			catch (ConfirmedTagRequestException cte) {
				DBUtil.rollBack(ut);
				throw cte;
			}
			catch (UnknownRequestIdException ure) {
				DBUtil.rollBack(ut);
				throw ure;
			}
			catch (ImplementationException ie) {
				DBUtil.rollBack(ut);
				// This is rethrown after the rollback so the outer catch still audits and logs it.
				throw ie;
			}
		}catch (ImplementationException e) {
			// Log the error and audit
			SNMAuditHelper.auditAndLogSerialIDException(e);
			throw e;
		}
	
	}
	
	/**
	 * Method returnTags
	 * Return tags to pool. 
	 *
	 * @param user
	 * @param resourceName
	 * @param tagEncodingFormat
	 * @param tagList
	 * @return long
	 * @throws EncodingTypeNotSupportedException
	 * @throws EventGenerationFailureException
	 * @throws ImplementationException
	 * @throws ResourceNotFoundException
	 * @throws TagReturnFailureException
	 */
	public static long returnTags(final SecurityContext user, 
								  				  String resourceName, 
								  				  String tagEncodingFormat, 
								  				  String[] tagList) throws 
								  				  		   EncodingTypeNotSupportedException, 
								  				  		   EventGenerationFailureException, 
								  				  		   ImplementationException, 
								  				  		   ResourceNotFoundException, 
								  				  		   TagReturnFailureException
	{

		//Validate if requested API is applicable
		SNMUtils.checkAPIInUseIsCorrect();

		//Audit Request Info
		if(AuditManager.isAuditingEnabled()){
			ReturnTagsEvent auditEvent = new ReturnTagsEvent(user, resourceName, tagEncodingFormat, tagList);
			auditEvent.publish();
		}
		
		try {
			
			// The resource's own encoding is read before it is overwritten with the caller's
			// format. That original encoding picks the tag family, while the resource passed to
			// returnTags carries the caller's format. validateEncoding runs before the overwrite,
			// so an unsupported format leaves the resource unchanged.
			IResourceManager resMgr = new ResourceManager();
			
			//Retrieve the resource
			IResource resource = resMgr.getResource(resourceName);
			
			//Get the original encoding from the resource
			String encodingFormat = resource.getEncodingFormat();
	
			//Validate the tag encoding format
			validateEncoding(tagEncodingFormat);
			
			//Set the tag encoding to use when returning tags
			resource.setEncodingFormat(tagEncodingFormat);
			
			//TODO:  Add support for returning tag ranges?
			
			//Return the tags
			ITagFamily tagFamily = TagFamilyFactory.getInstance().getTagFamily(encodingFormat);
			// The family comes from the resource's stored encoding, not from tagEncodingFormat.
			return tagFamily.getTagManager().returnTags(resource, tagList);
		}catch (ImplementationException e) {
			// Log the error and audit
			SNMAuditHelper.auditAndLogSerialIDException(e);
			throw e;
		}
	}
	
	/**
	 * Method getMyRules
	 * Gets rules for user. 
	 *
	 * @param user
	 * @return List<String>
	 * @throws ImplementationException
	 * @throws PolicyNotFoundException
	 */
	public static List<String> getMyRules(SecurityContext user) throws ImplementationException, PolicyNotFoundException {
		
		//Validate if requested API is applicable
		SNMUtils.checkAPIInUseIsCorrect();

		//Audit Request Info
		if(AuditManager.isAuditingEnabled()){
			GetMyRulesEvent auditEvent = new GetMyRulesEvent(user);
			auditEvent.publish();
		}
		
		try {

			RFIDICDataSource ds = null;
			ITagFamily tagFamily = null;
			
			try {
				ds = DatasourceFactory.getConnection();
				// The rules are always read through the SGTIN-96 family's tag manager. The result
				// does not depend on any encoding in this call.
				tagFamily = TagFamilyFactory.getInstance().getTagFamily("SGTIN-96"); //$NON-NLS-N$
				String[] rules = tagFamily.getTagManager().getAllRulesForUser(user.getUser()); //$NON-NLS-N$
				ds.close();
		    	// Arrays.asList returns a fixed-size list backed by the rules array. A null array
		    	// from the manager throws NullPointerException here.
		    	return Arrays.asList(rules);	
			}
			catch (DatabaseException de)
			{
				logger.error(de.getLocalizedMessage());
				if(logger.isDebugEnabled()){
		            logger.debug(de);
		        }
				IMessage message = RFIDICMessages.getMessage(45833); 
				throw new ImplementationException(message.getIdAndMessage(), 
						message.getDescription(), 
						message.getSuggestion()); //$NON-NLS-N$
			}
			finally {
				closeConnection();
			}	
		}catch (ImplementationException e) {
			// Log the error and audit
			SNMAuditHelper.auditAndLogSerialIDException(e);
			throw e;
		}
	}
	
	/**
	 * Method validateEncoding
	 * Validates the encoding type. 
	 *
	 * @param encodingFormat
	 * @throws EncodingTypeNotSupportedException
	 */
	private static void validateEncoding(String encodingFormat) throws EncodingTypeNotSupportedException  
	{
		// The match ignores case, so "sgtin-96" is accepted. A null format matches none of the
		// five and is rejected with message 45015.
		if(!"SGTIN-96".equalsIgnoreCase(encodingFormat) &&
			!"SSCC-96".equalsIgnoreCase(encodingFormat) &&
			!"SGTIN-198".equalsIgnoreCase(encodingFormat) &&
			!"GRAI-96".equalsIgnoreCase(encodingFormat) &&
			!"GRAI-170".equalsIgnoreCase(encodingFormat))
		{
			IMessage message = RFIDICMessages.getMessage(45015, encodingFormat);
			throw new EncodingTypeNotSupportedException(message.getIdAndMessage(),
													message.getDescription(),
													message.getSuggestion()); 
		}
	}
	
	/**
	 * Method closeConnection
	 * Closes connection with database
	 */
	private static void closeConnection()
	{
		// This obtains a datasource from the factory and closes it. The catch keeps a close
		// failure from propagating.
		RFIDICDataSource ds = null;
		try {
			ds = DatasourceFactory.getConnection();
			if(null != ds)
				ds.close();
		}
		catch (DatabaseException de)
		{
			// A DatabaseException here is logged and swallowed. Because callers run this in
			// finally, it cannot replace the exception or return value that is already leaving
			// their try block.
			logger.error(RFIDICMessages.getMessage(45459,de.getMessage()).getIdAndMessage());
			if(logger.isDebugEnabled()){
                logger.debug(de);
            }
		}
	}

	
}
