package com.ibm.ts.snm.common.utils;

import com.ibm.rfidic.audit.AuditManager;
import com.ibm.rfidic.messages.RFIDICMessages;
import com.ibm.rfidic.utils.db.DatabaseException;
import com.ibm.rfidic.utils.db.DatasourceFactory;
import com.ibm.rfidic.utils.db.RFIDICDataSource;
import com.ibm.rfidic.utils.logger.Logger;
import com.ibm.rfidic.utils.messages.IMessage;
import com.ibm.rfidic.utils.security.SecurityContext;
import com.ibm.rfidic.utils.testexception.TestExceptionUtility;
import com.ibm.ts.snm.common.audit.policy.ImportPoliciesEvent;
import com.ibm.ts.snm.common.audit.policy.ImportPoliciesXMLEvent;
import com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException;
import com.ibm.ts.snm.common.jaxrpc.exception.ImportPolicyFailureException;
import com.ibm.ts.snm.common.jaxrpc.exception.RuleValidationException;
import com.ibm.ts.snm.common.managers.IPolicyManager;
import com.ibm.ts.snm.common.mappers.PolicyXMLToBeanMapper;
import com.ibm.ts.snm.common.model.PolicyBean;
import com.ibm.ts.snm.common.policymanager.PolicyManager;

/**
 * PolicyManagerUtils
 */
public class PolicyManagerUtils 
{
	private static final Logger logger = Logger.getLogger(PolicyManagerUtils.class);
	
	/**
	 * builds xml 
	 * @return String  xml string
	 */
	public static String getXMLResponse(PolicyBean[] policies) {
		// The tab between the element name and the first xmlns attribute is legal XML whitespace.
		// Every element below must use the same p668 prefix.
		String header ="<?xml version=\"1.0\" encoding=\"utf-8\"?><p668:policies\txmlns:p668=\"http://www.vendor.example/epcis/serialid/PolicyManagerTypes\" "+
		"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">";
		StringBuffer content = new StringBuffer();
		// A null or empty array yields a policies element with no policy children.
		if (policies != null && policies.length > 0){
			for (int i = 0; i < policies.length; i++) {
				content.append("<p668:policy>");
				content.append("<p668:policyName>");
				// Names and group names are escaped so that markup characters in them cannot break
				// the document. A null value is written as the text null, because StringBuffer
				// appends a null String as those four characters.
				content.append(escapeXml(policies[i].getPolicyName()));
				content.append("</p668:policyName>");
				content.append("<p668:rules>");
				String[] rules = policies[i].getRuleNames();
				// A policy without rules still gets an empty rules element.
				if (rules != null && rules.length > 0) {
					for (int j = 0; j < rules.length; j++) {					
						content.append("<p668:rule>");
						content.append(escapeXml(rules[j]));
						content.append("</p668:rule>");
					}//end for
				}//end if
				content.append("</p668:rules>");	
				content.append("<p668:group>");
				content.append(escapeXml(policies[i].getGroupName()));
				content.append("</p668:group>");
				content.append("</p668:policy>");		
			}//end for
		}//end if
		String footer = "</p668:policies>";
		return header + content.toString() + footer;		
	}

	/**
	 * escapes the XML special characters of an element value; null stays null
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// The ampersand must be replaced first; otherwise the entities added by the later
		// replacements would be escaped again, e.g. "<" would become "&amp;lt;" instead of "&lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	/**
     * abort any changes
     */
	public static void abortTransaction() {
        try {
            RFIDICDataSource ds = DatasourceFactory.getConnection();
            ds.abort();
        } catch (DatabaseException e) {
            // Abort failures are only logged, so a caller's finally block still goes on to close
            // the connection.
            logger.error(RFIDICMessages.getMessage(
                    45458, e
                            .getMessage()).getIdAndMessage());
        }
    }
    
