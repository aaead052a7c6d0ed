/*
 * Its setters match CreateTagRequest's setters one for one, so a service request can be copied
 * across field by field.
 */
package com.ibm.ts.snm.common.managers;

/**
 * A request for serial numbers.
 */
public interface ITagRequest {

	void setAllocationType(String allocationType);

	void setEncodingFormat(String encodingFormat);

	void setIdType(String idType);

	void setQuantity(long quantity);

	void setRequestSource(String requestSource);

	void setRuleName(String ruleName);

	void setResourceName(String resourceName);

	void setFilterValue(String filterValue);
}
