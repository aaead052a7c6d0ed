/*
 * Turns a remote location web service into master data elements and hierarchies. The time-based
 * queries first ask the service for the IDs changed after a given time and then pass them to the
 * ID-based queries, which build one request, call the service and convert the response into
 * MasterDataElement or MasterDataHierarchy objects. Each location becomes one element carrying
 * only its preferred address. Each non-preferred address becomes an extra LocationAlternate
 * element, but only when LocationAlternate metadata exists and the server's repository maps name
 * that entity. The service stub is built lazily from repositoryDetails and cached, while every
 * call gets a fresh Control from the same map, so setRepositoryDetails must be called before any
 * query or the first query fails with an AdapterException.
 */
package com.ibm.ts.mdm.adapter.impl;

import com.ibm.mdmserver.tslocation.intf.schema.HierarchyIdsResponseResponse;
import com.ibm.mdmserver.tslocation.intf.schema.LocationHierarchyMultiResponse;
import com.ibm.mdmserver.tslocation.intf.schema.LocationMultiResponse;
import com.ibm.mdmserver.tslocation.intf.schema.LocationPrivateIdsResponseResponse;
import com.ibm.mdmserver.tslocation.port.TSLocationService;
import com.ibm.mdmserver.tslocation.schema.HierarchyId;
import com.ibm.mdmserver.tslocation.schema.Location;
import com.ibm.mdmserver.tslocation.schema.LocationAddressAssoc;
import com.ibm.mdmserver.tslocation.schema.LocationHierarchy;
import com.ibm.mdmserver.tslocation.schema.LocationIdentifier;
import com.ibm.mdmserver.tslocation.schema.LocationIdentifiersRequest;
import com.ibm.mdmserver.tslocation.schema.LocationNode;
import com.ibm.mdmserver.tslocation.schema.LocationPrivateId;
import com.ibm.mdmserver.tslocation.schema.NamesRequest;
import com.ibm.mdmserver.tslocation.service.TSLocationServiceLocator;
import com.ibm.mdmserver.wcc.common.intf.schema.Control;
import com.ibm.rfidic.messages.RFIDICMessages;
import com.ibm.rfidic.metadata.IMDMMetaData;
import com.ibm.rfidic.metadata.MetaDataManager;
import com.ibm.rfidic.utils.server.ServerConfig;
import com.ibm.rfidic.utils.server.config.EntityRepositoryMapType;
import com.ibm.rfidic.utils.server.config.ServerDocument;
import com.ibm.ts.mdm.adapter.IAdapter;
import com.ibm.ts.mdm.adapter.IMasterDataElement;
import com.ibm.ts.mdm.adapter.IMasterDataHierarchy;
import com.ibm.ts.mdm.adapter.IMasterDataHierarchyNode;
import com.ibm.ts.mdm.adapter.exception.AdapterException;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of IAdapter interface for MDM location data. 
 */
public class MDMLocationAdapter implements IAdapter {

    /**
     * Keys looked up in repositoryDetails; a missing value for any of them makes a query fail with
     * message 12519 naming the key.
     */
    private static final String PROPERTY_REQUESTER_LANGUAGE = "requesterLanguage";
    private static final String PROPERTY_REQUESTER_NAME = "requesterName";
    private static final String PROPERTY_URL = "url";
    /**
     * Entity names stamped on the produced elements and hierarchies; LocationAlternate is also
     * matched, ignoring case, against the server's repository maps.
     */
    private static final String LOCATION_ALTERNATE_ENTITY = "LocationAlternate";
    private static final String LOCATION_ENTITY = "Location";
    /**
     * Attribute keys added to each alternate-address map; LastUpdateDate holds epoch milliseconds
     * as a decimal string so the time can travel inside the String map.
     */
    private static final String KEY_LAST_UPDATE_DATE = "LastUpdateDate";
    private static final String KEY_LOCATION_TYPE_NAME = "LocationTypeName";
    private static final String KEY_NAME = "Name";
    private static final String KEY_SGLN = "Sgln";

    /**
     * Connection settings read by getLocationService and getControl; getControl reads them on
     * every call, while the URL is only read until the service stub is first created.
     */
    private Map<String, String> repositoryDetails;
    /**
     * Cached service stub; it stays null until getLocationService succeeds once, and a failed
     * attempt leaves it null so the next call tries again.
     */
    private TSLocationService locService;


    /**
     * Set repository details.
     *
     * @param repositoryDetails the repository details
     */
    public void setRepositoryDetails(Map<String, String> repositoryDetails) {
        // The map reference itself is kept, so later changes to it are seen by getControl but do
        // not replace an already cached service.
        this.repositoryDetails = repositoryDetails;
    }

