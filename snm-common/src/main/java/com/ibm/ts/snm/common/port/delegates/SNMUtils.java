package com.ibm.ts.snm.common.port.delegates;

import com.ibm.rfidic.messages.RFIDICMessages;
import com.ibm.rfidic.utils.messages.IMessage;
import com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException;

/**
 * Utilities shared by the port delegates.
 */
public class SNMUtils {

	/** The serial ID type these APIs serve: EPC serial numbers under GS1 company prefixes. */
	public static final String SERIAL_ID_TYPE = "EPC";

	/** Setting (system property) that names the configured serial ID type; unset means EPC. */
	public static final String SERIAL_ID_TYPE_SETTING = "snm.serialIdType";

	/**
	 * Checks that the API in use is the correct version for the configured Serial ID type.
	 * 
	 * @throws ImplementationException when another serial ID type is configured
	 */
	public static void checkAPIInUseIsCorrect() throws ImplementationException {
		String configured = System.getProperty(SERIAL_ID_TYPE_SETTING, SERIAL_ID_TYPE);
		if (!SERIAL_ID_TYPE.equalsIgnoreCase(configured)) {
			IMessage message = RFIDICMessages.getMessage(45910, configured);
			throw new ImplementationException(message.getIdAndMessage(), message.getDescription(), message.getSuggestion());
		}
	}
}
