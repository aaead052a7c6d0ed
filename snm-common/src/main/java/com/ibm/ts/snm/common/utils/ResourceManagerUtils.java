/*
 * Turns resource requests into internal resource beans and back, checks encoding names, writes
 * resource lists as XML, and imports batches of resources into the database. Both public import
 * methods publish an audit event when auditing is enabled and then share importResourcesNoAudit.
 * That method checks every entry with validateEncoding and getResourceBean, rejects the whole
 * batch if any entry fails, and otherwise imports all beans in one transaction. abortTransaction
 * and closeConnection each call DatasourceFactory.getConnection themselves rather than taking a
 * data source, and the import runs them in its finally block.
 */
package com.ibm.ts.snm.common.utils;

import com.ibm.rfidic.audit.AuditManager;
import com.ibm.rfidic.messages.RFIDICMessages;
import com.ibm.rfidic.utils.db.DatabaseException;
import com.ibm.rfidic.utils.db.DatasourceFactory;
import com.ibm.rfidic.utils.db.RFIDICDataSource;
import com.ibm.rfidic.utils.logger.Logger;
import com.ibm.rfidic.utils.messages.IMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.ts.snm.common.audit.resource.ImportResourcesEvent;
import com.ibm.ts.snm.common.audit.resource.ImportResourcesXMLEvent;
import com.ibm.ts.snm.common.encoding.grai.GRAIResource;
import com.ibm.ts.snm.common.encoding.grai.GRAITag;
import com.ibm.ts.snm.common.encoding.grai.GRAIValidator;
import com.ibm.ts.snm.common.encoding.sgtin.SGTINResource;
import com.ibm.ts.snm.common.encoding.sgtin.SGTINTag;
import com.ibm.ts.snm.common.encoding.sgtin.SGTINValidator;
import com.ibm.ts.snm.common.encoding.sscc.SSCCResource;
import com.ibm.ts.snm.common.encoding.sscc.SSCCTag;
import com.ibm.ts.snm.common.encoding.sscc.SSCCValidator;
import com.ibm.ts.snm.common.jaxrpc.exception.EncodingTypeNotSupportedException;
import com.ibm.ts.snm.common.jaxrpc.exception.FailedResourceType;
import com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException;
import com.ibm.ts.snm.common.jaxrpc.exception.ImportResourceFailureException;
import com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException;
import com.ibm.ts.snm.common.jaxrpc.resource.BaseResourceType;
import com.ibm.ts.snm.common.jaxrpc.resource.GRAIResourceType;
import com.ibm.ts.snm.common.jaxrpc.resource.SGTINResourceType;
import com.ibm.ts.snm.common.jaxrpc.resource.SSCCResourceType;
import com.ibm.ts.snm.common.managers.IResource;
import com.ibm.ts.snm.common.mappers.ResourceXmlToBeanMapper;
import com.ibm.ts.snm.common.model.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class ResourceManagerUtils
{
    
    /**
     * Logs the message text before exceptions are thrown, and when database cleanup fails, since
     * those failures are not rethrown.
     */
    private static final Logger logger = Logger.getLogger(ResourceManagerUtils.class);
    
    
    /**
     * Builds the typed bean for an SGTIN, SSCC or GRAI request, validates it, then computes its
     * resource identifier from a tag given the same values. A validation failure throws before any
     * tag is built. Any other BaseResourceType subtype matches no branch and returns null.
     */
    public static IResource getResourceBean(BaseResourceType baseResourceType) 
        throws RequestValidationException, EncodingTypeNotSupportedException
    { 
        IResource resource = null;
        if ( baseResourceType instanceof SGTINResourceType )
        { 
            SGTINResourceType sgtinResourceType = (SGTINResourceType) baseResourceType;            
            SGTINValidator validator = new SGTINValidator();
                        
            SGTINResource sgtinResource = new SGTINResource();
            // Stores the encoding family in upper case, so "sgtin-96" becomes "SGTIN-96".
            // importResourcesNoAudit calls validateEncoding before this, which rejects a null or
            // empty family.
            sgtinResource.setEncodingFormat((sgtinResourceType.getEncodingFamily()).toUpperCase());           
            sgtinResource.setResourceName(baseResourceType.getResourceName());
            sgtinResource.setCompanyPrefix(sgtinResourceType.getCompanyPrefix());
            sgtinResource.setProductClassId(sgtinResourceType.getGtin14());
            validator.validate(sgtinResource);            
                        
            // The tag gets the same company prefix and GTIN-14 as the validated bean, so the
            // identifier matches the checked values.
            SGTINTag tag = new SGTINTag();
            tag.setCompanyPrefix(sgtinResourceType.getCompanyPrefix()); 
            tag.setProductClassId(sgtinResourceType.getGtin14());
            String identifier = tag.getResourceIdentifier();
            sgtinResource.setResourceIdentifier(identifier);
            
            resource = sgtinResource;
        }
        else if ( baseResourceType instanceof SSCCResourceType )
        {
            SSCCResourceType ssccResourceType = (SSCCResourceType) baseResourceType;
            SSCCResource ssccResource = new SSCCResource();
            SSCCValidator validator = new SSCCValidator();
            
            ssccResource.setEncodingFormat((ssccResourceType.getEncodingFamily()).toUpperCase());
            // Only this SSCC branch upper-cases the resource name; the SGTIN and GRAI branches
            // keep it as sent.
            ssccResource.setResourceName((ssccResourceType.getResourceName()).toUpperCase());
            ssccResource.setCompanyPrefix(ssccResourceType.getCompanyPrefix());           
            // The request holds the extension digit as an int and the bean holds it as a string;
            // getBaseResourceType parses it back with Integer.parseInt.
            ssccResource.setExtensionDigit(String.valueOf(ssccResourceType.getExtensionDigit()));            
            validator.validate(ssccResource);
            
            SSCCTag tag = new SSCCTag();
            tag.setCompanyPrefix(ssccResourceType.getCompanyPrefix());
            tag.setExtensionDigit(ssccResourceType.getExtensionDigit());
            
            String identifier = tag.getResourceIdentifier();
            ssccResource.setResourceIdentifier(identifier);
            // These two setters run only for SSCC, after validation and after the identifier is
            // set.
            ssccResource.setMaxRange();
            ssccResource.setSerialLengthInBits();            
            resource = ssccResource;
        }
        else if( baseResourceType instanceof GRAIResourceType )
        {
        	GRAIResourceType graiResourceType = (GRAIResourceType) baseResourceType;
        	GRAIResource graiResource = new GRAIResource();
        	GRAIValidator validator = new GRAIValidator();
        	
        	graiResource.setEncodingFormat((graiResourceType.getEncodingFamily()).toUpperCase());
        	graiResource.setResourceName(graiResourceType.getResourceName());
        	graiResource.setCompanyPrefix(graiResourceType.getCompanyPrefix());
        	graiResource.setAssetType(graiResourceType.getAssetType());
        	graiResource.setGrai13(graiResourceType.getGrai13());
        	// Validation sees the asset type and GRAI-13 as supplied, before the blanks are filled
        	// in below.
        	validator.validate(graiResource);
        	
        	GRAITag tag = new GRAITag();
        	
        	// Extract asset type from supplied grai13
        	if( graiResourceType.getAssetType() == null || graiResourceType.getAssetType().trim().equals("") )
        	{
        		// A blank asset type is filled in one of two ways. With a company prefix that is
        		// not 12 characters long, it is extracted from the supplied GRAI-13. With a
        		// 12-character prefix it is set to the empty string.
        		if( graiResourceType.getCompanyPrefix().length() != 12 )
        		{
			//populate assetType using extractAssetType
        			tag.setAssetType( tag.extractAssetType(graiResourceType.getCompanyPrefix(), graiResourceType.getGrai13()) );
        			graiResource.setAssetType(tag.getAssetType());
        		}
        		else //asset type may be left empty if company prefix is 12 digits long
        		{
        			graiResource.setAssetType("");
        		}
        	}
        	
        	// Generate grai13 when it was not supplied
        	if( graiResourceType.getGrai13() == null || graiResourceType.getGrai13().trim().equals("") )
        	{
        		// This uses graiResource's asset type rather than the request's, so it picks up a
        		// value extracted just above. The extraction step must therefore stay before this
        		// one.
        		tag.setgrai13( tag.generateGRAI13(graiResourceType.getCompanyPrefix(), graiResource.getAssetType()) );
        		graiResource.setGrai13(tag.getgrai13());
        	}
        	
        	// The tag takes the resource's values, so the identifier is built from the asset type and
        	// grai13 derived above where the request left them empty.
        	tag.setCompanyPrefix(graiResourceType.getCompanyPrefix());
        	tag.setAssetType(graiResource.getAssetType());
        	tag.setgrai13(graiResource.getGrai13());
        	
        	String identifier = tag.getResourceIdentifier();
        	graiResource.setResourceIdentifier(identifier);
        	
        	resource = graiResource;
        }
        return resource;    
    }

    /**
     * Maps a resource bean back to its request type, used to report a duplicate found during
     * import. The input must be an SGTIN, SSCC or GRAI bean. For any other bean, baseResourceType
     * stays null and the setResourceName call at the end throws NullPointerException.
     */
    public static BaseResourceType getBaseResourceType(IResource resource) 
    {
        BaseResourceType baseResourceType = null;
        if ( resource instanceof SGTINResource ) 
        {
            baseResourceType = new SGTINResourceType();
            ((SGTINResourceType) baseResourceType).setCompanyPrefix(resource.getCompanyPrefix());
            ((SGTINResourceType) baseResourceType).setEncodingFamily(resource.getEncodingFormat());
            ((SGTINResourceType) baseResourceType).setGtin14(((SGTINResource) resource).getProductClassId());
        }
        else if ( resource instanceof SSCCResource ) 
        {
            baseResourceType = new SSCCResourceType();
            ((SSCCResourceType) baseResourceType).setCompanyPrefix(resource.getCompanyPrefix());
            ((SSCCResourceType) baseResourceType).setEncodingFamily(resource.getEncodingFormat());
            ((SSCCResourceType) baseResourceType).setExtensionDigit(Integer.parseInt(((SSCCResource)resource).getExtensionDigit()));
        }
        else if ( resource instanceof GRAIResource ) 
        {
            // The GRAI mapping copies prefix, encoding and asset type but not the GRAI-13.
            baseResourceType = new GRAIResourceType();
            ((GRAIResourceType) baseResourceType).setCompanyPrefix(resource.getCompanyPrefix());
            ((GRAIResourceType) baseResourceType).setEncodingFamily(resource.getEncodingFormat());
            ((GRAIResourceType) baseResourceType).setAssetType(((GRAIResource)resource).getAssetType());
        }
        baseResourceType.setResourceName(resource.getResourceName());
        return baseResourceType;
    }
    
    
    
    /**
     * Rejects a null or empty name with RequestValidationException (message 45006). Otherwise it
     * compares the name, ignoring case, against the eight names below, so "sscc-96" passes and
     * "SSCC-64" gets EncodingTypeNotSupportedException (message 45001).
     */
    public static void validateEncoding(String encodingFormat) 
    throws RequestValidationException, EncodingTypeNotSupportedException{

    	if( (null == encodingFormat) || ("".equals(encodingFormat)) ) {
        	IMessage message = RFIDICMessages.getMessage(45006);
        	logger.error(message.getIdAndMessage());
        	// This exception carries the plain message, while the unsupported-encoding one below
        	// carries the id plus message.
        	throw new RequestValidationException(message.getMessage(), message.getDescription(), message.getSuggestion() );
    	}
    	if (!("SGTIN-96".equalsIgnoreCase(encodingFormat) || 
    	       "AI(01)+AI(21)".equalsIgnoreCase(encodingFormat) ||
    	       "SSCC-96".equalsIgnoreCase(encodingFormat) ||
    	       "SSCC-18".equalsIgnoreCase(encodingFormat) ||
    	       "SGTIN-198".equalsIgnoreCase(encodingFormat) ||
    	       "GRAI-96".equalsIgnoreCase(encodingFormat) ||
    	       "GRAI-170".equalsIgnoreCase(encodingFormat) ||
    	       "AI(8003)".equalsIgnoreCase(encodingFormat)))
    	{
        	IMessage message = RFIDICMessages.getMessage(45001, encodingFormat);
        	logger.error(message.getIdAndMessage());
        	throw new EncodingTypeNotSupportedException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion() );
    	}
    }
    
    
    /**
     * Builds the XML by string concatenation. A null array gives only the header and footer, an
     * empty resources element. Elements that are null or of another bean type are skipped. Only
     * the resource name is escaped; encoding, prefix and the type-specific field are appended as
     * they are.
     */
    public static String getXMLResponse(IResource[] resources){
        String header = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
            "<p668:resources  xmlns:p668=\"http://www.ibm.com/epcis/serialid/ResourceManagerTypes\" " +
			"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">";
        StringBuffer content = new StringBuffer();
        if(resources != null){
            for(int i=0; i < resources.length; i++){
				if( resources[i] instanceof SGTINResource )
                {
                    // Each resource element declares the p344 namespace itself and uses xsi:type
                    // to name its schema type. The type decides the last child: gtin-14,
                    // extensionDigit or assetType.
                    content.append("<p668:resource " + 
                        " xmlns:p344=\"http://www.ibm.com/epcis/serialid/Resource\" xsi:type=\"p344:SGTINResourceType\">  ");        
                    content.append("<p344:resourceName>");
                    content.append(getEquivalentXMLString(resources[i].getResourceName()));
                    content.append("</p344:resourceName>");
                
                    content.append("<p344:encodingFamily>");
                    content.append(resources[i].getEncodingFormat());
                    content.append("</p344:encodingFamily>");
                 
                    content.append("<p344:companyPrefix>");
                    content.append(resources[i].getCompanyPrefix());
                    content.append("</p344:companyPrefix>");
                    
                    content.append("<p344:gtin-14>");
                    content.append(((SGTINResource)resources[i]).getProductClassId());
                    content.append("</p344:gtin-14>");
                    content.append("</p668:resource>");
                }
                else if( resources[i] instanceof SSCCResource)
                {
                    // An SSCC entry writes the extension digit string held on the bean.
                    content.append("<p668:resource " +
                		"xmlns:p344=\"http://www.ibm.com/epcis/serialid/Resource\" " +
            			"xsi:type=\"p344:SSCCResourceType\"> ");
                    content.append("<p344:resourceName>");
                    content.append(getEquivalentXMLString(resources[i].getResourceName()));
                
                    content.append("</p344:resourceName>");
                    content.append("<p344:encodingFamily>");
                   
                    content.append(resources[i].getEncodingFormat());
                    content.append("</p344:encodingFamily>");
                    
                    content.append("<p344:companyPrefix>");
                    content.append(resources[i].getCompanyPrefix());
                    content.append("</p344:companyPrefix>");
                    
                    content.append("<p344:extensionDigit>");
                    content.append(((SSCCResource)resources[i]).getExtensionDigit());
                    content.append("</p344:extensionDigit>");
                    content.append("</p668:resource>");
                }
				else if( resources[i] instanceof GRAIResource)
                {
                    // A GRAI entry writes its asset type, which may be the empty string set by
                    // getResourceBean for a 12-character prefix.
                    content.append("<p668:resource " + 
                		"xmlns:p344=\"http://www.ibm.com/epcis/serialid/Resource\" " +
            			"xsi:type=\"p344:GRAIResourceType\"> ");
                    content.append("<p344:resourceName>");
                    content.append(getEquivalentXMLString(resources[i].getResourceName()));                                   
                    content.append("</p344:resourceName>");
                    content.append("<p344:encodingFamily>");
                    content.append(resources[i].getEncodingFormat());
                    content.append("</p344:encodingFamily>");
                    content.append("<p344:companyPrefix>");
                    content.append(resources[i].getCompanyPrefix());
                    content.append("</p344:companyPrefix>");
                    content.append("<p344:assetType>");
                    content.append(((GRAIResource)resources[i]).getAssetType());
                    content.append("</p344:assetType>");
                    content.append("</p668:resource>");
                }
            }
        }
        // The root element opened in the header is closed after all entries.
        String footer = "</p668:resources>";
        return header+content.toString()+footer;
        
    }
    

    
    
    /**
     * Aborts the current transaction on the data source returned by the factory. A
     * DatabaseException is logged with message 45458 and not rethrown, so a call from a finally
     * block does not replace the exception already in flight.
     */
    public static void abortTransaction()
    {
        RFIDICDataSource ds = null;
        try {
            ds = DatasourceFactory.getConnection();
            ds.abort();
        } catch (DatabaseException e) {
            IMessage message = RFIDICMessages.getMessage(45458, e.getMessage());
            logger.error(message.getIdAndMessage());
        }
    }
    

    /**
     * Closes the data source if the factory returns one. A DatabaseException is logged with
     * message 45459 and swallowed.
     */
    public static void closeConnection() 
    {
        RFIDICDataSource ds = null;

        try {
            ds = DatasourceFactory.getConnection();
            if (ds != null)
                ds.close();
        } catch (DatabaseException e) {
            IMessage message = RFIDICMessages.getMessage(45459, e.getMessage());
            logger.error(message.getIdAndMessage());
        }

    }
    
    
    
    
    
    /**
     * Publishes the audit event with the raw XML before parsing. An import that later fails to map
     * or validate is still audited. The validate flag is passed through to the mapper.
     */
    public static void importResourcesXML( SecurityContext user, String xmlString, boolean validate )
        throws ImportResourceFailureException, ImplementationException
    {
        if (AuditManager.isAuditingEnabled()) 
        {
            ImportResourcesXMLEvent auditEvent = new ImportResourcesXMLEvent( user, xmlString );
            auditEvent.publish();
        }

        final ResourceXmlToBeanMapper mapper = new ResourceXmlToBeanMapper();
        final BaseResourceType[] resources = mapper.getResources(xmlString, validate);
        importResourcesNoAudit( resources );
    }
    
    

    
    
    
    
    /**
     * Audits the request array as received, then imports it through the same path as the XML
     * variant.
     */
    public static void callImportResources(SecurityContext user, BaseResourceType[] baseResourceType)
                    throws ImportResourceFailureException,ImplementationException
    {
    
        if( AuditManager.isAuditingEnabled() )
        {
            ImportResourcesEvent auditEvent = new ImportResourcesEvent( user, baseResourceType );
            auditEvent.publish();
        }
        
        importResourcesNoAudit( baseResourceType );
    }
    
    
    /**
     * Runs in two phases. First every entry is converted; failures are collected instead of
     * stopping the loop, so the exception lists each bad entry. Reason codes are "1" for an
     * unsupported encoding, "2" for failed validation and "3" for a duplicate. For example, three
     * entries where only the second uses "EAN-13" yield one reason-"1" failure and nothing is
     * written, because the database is reached only when no entry failed.
     */
    private static void importResourcesNoAudit( BaseResourceType[] baseResourceType ) 
        throws ImportResourceFailureException, ImplementationException
    {
        // The array must not be null; its length is read before any check.
        List<IResource> resources = new ArrayList<IResource>(baseResourceType.length);
        ResourceManager mgr = new ResourceManager();
        FailedResourceType failedResourceType = null;
        List<FailedResourceType> failedList = new ArrayList<FailedResourceType>();
        
        for(BaseResourceType resource : baseResourceType)
        {
            try 
            {
				validateEncoding(resource.getEncodingFamily());
                resources.add(getResourceBean(resource));
            }
            catch (RequestValidationException exp) 
            {
                failedResourceType = new FailedResourceType();
                failedResourceType.setDescription("Resource validation failed");
                failedResourceType.setReasonCode("2");
                failedResourceType.setResource(resource);
                // A failed GRAI request has its nsIdentifier set to 0 before it is returned in the
                // failure list.
                setNsIdentifier(resource);
                failedList.add(failedResourceType);
            }
            catch (EncodingTypeNotSupportedException exp) 
            {
                failedResourceType = new FailedResourceType();
                failedResourceType.setDescription("Encoding Type not supported");
                failedResourceType.setReasonCode("1");
                failedResourceType.setResource(resource);
                setNsIdentifier(resource);
                failedList.add(failedResourceType);
            }
        }
        
        if(!failedList.isEmpty())
        {
            // All collected failures go into a single ImportResourceFailureException with message
            // 45862.
            FailedResourceType[] errorDetailArray = failedList.toArray(new FailedResourceType[failedList.size()]);
            IMessage message = RFIDICMessages.getMessage(45862);
            logger.error(message.getIdAndMessage());
            throw new ImportResourceFailureException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion(), 
                                                       errorDetailArray );
        }
    
        RFIDICDataSource ds = null;
        try
        {
            // The connection is fetched before the import. commit and close below run on the
            // object returned here.
            ds = DatasourceFactory.getConnection();
            // A non-null result is the one duplicate that is reported. It is converted back to a
            // request type so the failure has the same form as the validation failures.
            IResource duplicateRes = mgr.importResource(resources.toArray(new IResource[resources.size()]));
            if(duplicateRes != null)
            {		
                failedResourceType = new FailedResourceType();
                failedResourceType.setDescription("Duplicate Resource");
                failedResourceType.setReasonCode("3");
                BaseResourceType baseRes = getBaseResourceType(duplicateRes);
                failedResourceType.setResource(baseRes);
                setNsIdentifier(baseRes);
                IMessage message = RFIDICMessages.getMessage(45862);
                logger.error(message.getIdAndMessage());
                // Throwing here skips the commit, and the finally block then aborts the
                // transaction.
                throw new ImportResourceFailureException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion(), 
                                                       new FailedResourceType[] {failedResourceType} );
            }
            // The finally block still runs abortTransaction and closeConnection after this commit,
            // so cleanup happens on every path, whether the import succeeds or fails.
            ds.commit();
            ds.close();
        }
        catch (DatabaseException e)
        {
            // A database error becomes ImplementationException with message 45115. The
            // DatabaseException's own text is not passed on.
            IMessage message = RFIDICMessages.getMessage(45115);
            throw new ImplementationException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
        }
        finally
        {
            abortTransaction();
            closeConnection();
        }
    }
    
    /**
     * Escapes the five XML special characters. The input must not be null, because new String
     * would throw NullPointerException. "&" is replaced first so the entities added later are not
     * escaped again: "A&B<C" becomes "A&amp;B<C", then "A&amp;B&lt;C". replaceAll treats the first
     * column as a regex, and none of these characters is special there.
     */
    private static String getEquivalentXMLString(String inXMLString) 
    {
        String outXMLString = new String(inXMLString);
        
        String[][] xmlEquivalents = new String[][]{
                { "&","&amp;"},
                { "<","&lt;" },
                { ">","&gt;" },
                { "\"","&quot;"},
                { "'","&#039;" }
            };

        for( int i = 0; i < xmlEquivalents.length; ++i )
        {
            outXMLString = outXMLString.replaceAll(xmlEquivalents[i][0],xmlEquivalents[i][1]);
        }
        
        return outXMLString;
    }

    
    /**
     * Returns true only for ALL_SGTIN, ALL_GRAI or ALL_SSCC after trimming, ignoring case, so "
     * all_grai " is true. Null, empty, or whitespace-only names (trimmed to "") give false.
     */
    public static boolean isSystemWideResource(String resourceName) {
        boolean rval = false;
        if (resourceName != null && !resourceName.isEmpty()) {
            String rnUC = resourceName.trim().toUpperCase();
            rval = "ALL_SGTIN".equals(rnUC) || "ALL_GRAI".equals(rnUC) || "ALL_SSCC".equals(rnUC);
        }
        return rval;
    }
    
    
    /**
     * Changes only GRAI request types, setting nsIdentifier to 0; any other type is left as it is.
     */
    private static void setNsIdentifier(BaseResourceType resource)
    {
		if (resource instanceof GRAIResourceType) {
            ((GRAIResourceType) resource).setNsIdentifier(0);
        }
    }
}
