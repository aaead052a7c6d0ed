package com.ibm.ts.mdm.adapter.impl;

import com.ibm.ts.mdm.adapter.IMasterDataHierarchy;
import com.ibm.ts.mdm.adapter.IMasterDataHierarchyNode;

import java.util.Calendar;
import java.util.List;

/**
 * A master data hierarchy as read by an adapter.
 */
public class MasterDataHierarchy implements IMasterDataHierarchy {

    private final String entity;
    private final String name;
    private final List<IMasterDataHierarchyNode> rootNodes;
    private final Calendar lastUpdate;

    /**
     * @param entity the entity of the elements
     * @param name the hierarchy name
     * @param rootNodes the nodes without a parent
     * @param lastUpdate the time of the last update
     */
    public MasterDataHierarchy(String entity, String name,
        List<IMasterDataHierarchyNode> rootNodes, Calendar lastUpdate) {
        this.entity = entity;
        this.name = name;
        this.rootNodes = rootNodes;
        this.lastUpdate = lastUpdate;
    }

    public String getEntity() {
        return entity;
    }

    public String getName() {
        return name;
    }

    public List<IMasterDataHierarchyNode> getRootNodes() {
        return rootNodes;
    }

    public Calendar getLastUpdate() {
        return lastUpdate;
    }
}
