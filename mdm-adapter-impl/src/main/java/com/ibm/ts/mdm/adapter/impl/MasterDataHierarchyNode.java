package com.ibm.ts.mdm.adapter.impl;

import com.ibm.ts.mdm.adapter.IMasterDataHierarchyNode;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a master data hierarchy.
 */
public class MasterDataHierarchyNode implements IMasterDataHierarchyNode {

    private final String id;
    private final String type;
    private final List<IMasterDataHierarchyNode> children = new ArrayList<IMasterDataHierarchyNode>();

    /**
     * @param id the id of the element the node stands for
     * @param type the element type
     */
    public MasterDataHierarchyNode(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public List<IMasterDataHierarchyNode> getChildren() {
        return children;
    }

    public void addChildren(List<IMasterDataHierarchyNode> childNodes) {
        children.addAll(childNodes);
    }
}
