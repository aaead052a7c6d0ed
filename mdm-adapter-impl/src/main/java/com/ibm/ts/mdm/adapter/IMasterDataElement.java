package com.ibm.ts.mdm.adapter;

import java.util.Calendar;
import java.util.Map;

/**
 * One master data element read from a repository: an instance of an entity with its attributes.
 */
public interface IMasterDataElement {

    /** @return the element id in the repository */
    String getId();

    /** @return the entity the element belongs to */
    String getEntity();

    /** @return the element type within the entity */
    String getType();

    /** @return the attribute values by attribute name */
    Map<String, String> getAttributes();

    /** @return true if the element is active in the repository */
    boolean isActive();

    /** @return the time of the element's last update in the repository */
    Calendar getLastUpdate();
}