    /**
     * {@inheritDoc}
     */
    public Collection<IMasterDataElement> getElements(Calendar lastUpdateTime,
        Calendar nextUpdateTime) throws AdapterException {
        // An immutable empty list is returned when the service gives no response or no ID array.
        Collection<IMasterDataElement> element = Collections.emptyList();
        LocationPrivateIdsResponseResponse resp = null;
        try {
            // Only lastUpdateTime is sent; the service returns the private IDs of locations
            // modified after it.
            resp = getLocationService().getLocationPrivateIdsModifiedAfter(
                getControl(), lastUpdateTime);
        } catch (Exception e) {
            // Any failure here, including an AdapterException from getLocationService or
            // getControl evaluated inside this try, is wrapped again with message 12517 and the
            // cause's localized message.
            throw new AdapterException(RFIDICMessages.getMessage(
                12517,
                e.getLocalizedMessage())
                    .getIdAndMessage(), e);
        }
        if (resp != null && resp.getResponse() != null) {
            LocationPrivateId[] privateId = resp.getResponse().getLocationPrivateIds();
            if (privateId != null) {
                List<String> locPrivateId = new ArrayList<String>(privateId.length);
                for (LocationPrivateId locationPrivateId : privateId) {
                    locPrivateId.add(locationPrivateId.getLocationPrivateId());
                }
                // The collected IDs go to the ID-based lookup, so an empty ID array still leads to
                // a service call with an empty request.
                element = getElements(locPrivateId);
            }
        }
        return element;
    }
    
