package com.ibm.ts.mdm.adapter.impl;

import com.ibm.mdmserver.tslocation.schema.Address;
import com.ibm.mdmserver.tslocation.schema.Location;
import com.ibm.mdmserver.tslocation.schema.LocationAddressAssoc;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts the objects of the MDM location service into attribute maps of master data elements.
 * The attribute names are the property names of the service objects. Values that are not set
 * are left out; the maps are mutable so callers can add attributes.
 */
public class AdapterUtil {

    /**
     * Converts a location: the attributes of its addresses, plus Sgln (its private id), Name,
     * LocationTypeName and LastUpdateDate (epoch milliseconds).
     *
     * @param location the location
     * @return the attributes by name
     */
    public Map<String, String> convert(Location location) {
        Map<String, String> map = new HashMap<String, String>();
        if (location.getLocationAddressAssocs() != null) {
            for (LocationAddressAssoc assoc : location.getLocationAddressAssocs()) {
                // The adapter leaves a null entry when a location has no preferred address.
                if (assoc != null && assoc.getAddress() != null) {
                    map.putAll(convert(assoc.getAddress()));
                }
            }
        }
        put(map, "Sgln", location.getPrivateId());
        put(map, "Name", location.getName());
        put(map, "LocationTypeName", location.getLocationTypeName());
        if (location.getLastUpdate() != null && location.getLastUpdate().getDate() != null) {
            put(map, "LastUpdateDate",
                Long.toString(location.getLastUpdate().getDate().getTimeInMillis()));
        }
        return map;
    }

    /**
     * Converts an address.
     *
     * @param address the address
     * @return the attributes by name
     */
    public Map<String, String> convert(Address address) {
        Map<String, String> map = new HashMap<String, String>();
        if (address.getIdPK() != null) {
            put(map, "IdPK", String.valueOf(address.getIdPK().get_value()));
        }
        put(map, "AddressLineOne", address.getAddressLineOne());
        put(map, "AddressLineTwo", address.getAddressLineTwo());
        put(map, "City", address.getCity());
        put(map, "ProvinceState", address.getProvinceState());
        put(map, "ZipPostalCode", address.getZipPostalCode());
        put(map, "Country", address.getCountry());
        return map;
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
