package com.ibm.ts.mdm.adapter;

import com.ibm.ts.mdm.adapter.exception.AdapterException;

import java.util.Calendar;
import java.util.Collection;
import java.util.Map;

/**
 * An adapter that reads master data (elements and hierarchies) from one external repository.
 */
public interface IAdapter {

    /**
     * Sets the properties that locate and address the repository.
     *
     * @param repositoryDetails the repository details
     */
    void setRepositoryDetails(Map<String, String> repositoryDetails);

    /**
     * Returns the elements changed in the repository since the last update.
     *
     * @param lastUpdateTime the time of the last update
     * @param nextUpdateTime the time of this update
     * @return the changed elements
     * @throws AdapterException if the repository cannot be read
     */
    Collection<IMasterDataElement> getElements(Calendar lastUpdateTime, Calendar nextUpdateTime)
        throws AdapterException;

    /**
     * Returns the elements with the given external ids.
     *
     * @param externalId the external ids
     * @return the elements found
     * @throws AdapterException if the repository cannot be read
     */
    Collection<IMasterDataElement> getElements(Collection<String> externalId)
        throws AdapterException;

    /**
     * Returns the hierarchies changed in the repository since the last update.
     *
     * @param lastUpdateTime the time of the last update
     * @param nextUpdateTime the time of this update
     * @return the changed hierarchies
     * @throws AdapterException if the repository cannot be read
     */
    Collection<IMasterDataHierarchy> getHierarchies(Calendar lastUpdateTime,
        Calendar nextUpdateTime) throws AdapterException;

    /**
     * Returns the hierarchies with the given external ids.
     *
     * @param externalId the external ids
     * @return the hierarchies found
     * @throws AdapterException if the repository cannot be read
     */
    Collection<IMasterDataHierarchy> getHierarchies(Collection<String> externalId)
        throws AdapterException;
}
