/*
 * Implementations are reached through ITagFamily.getTagManager. createTags takes a request filled
 * through ITagRequest, while getTags, getTagRange and confirmTags take a RequestBean. Every method
 * except returnTags also takes the user's name, and each declares its own set of checked
 * exceptions that callers must handle.
 */
package com.ibm.ts.snm.common.managers;

import com.ibm.rfidic.utils.db.DatabaseException;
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
import com.ibm.ts.snm.common.numbermanager.RequestBean;

/**
 * Gives out serial numbers and their tags. createTags and returnTags commit their own work; the
 * others work in the caller's connection or transaction.
 */
public interface ITagManager {

	long createTags(ITagRequest request, String user) throws EncodingTypeNotSupportedException, ImplementationException,
			RequestQuantityTooLargeException, RequestValidationException, ResourceNotFoundException, RuleNotFoundException;

	ITagResponse getTags(RequestBean request, String tagResponseFormat, String user)
			throws DatabaseException, ConfirmedTagRequestException, ImplementationException;

	/**
	 * This is the only method that declares RandomSerialIdRetrievalNotSupportedException, so a
	 * request that getTags can serve may still be refused when asked for as a range.
	 */
	ITagResponse getTagRange(RequestBean request, String user)
			throws DatabaseException, ConfirmedTagRequestException, RandomSerialIdRetrievalNotSupportedException,
			ImplementationException;

	/**
	 * getTags, getTagRange and this method all declare ConfirmedTagRequestException.
	 */
	void confirmTags(RequestBean request, String user) throws DatabaseException, ConfirmedTagRequestException,
			ImplementationException;

	long returnTags(IResource resource, String[] tags) throws ImplementationException, TagReturnFailureException;

	/**
	 * This is the only method that declares PolicyNotFoundException.
	 */
	String[] getAllRulesForUser(String user) throws DatabaseException, PolicyNotFoundException;
}
