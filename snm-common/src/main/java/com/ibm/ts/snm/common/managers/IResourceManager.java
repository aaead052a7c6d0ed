package com.ibm.ts.snm.common.managers;

import com.ibm.ts.snm.common.jaxrpc.exception.DeleteFailureException;
import com.ibm.ts.snm.common.jaxrpc.exception.ImplementationException;
import com.ibm.ts.snm.common.jaxrpc.exception.RequestValidationException;
import com.ibm.ts.snm.common.jaxrpc.exception.ResourceNotFoundException;
import com.ibm.ts.snm.common.jaxrpc.exception.UpdateResourceFailureException;
import com.ibm.ts.snm.common.jaxrpc.filters.ResourceFilter;
import com.ibm.ts.snm.common.model.PaginationBean;
import com.ibm.rfidic.utils.db.DatabaseException;

/**
 * Stores and finds resources.
 */
public interface IResourceManager {

	/** @return the resources of these names (null: all), by name */
	IResource[] getAllResources(String[] names) throws DatabaseException, ResourceNotFoundException;

	/** @return the resources any of the filters selects, sorted and paged */
	IResource[] getResources(ResourceFilter[] filters, PaginationBean pagination) throws ImplementationException;

	void deleteResources(String[] names) throws ImplementationException, DeleteFailureException, RequestValidationException;

	void updateResource(String name, String newName, String encodingFormat)
			throws ImplementationException, ResourceNotFoundException, UpdateResourceFailureException;

	IResource getResource(String name) throws ResourceNotFoundException, ImplementationException;
}