	/**
	 * close the database connection
	 */
	public static void closeConnection() {
        try{
            RFIDICDataSource ds = DatasourceFactory.getConnection();
            
            if (ds != null) {
                ds.close();
            }
        }catch (DatabaseException e) {
            logger.error(RFIDICMessages.getMessage(
                    45459, e
                            .getMessage()).getIdAndMessage());
        }
    }    
	
	
	/**
	 * importPoliciesXML(SecurityContext user, String xmlString, boolean validate)
	 * @throws ImplementationException
	 * 
	 * Function Description:
	 * 
	 * Audits the request, maps the policies in the xml string to PolicyBeans 
	 * and imports them.
	 * 
	 */
	public static void importPoliciesXML(SecurityContext user ,
			String xmlString,
			boolean validate) throws ImplementationException, ImportPolicyFailureException, RuleValidationException {
		// The request is audited before mapping, so it is recorded even if the XML fails to parse
		// or validate.
		if (AuditManager.isAuditingEnabled()) {
			ImportPoliciesXMLEvent auditEvent = new ImportPoliciesXMLEvent(user, xmlString);
			auditEvent.publish();
		}
		
		// now process the new Client request
		PolicyXMLToBeanMapper mapper = new PolicyXMLToBeanMapper();
		PolicyBean[] policies = mapper.getPolicies(xmlString, validate);
		// Uses the no-audit variant so the request yields a single audit event.
		importPoliciesNoAudit(policies);
	}
	
	/**
	 * Import a set of PolicyBeans (including their corresponding rules and groups).
	 * Works like the importPoliciesXML method, except that this method takes in an array of PolicyBean 
	 * objects instead of the xml string.
	 * 
	 * @param user
	 * @param policies
	 * @throws ImportPolicyFailureException
	 * @throws RuleValidationException
	 * @throws ImplementationException
	 */
	public static void callImportPolicies(SecurityContext user, PolicyBean[] policies) 
					throws ImportPolicyFailureException, RuleValidationException, ImplementationException {

		if (AuditManager.isAuditingEnabled()) {
			ImportPoliciesEvent auditEvent = new ImportPoliciesEvent(user, policies);
			auditEvent.publish();
		}

		importPoliciesNoAudit(policies);
	}
	
	/**
	 * Private method for importing a set of PolicyBeans (including their corresponding 
	 * rules and groups) without auditing.
	 * To be used by methods like callImportPolicies or importPoliciesXML where there is already 
	 * auditing happening, in order to avoid duplicative audit messages. 
	 * 
	 * @param policies
	 * @throws ImportPolicyFailureException
	 * @throws RuleValidationException
	 * @throws ImplementationException
	 */
	private static void importPoliciesNoAudit(PolicyBean[] policies)
						throws ImportPolicyFailureException, RuleValidationException, ImplementationException {
		try{
			IPolicyManager pm = PolicyManager.getPolicyManager();
		    // now initialize the database connection
	        RFIDICDataSource ds = DatasourceFactory.getConnection();

			pm.importPolicies(policies);
			
			// Test hook that can raise a DatabaseException just before the commit, so the rollback
			// path can be exercised.
			TestExceptionUtility.throwDatabaseException("SNMImportPoliciesBeforeCommit");

		    ds.commit();
		    ds.close();
	      }catch (DatabaseException dbExp) {
	    	  // Only DatabaseException is turned into an ImplementationException.
	    	  // ImportPolicyFailureException and RuleValidationException from importPolicies
	    	  // propagate unchanged, after the finally block has run.
	    	  logger.error(dbExp.getLocalizedMessage());
	    	  if (logger.isDebugEnabled()) {
	    		  logger.debug(dbExp);
	    	  }

	    	  // when db exception occurs , should not throw FailureException
	    	  IMessage message = RFIDICMessages.getMessage(45820);
	    	  throw new ImplementationException(message.getIdAndMessage(),
	    			  message.getDescription(),
	    			  message.getSuggestion());
	      } finally{
			  // Runs on every path, including after a successful commit. On failure the abort
			  // discards whatever importPolicies wrote before the exception.
			  abortTransaction();
			  closeConnection();
	      }
	}
}