    /**
     * {@inheritDoc}
     */
    public Collection<IMasterDataElement> getElements(Collection<String> externalId)
        throws AdapterException {
        // One identifier is built per ID in the collection's iteration order, and the same request
        // is reused for both location and alternate lookups.
        LocationIdentifiersRequest req = new LocationIdentifiersRequest();
        LocationIdentifier[] locationIdentifier = new LocationIdentifier[externalId.size()];
        int i = 0;
        for (String id : externalId) {
            locationIdentifier[i] = new LocationIdentifier();
            locationIdentifier[i].setLocationIdentifier(id);
            i++;
        }
        req.setLocationIdentifiers(locationIdentifier);
        req.setInquiryLevel(1);
        // May be null when the service returns no locations; that case adds nothing below.
        IMasterDataElement[] mdLocationElement = createLocationElements(req);

        IMDMMetaData metadata = MetaDataManager.getInstance().getMDMMetaData(LOCATION_ALTERNATE_ENTITY);
         Collection<IMasterDataElement> mdElements = new ArrayList<IMasterDataElement>();
        if (mdLocationElement != null) {
            mdElements.addAll(Arrays.asList(mdLocationElement));
        }
        // Alternates need both LocationAlternate metadata and a repository-map entry; the result
        // lists all locations first, then all alternates.
        if (metadata != null && isCheckLocationAlternate()) {
            // Issues its own service call rather than reusing the earlier response, whose address
            // lists were cut down to the preferred address.
            IMasterDataElement[] mdLocationAlternateElement = createLocationAlternateElements(req);
            if (mdLocationAlternateElement != null) {
                mdElements.addAll(Arrays.asList(mdLocationAlternateElement));
            }
        }

        
        return mdElements;
    }

    
    /**
     * Check to know if the repository map has an entry for Location Alternate.
     *
     * @return true, if is check location alternate
     */
    private boolean isCheckLocationAlternate() {
        // Returns true on the first entity name that matches LocationAlternate ignoring case, and
        // false when no map entry matches.
        ServerDocument.Server.EntityRepositoryMaps maps = ServerConfig.getServer().getEntityRepositoryMaps();
        for (EntityRepositoryMapType entityRepositoryMapType : maps.getEntityRepositoryMapArray()) {
            String entity = entityRepositoryMapType.getEntity();
            if (LOCATION_ALTERNATE_ENTITY.equalsIgnoreCase(entity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the location elements from the request.
     *
     * @param req the LocationIdentifiersRequest
     * @return the IMasterDataElement[]
     * @throws AdapterException the adapter exception
     */
    private IMasterDataElement[] createLocationElements(LocationIdentifiersRequest req)
        throws AdapterException {
        LocationMultiResponse resp = null;
        IMasterDataElement[] elements = null;
        try {
            resp = getLocationService().getLocationsByIdentifier(getControl(), req);
        } catch (Exception e) {
            throw new AdapterException(RFIDICMessages.getMessage(
                12517,
                e.getLocalizedMessage())
                    .getIdAndMessage(), e);
        }
        if (resp != null && resp.getResponse() != null
            && resp.getResponse().length > 0) {
            for (Location loc : resp.getResponse()) {
                // For each location, the first preferred address is kept; if none is preferred,
                // the list becomes a one-element array holding null.
                LocationAddressAssoc tempAddressAssoc = null;
                if (loc.getLocationAddressAssocs() != null) {
                    for (LocationAddressAssoc addresAssoc : loc.getLocationAddressAssocs()) {
                        if (addresAssoc.getIsPreferred()) {
                            tempAddressAssoc = addresAssoc;
                            break;
                        }
                    }
                    // Rewrites the response object so AdapterUtil.convert sees at most one
                    // address; locations with no address array are left untouched.
                    loc.setLocationAddressAssocs(new LocationAddressAssoc[] {tempAddressAssoc});
                }
            }
            Location[] locs = resp.getResponse();
            if (null != locs && locs.length != 0) {
                // One element per location in response order, keyed by the location private ID,
                // typed by the location type name and stamped with the location's last update
                // date.
                elements = new MasterDataElement[locs.length];
                int i = 0;
                for (Location location: locs) {
                    // Assumes every returned location carries a last update with a date.
                    Calendar cal = location.getLastUpdate().getDate();
                    Map<String, String> map = new AdapterUtil().convert(location);
                    elements[i++] = new MasterDataElement(location.getPrivateId(),
                        LOCATION_ENTITY, location.getLocationTypeName(), map, true, cal);
                }
            }
        }
        return elements;
    }

    /**
     * Creates the location alternate elements from the request.
     *
     * @param req the LocationIdentifiersRequest
     * @return the IMasterDataElement[]
     * @throws AdapterException the adapter exception
     */
    private IMasterDataElement[] createLocationAlternateElements(LocationIdentifiersRequest req)
        throws AdapterException {
        IMasterDataElement[] elements = null;
        LocationMultiResponse resp = null;
        try {
            resp = getLocationService().getLocationsByIdentifier(getControl(), req);
        } catch (Exception e) {
            throw new AdapterException(RFIDICMessages.getMessage(
                12517,
                e.getLocalizedMessage())
                    .getIdAndMessage(), e);
        }

        Map<String, Map<String, String>> locationAlternateMap = null;
        // A non-null response with an empty location array yields an empty map and a null result.
        if (resp != null && resp.getResponse() != null) {
            locationAlternateMap = new HashMap<String, Map<String, String>>();
            AdapterUtil util = new AdapterUtil();

            for (Location loc : resp.getResponse()) {
                LocationAddressAssoc[] addressAssocArray = loc.getLocationAddressAssocs();
                if (null != addressAssocArray && addressAssocArray.length > 0) {
                    for (LocationAddressAssoc addresAssoc : addressAssocArray) {
                        // Only non-preferred addresses become alternates; a location whose
                        // addresses are all preferred contributes nothing.
                        if (!addresAssoc.getIsPreferred()) {
                            Map<String, String> parsedObjMap = util.convert(addresAssoc.getAddress());
                            // Location-level fields are copied into each address map so every
                            // alternate element is self-contained.
                            parsedObjMap.put(KEY_SGLN, loc.getPrivateId());
                            parsedObjMap.put(KEY_NAME, loc.getName());
                            parsedObjMap.put(KEY_LOCATION_TYPE_NAME, loc.getLocationTypeName());
                            parsedObjMap.put(KEY_LAST_UPDATE_DATE,
                                Long.toString(loc.getLastUpdate().getDate().getTimeInMillis()));
                            // Key is the location private ID, an underscore and the address
                            // primary key, e.g. location L1 with address 42 gives L1_42; a
                            // repeated pair overwrites the earlier map.
                            locationAlternateMap.put(loc.getPrivateId() + "_"
                                + addresAssoc.getAddress().getIdPK().get_value(), parsedObjMap);
                        }
                    }
                }
            }
            if (locationAlternateMap != null && locationAlternateMap.size() > 0) {
                // Elements follow HashMap iteration order, which has no relation to response
                // order.
                elements = new MasterDataElement[locationAlternateMap.size()];
                int i = 0;
                for (Map.Entry<String, Map<String, String>> entry : locationAlternateMap.entrySet()) {
                    String key = entry.getKey();
                    Calendar cal = Calendar.getInstance();
                    // Rebuilds the last update time from the stored milliseconds in a Calendar
                    // with the default time zone and locale.
                    cal.setTimeInMillis(Long.parseLong(entry.getValue().get(
                        KEY_LAST_UPDATE_DATE)));
                    elements[i++] = new MasterDataElement(key, LOCATION_ALTERNATE_ENTITY, 
                        entry.getValue().get(KEY_LOCATION_TYPE_NAME), 
                        entry.getValue(), true, cal);
                }
            }
        }

        return elements;
    }

    /**
     * {@inheritDoc}
     */
    public Collection<IMasterDataHierarchy> getHierarchies(Calendar lastUpdateTime,
        Calendar nextUpdateTime) throws AdapterException {
        Collection<IMasterDataHierarchy> hierarchy = Collections.emptyList();
        HierarchyIdsResponseResponse resp = null;
        try {
            // Only lastUpdateTime is sent; the service returns the IDs of hierarchies modified
            // after it.
            resp = getLocationService().getHierarchyIdsModifiedAfter(
                getControl(), lastUpdateTime);
        } catch (Exception e) {
            throw new AdapterException(RFIDICMessages.getMessage(
                12517,
                e.getLocalizedMessage())
                    .getIdAndMessage(), e);
        }
        if (resp != null && resp.getResponse() != null) {
            HierarchyId[] privateId = resp.getResponse().getHierarchyIds();
            if (privateId != null) {
                Collection<String> locPrivateId = new ArrayList<String>(privateId.length);
                for (HierarchyId locationPrivateId : privateId) {
                    locPrivateId.add(locationPrivateId.getHierarchyId());
                }
                // Hierarchy IDs are passed on to the by-name lookup, which sends them as hierarchy
                // names.
                hierarchy = getHierarchies(locPrivateId);
            }
        }
        return hierarchy;
    }

    /**
     * {@inheritDoc}
     */
    public Collection<IMasterDataHierarchy> getHierarchies(
        Collection<String> externalId) throws AdapterException {
        // Each given ID is wrapped as a Name in iteration order, and hierarchies are fetched by
        // name with inquiry level 1.
        com.ibm.mdmserver.tslocation.schema.Name[] names = new com.ibm.mdmserver.tslocation.schema.Name[externalId
            .size()];
        int nameIndex = 0;
        for (String eid : externalId) {
            com.ibm.mdmserver.tslocation.schema.Name name = new com.ibm.mdmserver.tslocation.schema.Name();
            name.setName(eid);
            names[nameIndex++] = name;
        }
        NamesRequest request = new NamesRequest();
        request.setNames(names);
        request.setInquiryLevel(1);

        LocationHierarchyMultiResponse resp = null;
        Collection<IMasterDataHierarchy> hierarchy = Collections.emptyList();
        try {
            resp = getLocationService().getLocationHierarchiesByName(getControl(),
                request);
        } catch (Exception e) {
            throw new AdapterException(RFIDICMessages.getMessage(
                12517,
                e.getLocalizedMessage())
                    .getIdAndMessage(), e);
        }
        if (resp != null && resp.getResponse() != null) {
            LocationHierarchy[] hierarchyResp = resp.getResponse();
            // One MasterDataHierarchy is added per returned hierarchy, in response order.
            hierarchy = new ArrayList<IMasterDataHierarchy>(hierarchyResp.length);
            for (int i = 0; i < hierarchyResp.length; i++) {
                Map<String, IMasterDataHierarchyNode> nodeMap;
                Map<String, List<IMasterDataHierarchyNode>> parentChildMap;
                List<IMasterDataHierarchyNode> rootNodes = null;
                String hierarchyName = hierarchyResp[i].getName();
                LocationNode[] nodes = hierarchyResp[i].getLocationNodes();
                // A hierarchy without nodes is still added, with a null root-node list.
                if (null != nodes && nodes.length > 0) {
                    MasterDataHierarchyNode[] mdNodes = new MasterDataHierarchyNode[nodes.length];
                    nodeMap = new HashMap<String, IMasterDataHierarchyNode>();
                    parentChildMap = new HashMap<String, List<IMasterDataHierarchyNode>>();
                    rootNodes = new ArrayList<IMasterDataHierarchyNode>();
                    int index = 0;
                    // First pass: one node per location private ID, indexed by that ID; a repeated
                    // ID replaces the earlier node in nodeMap, so links go to the later one.
                    for (LocationNode locNode : nodes) {
                        mdNodes[index] = new MasterDataHierarchyNode(locNode.getLocationPrivateId(),
                            locNode.getLocationType());                        
                        nodeMap.put(locNode.getLocationPrivateId(), mdNodes[index++]);
                    }                                        
                    List<IMasterDataHierarchyNode> childList = null;
                    // Second pass: a node with no parent identifier becomes a root, otherwise it
                    // is grouped under its parent's ID. For example, A with no parent and B and C
                    // with parent A give roots [A] and the group A to [B, C].
                    for (LocationNode locNode : nodes) {                        
                        if (locNode.getParentNodeIdentifier() == null) {
                            rootNodes.add(nodeMap.get(locNode.getLocationPrivateId()));
                        } else if (parentChildMap.get(locNode.getParentNodeIdentifier()) == null) {
                            childList = new ArrayList<IMasterDataHierarchyNode>();
                            childList.add(nodeMap.get(locNode.getLocationPrivateId()));
                            parentChildMap.put(locNode.getParentNodeIdentifier(), childList);
                        } else {
                            List<IMasterDataHierarchyNode> list = parentChildMap.get(locNode
                                .getParentNodeIdentifier());
                            list.add(nodeMap.get(locNode.getLocationPrivateId()));
                        }
                    }
                    // Children are attached only after all groups are complete; this relies on
                    // every parent identifier naming a node of the same hierarchy.
                    for (Map.Entry<String, List<IMasterDataHierarchyNode>> entry : parentChildMap
                        .entrySet()) {
                        String parentId = entry.getKey();
                        nodeMap.get(parentId).addChildren(parentChildMap.get(parentId));
                    }
                }                
                // The hierarchy is stamped with the service's last update date for that hierarchy.
                hierarchy.add(new MasterDataHierarchy(LOCATION_ENTITY, hierarchyName, rootNodes,
                    hierarchyResp[i].getLastUpdate().getDate()));
            }
        }
        return hierarchy;
    }


    /**
     * Creates the {@link TSLocationService} for the first time and subsequently returns the same
     * instance. This method assumes that the repository details provides 
     * the URL of the location service.
     *
     * @return the {@link TSLocationService}
     * @throws AdapterException if the URL is missing or the service cannot be created
     */
    private TSLocationService getLocationService() throws AdapterException {
        // Later calls reuse the first successfully created stub, whatever the map now says.
        if (locService != null) {
            return locService;
        }
        try {
            String propUrl = repositoryDetails.get(PROPERTY_URL);
            // The AdapterException for a missing URL, message 12519 naming the url key, is itself
            // caught below and rewrapped with message 12517.
            if (propUrl == null) { // If URL is not found, generate exception
                throw new AdapterException(RFIDICMessages.getMessage(
                    12519,
                    PROPERTY_URL, LOCATION_ENTITY).getIdAndMessage());
            }
            // A malformed URL or a failure creating the port also ends up as message 12517.
            locService = new TSLocationServiceLocator()
                .getTSLocationPort(new URL(repositoryDetails.get(PROPERTY_URL)));
        } catch (Exception e) {
            throw new AdapterException(RFIDICMessages.getMessage(
                12517,
                e.getLocalizedMessage())
                    .getIdAndMessage(), e);
        }
        return locService;
    }

    /**
     * Creates the {@link Control} instance for communication with Location Service
     * using generic request control.
     *
     * @return the control.
     * @throws AdapterException if the requester name or language is missing
     */
    private Control getControl() throws AdapterException {
        // Every request carries the same fixed request ID.
        Control control = new Control();
        control.setRequestId(13L);
        // The requester name and the requester language are both required, and the language must
        // parse as an integer. A non-numeric value raises NumberFormatException, which the calling
        // query wraps as message 12517.
        if (repositoryDetails.get(PROPERTY_REQUESTER_NAME) != null) {
            control.setRequesterName(repositoryDetails.get(PROPERTY_REQUESTER_NAME));
            if (repositoryDetails.get(PROPERTY_REQUESTER_LANGUAGE) != null) {
                control.setRequesterLanguage(new Integer(
                    repositoryDetails.get(PROPERTY_REQUESTER_LANGUAGE)));
            } else { // If requester language was not found in the repository properties
                    // throw exception.
                throw new AdapterException(RFIDICMessages.getMessage(
                    12519,
                    PROPERTY_REQUESTER_LANGUAGE,
                    LOCATION_ENTITY).getIdAndMessage());
            }
        } else { // If requester name was not found in the repository properties then throw
            // exception.
            throw new AdapterException(RFIDICMessages.getMessage(
                12519,
                PROPERTY_REQUESTER_NAME,
                LOCATION_ENTITY).getIdAndMessage());
        }
        // A fresh Control is returned for each call, so no request state is shared between service
        // calls.
        return control;
    }
}
