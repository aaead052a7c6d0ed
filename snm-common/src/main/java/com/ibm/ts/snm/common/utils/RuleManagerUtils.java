/*
 * Translates serial-number rules between the integer codes held in Rule beans and the URN strings
 * used in XML, builds the XML rules response, and imports rules from XML into the database.
 * Importing runs importRulesXML, then the mapper, then importRulesNoAudit, which creates all rules
 * through one RulesManager call and commits. Its finally block runs abortTransaction and
 * closeConnection on every path. The get...Code methods turn URNs into codes and getXMLResponse
 * turns codes back into URNs, so both directions must keep the same code table. Unknown values
 * raise RequestValidationException through createRequestValidationException.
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
import com.ibm.ts.snm.common.audit.rule.ImportRulesXMLEvent;
import com.ibm.ts.snm.common.jaxrpc.exception.DuplicateRuleNameException;
import com.ibm.ts.snm.common.jaxrpc.exception.EncodingTypeNotSupportedException;
import com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException;
import com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException;
import com.ibm.ts.snm.common.jaxrpc.exception.ResourceNotFoundException;
import com.ibm.ts.snm.common.jaxrpc.exception.RuleValidationException;
import com.ibm.ts.snm.common.managers.IResource;
import com.ibm.ts.snm.common.managers.IRulesManager;
import com.ibm.ts.snm.common.mappers.RuleXMLToBeanMapper;
import com.ibm.ts.snm.common.model.ResourceManager;
import com.ibm.ts.snm.common.rulemanager.Rule;
import com.ibm.ts.snm.common.rulemanager.RulesManager;

import java.util.List;

public class RuleManagerUtils {
	/**
	 * Allocation strategy codes: 0 is written as SEQUENTIAL_ALLOCATION and 1 as SMART_ALLOCATION,
	 * both by getXMLResponse and by getRuleAllocationStrategyCode.
	 */
	public static final int SERIAL_SEQUENTIAL_BLOCK_TYPE = 0;
	public static final int SERIAL_BEST_FIT_BLOCK_TYPE = 1;
	/**
	 * Id type URNs map to codes 0 to 3 in this order, numeric through ISOIEC.
	 */
	public static final String ID_TYPE_NUMERIC = "urn:ibm:ts:SerialNumberManagement:NumericOnly";
	public static final String ID_TYPE_ALPHABETIC = "urn:ibm:ts:SerialNumberManagement:AlphaOnly";
	public static final String ID_TYPE_ALPHANUMERIC = "urn:ibm:ts:SerialNumberManagement:AlphaNumeric";
	public static final String ID_TYPE_ISOIEC = "urn:ibm:ts:SerialNumberManagement:ISOIEC";
	/**
	 * Allocation type URNs: RANDOM is code 0 and SEQUENTIAL is code 1.
	 */
	public static final String RANDOM = "urn:ibm:ts:SerialNumberManagement:Random";
	public static final String SEQUENTIAL = "urn:ibm:ts:SerialNumberManagement:Sequential";
	/**
	 * Rule type URNs: allocation is 0, restricted is 1 and import is 2.
	 */
	public static final String TYPE_ALLOCATION = "urn:ibm:ts:SerialNumberManagement:AllocationRule";
	public static final String TYPE_RESTRICTED = "urn:ibm:ts:SerialNumberManagement:RestrictedRule";

	public static final String TYPE_IMPORT = "urn:ibm:ts:SerialNumberManagement:ImportRule";
	public static final String SEQUENTIAL_ALLOCATION = "urn:ibm:ts:SerialNumberManagement:BasicAllocation";
	public static final String SMART_ALLOCATION = "urn:ibm:ts:SerialNumberManagement:BestFitAllocation";

	/*
	 * create logger
	 */
	private static final Logger logger = Logger.getLogger(RuleManagerUtils.class);

	/**
	 * Builds the whole document as one string: a header that declares three namespaces, one rule
	 * element per Rule, and a closing tag. A null or empty list yields an empty rules element. A
	 * code with no matching URN leaves its element empty.
	 */
	public static String getXMLResponse(List<Rule> rules) throws ImplementationException {
		String xmlHead = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + "<ruleMgrTypes:rules "
				+ "xmlns:ruleMgrTypes=\"http://www.ibm.com/epcis/serialid/RuleManagerTypes\" "
				+ "xmlns:ruleSpaceDef=\"http://www.ibm.com/epcis/serialid/RuleSpaceDefinition\"  "
				+ "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " + ">";
		StringBuffer body = new StringBuffer();
		Rule rule;
		if (rules != null) {
			for (int i = 0; i < rules.size(); i++) {
				rule = rules.get(i);
				String allocationStrategy = "";
				String allocationType = "";
				String ruleType = "";
				String idType = "";
				if (SERIAL_BEST_FIT_BLOCK_TYPE == rule.getAllocation_strategy()) {
					allocationStrategy = SMART_ALLOCATION;
				} else if (rule.getAllocation_strategy() == SERIAL_SEQUENTIAL_BLOCK_TYPE) {
					allocationStrategy = SEQUENTIAL_ALLOCATION;
				}
				if (1 == rule.getAllocation_type()) {
					allocationType = SEQUENTIAL;
				} else if (rule.getAllocation_type() == 0) {
					allocationType = RANDOM;
				}
				if (rule.getRule_type() == 0) {
					ruleType = TYPE_ALLOCATION;
				} else if (1 == rule.getRule_type()) {
					ruleType = TYPE_RESTRICTED;
				} else if (2 == rule.getRule_type()) {
					ruleType = TYPE_IMPORT;
				}
				if (rule.getIdtype() == 0) {
					idType = ID_TYPE_NUMERIC;
				} else if (1 == rule.getIdtype()) {
					idType = ID_TYPE_ALPHABETIC;
				} else if (2 == rule.getIdtype()) {
					idType = ID_TYPE_ALPHANUMERIC;
				} else if (3 == rule.getIdtype()) {
					idType = ID_TYPE_ISOIEC;
				}
				// A priority of -1 means none was given, the value getRulePriority returns when
				// useDefault is false. It becomes an empty priority element.
				String priortiy = (rule.getPriority() == -1) ? "" : rule.getPriority() + "";
				// The resource is looked up by id for each rule, and its name is escaped before it
				// goes into the XML.
				ResourceManager resMgr = new ResourceManager();
				IResource resBean = resMgr.getResource(rule.getResource_id());

				body.append("<ruleMgrTypes:rule>" + "<ruleMgrTypes:ruleName>");
				body.append(getEquivalentXMLString(rule.getRule_name()) + "</ruleMgrTypes:ruleName>");
				body.append("<ruleMgrTypes:ruleType>" + ruleType);
				body.append("</ruleMgrTypes:ruleType>");
				body.append("<ruleMgrTypes:resourceName>" + getEquivalentXMLString(resBean.getResourceName()));
				body.append("</ruleMgrTypes:resourceName>");
				body.append("<ruleMgrTypes:encodingFormat>" + rule.getEncoding_type());
				body.append("</ruleMgrTypes:encodingFormat>");
				body.append("<ruleMgrTypes:idClass>" + "<ruleMgrTypes:IdType>" + idType);
				body.append("</ruleMgrTypes:IdType>");
				// The identity comparison works because ruleType holds either the constant itself
				// or the empty string. Restricted rules leave out the allocation type and
				// allocation strategy.
				if (ruleType != TYPE_RESTRICTED) {
					body.append("<ruleMgrTypes:allocationType>" + allocationType);
					body.append("</ruleMgrTypes:allocationType>");
					body.append("<ruleMgrTypes:allocationStrategy>");
					body.append(allocationStrategy);
					body.append("</ruleMgrTypes:allocationStrategy>");
				}
				body.append("</ruleMgrTypes:idClass>");
				body.append("<ruleMgrTypes:spaceDefinition xsi:type=\"ruleSpaceDef:RangeType\">");
				body.append("<ruleSpaceDef:startRange>");
				// Only ISOIEC ids (code 3) are escaped. Other id types are appended as they are.
				if (3 == rule.getIdtype()) {
					body.append(getEquivalentXMLString(rule.getStart_id()));
				} else {
					body.append(rule.getStart_id());
				}
				body.append("</ruleSpaceDef:startRange>");
				body.append("<ruleSpaceDef:endRange>");
				if (3 == rule.getIdtype()) {
					body.append(getEquivalentXMLString(rule.getEnd_id()));
				} else {
					body.append(rule.getEnd_id());
				}
				body.append("</ruleSpaceDef:endRange>");
				body.append("</ruleMgrTypes:spaceDefinition >");
				body.append("<ruleMgrTypes:priority>" + priortiy);
				body.append("</ruleMgrTypes:priority>");
				body.append("</ruleMgrTypes:rule>");
			}
		}
		String xmlFooter = "</ruleMgrTypes:rules>";
		String xmlString = xmlHead + body + xmlFooter;
		return xmlString;
	}// end getXMLResponse

	/**
	 * Takes the connection from DatasourceFactory and aborts its transaction. A DatabaseException
	 * is logged with message 45458 and not rethrown, so callers in finally blocks go on to
	 * closeConnection.
	 */
	public static void abortTransaction() {
		RFIDICDataSource ds = null;
		try {
			ds = DatasourceFactory.getConnection();
			ds.abort();
		} catch (DatabaseException e) {
			logger.error(RFIDICMessages.getMessage(45458, e.getMessage()).getIdAndMessage());
		}
	}

	/**
	 * A failure to close is logged with message 45459 and swallowed.
	 */
	public static void closeConnection() {
		RFIDICDataSource ds = null;
		try {
			ds = DatasourceFactory.getConnection();
			if (ds != null)
				ds.close();
		} catch (DatabaseException e) {
			logger.error(RFIDICMessages.getMessage(45459, e.getMessage()).getIdAndMessage());
		}
	}
	
	/**
	 * Escapes the five XML special characters. replaceAll takes a regex, but none of these
	 * characters is a regex metacharacter, so each matches literally. A null input throws
	 * NullPointerException from the String constructor.
	 */
	private static String getEquivalentXMLString(String inXMLString) {
		String outXMLString = new String(inXMLString);
		/*
		 * Note: "&" MUST GO FIRST IN LIST
		 */
		String[][] xmlEquivalents = new String[][] { { "&", "&amp;" }, { "<", "&lt;" }, { ">", "&gt;" }, { "\"", "&quot;" }, { "'", "&#039;" } };
		// "&" must be replaced first, or the ampersands in entities already produced would be
		// escaped again. For example, "<" would become "&lt;" and then "&amp;lt;". In the correct
		// order, "a<b&c" becomes "a&lt;b&amp;c".
		for (int i = 0; i < xmlEquivalents.length; i++) {
			outXMLString = outXMLString.replaceAll(xmlEquivalents[i][0], xmlEquivalents[i][1]);
		}
		return outXMLString;
	}
	
	/**
	 * The audit event is published before parsing, so an import is recorded even if the XML later
	 * fails validation. The validate flag goes straight to the mapper.
	 */
	public static void importRulesXML(SecurityContext user, String xmlString, boolean validate) throws RequestValidationException, EncodingTypeNotSupportedException, ResourceNotFoundException, ImplementationException, RuleValidationException, DuplicateRuleNameException {
		if (AuditManager.isAuditingEnabled()) {
			ImportRulesXMLEvent auditEvent = new ImportRulesXMLEvent(user, xmlString);
			auditEvent.publish();
		}
		RuleXMLToBeanMapper mapper = new RuleXMLToBeanMapper();
		// Parsing may throw the validation, encoding or resource exceptions declared here, and
		// then nothing reaches the database.
		List<Rule> rules = mapper.getRules(xmlString, validate);
		importRulesNoAudit(rules);
	}
	
	/**
	 * Creates every rule in the list within one transaction. A DatabaseException is turned into an
	 * ImplementationException carrying message 46001. Rule validation and duplicate-name
	 * exceptions from createRule pass through unchanged.
	 */
	public static void importRulesNoAudit(List<Rule> rules) throws RuleValidationException, DuplicateRuleNameException, ImplementationException {
		RFIDICDataSource ds = null;
		try {
			ds = DatasourceFactory.getConnection();
			
			IRulesManager mgr = new RulesManager();
			mgr.createRule(rules);
			// The commit comes before the close, so the rules are stored before the connection is
			// released.
			ds.commit();
			ds.close();
		} catch (DatabaseException e) {
			e.printStackTrace();
			IMessage message = RFIDICMessages.getMessage(46001);
			logger.error(message.getIdAndMessage());
			throw new ImplementationException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
		} finally {
			// Runs after success and after failure alike, so each call ends with an abort and a
			// close on the factory's connection.
			abortTransaction();
			closeConnection();
		}
	}
	
	/**
	 * A null or empty idType returns -1 without an error. Any other string outside the four URNs
	 * throws with message 46035.
	 */
	public static int getRuleIdTypeCode(String idType) throws RequestValidationException {
		int idtype = -1;
		if (idType != null && !(idType.isEmpty())) {
			//Check for Numeric idtype
			if (idType.equals(ID_TYPE_NUMERIC)) {
				//Numerical Pattern.So set idtype to 0.
				idtype = 0;
			}
			//Check for Alphabetic idtype
			else if (idType.equals(ID_TYPE_ALPHABETIC)) {
				//Alphabetic Pattern.So set idtype to 1.
				idtype = 1;
			}
			//Check for AlphaNumeric idtype
			else if (idType.equals(ID_TYPE_ALPHANUMERIC)) {
				//AlphaNumeric Pattern.So set idtype to 2.
				idtype = 2;
			}
			//Check for ISOIEC idtype
			else if (idType.equals(ID_TYPE_ISOIEC)) {
				//ISOIEC Pattern.So set idtype to 3.
				idtype = 3;
			}
			else
				createRequestValidationException(46035, idType);
		}
		return idtype;
	}
	/**
	 * When required is true, a missing value throws message 45367. When it is false, a missing
	 * value returns -1. Unknown strings throw message 46036.
	 */
	public static int getRuleAllocationTypeCode(String allocationType, boolean required) throws RequestValidationException {
		if (required && (allocationType == null || allocationType.isEmpty()))
			createRequestValidationException(45367);
		int rval = -1;
		if (allocationType != null && !allocationType.isEmpty()) {
			//Check for Sequential allocation type
			if (SEQUENTIAL.equals(allocationType)) {
				//Allocation type sequential.set allocationType to 1
				rval = 1;
			} else if (RANDOM.equals(allocationType)) {
				//Allocation type Random.set allocationType to 0
				rval = 0;
			} else
				createRequestValidationException(46036, allocationType);
		}
		return rval;
	}
	
	/**
	 * A missing strategy gives 0 (sequential basic allocation) when useDefault is true, and -1
	 * otherwise. Unknown strings throw message 46034.
	 */
	public static int getRuleAllocationStrategyCode(String allocationStrategy, boolean useDefault) throws RequestValidationException {
		int rval = (useDefault ? 0 : -1);
		if (allocationStrategy != null && !allocationStrategy.isEmpty()) {
			if (SMART_ALLOCATION.equals(allocationStrategy))
				rval = 1;
			else if (SEQUENTIAL_ALLOCATION.equals(allocationStrategy))
				rval = 0;
			else
				createRequestValidationException(46034, allocationStrategy);
		}
		return rval;
	}

	/**
	 * A null priority gives 0 or -1 depending on useDefault. A given negative value, such as -5,
	 * throws message 46011 with -5 as the insert.
	 */
	public static int getRulePriority(Integer priority, boolean useDefault) throws RequestValidationException {
		int rval = (useDefault ? 0 : -1);
		if (priority != null) {
			rval = priority;
			if (rval < 0)
				createRequestValidationException(46011, priority);
		}
		return rval;
	}
	
	/**
	 * A missing rule type defaults to 0, the allocation rule, only when useDefault is true.
	 * Unknown strings throw message 46037.
	 */
	public static int getRuleTypeCode(String ruleType, boolean useDefault) throws RequestValidationException {
		int rval = (useDefault ? 0 : -1);
		if (ruleType != null && !ruleType.isEmpty()) {
			if (TYPE_ALLOCATION.equals(ruleType))
				rval = 0;
			else if (TYPE_RESTRICTED.equals(ruleType))
				rval = 1;
			else if (TYPE_IMPORT.equals(ruleType))
				rval = 2;
			else
				createRequestValidationException(46037, ruleType);
		}
		return rval;
	}
	
	/**
	 * A null or empty name returns -1. Otherwise the id comes from a ResourceManager lookup by
	 * name.
	 */
	public static int getResourceId(String resourceName) throws ImplementationException, ResourceNotFoundException {
		int rval = -1;
		if (resourceName != null && !resourceName.isEmpty()) {
			ResourceManager resMgr = new ResourceManager();
			IResource res = resMgr.getResource(resourceName);
			rval = res.getResourceID();
		}
		return rval;
	}
	
	/**
	 * Always throws and never returns normally, so in callers the assignment after a call to it is
	 * never reached. For example, getRuleTypeCode("x", true) throws with message 46037 and "x" as
	 * the insert.
	 */
	public static void createRequestValidationException(Integer msgId, Object... inserts)
			throws RequestValidationException {
		IMessage msg = RFIDICMessages.getMessage(msgId.intValue(), inserts);
		throw new RequestValidationException(msg.getIdAndMessage(), msg.getDescription(), msg.getSuggestion());
	}

}
