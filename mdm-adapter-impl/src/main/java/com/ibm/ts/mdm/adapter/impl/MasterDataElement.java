package com.ibm.ts.mdm.adapter.impl;

import com.ibm.ts.mdm.adapter.IMasterDataElement;

import java.util.Calendar;
import java.util.Map;

/**
 * A master data element as read by an adapter.
 */
public class MasterDataElement implements IMasterDataElement {

    private final String id;
    private final String entity;
    private final String type;
    private final Map<String, String> attributes;
    private final boolean active;
    private final Calendar lastUpdate;

    /**
     * @param id the element id
     * @param entity the entity
     * @param type the element type
     * @param attributes the attribute values by name
     * @param active true if the element is active
     * @param lastUpdate the time of the last update
     */
    public MasterDataElement(String id, String entity, String type,
        Map<String, String> attributes, boolean active, Calendar lastUpdate) {
        this.id = id;
        this.entity = entity;
        this.type = type;
        this.attributes = attributes;
        this.active = active;
        this.lastUpdate = lastUpdate;
    }

    public String getId() {
        return id;
    }

    public String getEntity() {
        return entity;
    }

    public String getType() {
        return type;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public boolean isActive() {
        return active;
    }

    public Calendar getLastUpdate() {
        return lastUpdate;
    }
}
