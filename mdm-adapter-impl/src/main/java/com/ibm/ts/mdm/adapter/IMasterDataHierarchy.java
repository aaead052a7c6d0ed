package com.ibm.ts.mdm.adapter;

import java.util.Calendar;
import java.util.List;

/**
 * A named hierarchy of master data elements of one entity.
 */
public interface IMasterDataHierarchy {

    /** @return the entity of the elements in the hierarchy */
    String getEntity();

    /** @return the hierarchy name */
    String getName();

    /** @return the nodes without a parent, or null for a hierarchy without nodes */
    List<IMasterDataHierarchyNode> getRootNodes();

    /** @return the time of the hierarchy's last update in the repository */
    Calendar getLastUpdate();
}
