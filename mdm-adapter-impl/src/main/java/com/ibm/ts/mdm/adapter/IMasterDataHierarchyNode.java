package com.ibm.ts.mdm.adapter;

import java.util.List;

/**
 * One node of a master data hierarchy: an element and its child nodes.
 */
public interface IMasterDataHierarchyNode {

    /** @return the id of the element the node stands for */
    String getId();

    /** @return the element type */
    String getType();

    /** @return the child nodes, in the order they were added */
    List<IMasterDataHierarchyNode> getChildren();

    /**
     * Adds child nodes.
     *
     * @param children the nodes to add below this node
     */
    void addChildren(List<IMasterDataHierarchyNode> children);
}
