package com.ibm.ts.snm.common.managers;

/**
 * A resource of Serial Number Management: a company prefix and what follows it (a GTIN-14, an
 * SSCC extension digit, a GRAI asset type) that tags are numbered under.
 */
public interface IResource {

	int getResourceID();

	String getResourceName();

	String getEncodingFormat();

	void setEncodingFormat(String encodingFormat);

	String getCompanyPrefix();

	/** @return the EPC pure identity of the resource without a serial */
	String getResourceIdentifier();

	/** @return the EPC reference field: indicator and item reference, extension digit or asset type */
	String getReference();
}
