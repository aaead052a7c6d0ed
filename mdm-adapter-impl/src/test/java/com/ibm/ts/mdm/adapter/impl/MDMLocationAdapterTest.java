/*
 * Tests MDMLocationAdapter against a TSLocationServer started on a fixed loopback URL before each
 * test and stopped after it. The adapter is pointed at that URL through repository details,
 * locations and hierarchies are put into the server, and the tests check what getElements and
 * getHierarchies return for a time window. Two system properties control whether non-preferred
 * addresses come back as LocationAlternate elements, so tearDown clears them. A third test checks
 * that failures surface as AdapterException with message ids.
 */
package com.ibm.ts.mdm.adapter.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.mdmserver.tslocation.schema.Address;
import com.ibm.mdmserver.tslocation.schema.LastUpdate;
import com.ibm.mdmserver.tslocation.schema.Location;
import com.ibm.mdmserver.tslocation.schema.LocationAddressAssoc;
import com.ibm.mdmserver.tslocation.schema.LocationHierarchy;
import com.ibm.mdmserver.tslocation.schema.LocationNode;
import com.ibm.mdmserver.tslocation.schema.SurrogateKey;
import com.ibm.mdmserver.tslocation.service.TSLocationServer;
import com.ibm.ts.mdm.adapter.IMasterDataElement;
import com.ibm.ts.mdm.adapter.IMasterDataHierarchy;
import com.ibm.ts.mdm.adapter.IMasterDataHierarchyNode;
import com.ibm.ts.mdm.adapter.exception.AdapterException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MDMLocationAdapterTest {

    /**
     * Port 9081 on the same host is used by the error test as a place where no server answers.
     */
    private static final String URL = "http://127.0.0.1:9080/TSLocationService/services/TSLocationPort";

    private TSLocationServer server;
    private MDMLocationAdapter adapter;

    @Before
    public void setUp() throws Exception {
        // tearDown stops this server, so each test starts a new one on the same port.
        server = TSLocationServer.start(URL);
        adapter = adapterAt(URL);
    }

    @After
    public void tearDown() {
        server.stop();
        // System properties are JVM-wide; without clearing them, the LocationAlternate mapping set
        // by one test would still apply in later tests.
        System.clearProperty("rfidic.mdm.entities");
        System.clearProperty("rfidic.server.entityRepositoryMaps");
    }

    private static MDMLocationAdapter adapterAt(String url) {
        MDMLocationAdapter adapter = new MDMLocationAdapter();
        Map<String, String> details = new HashMap<String, String>();
        details.put("url", url);
        details.put("requesterName", "ts");
        // The error test builds details without requesterName to provoke the 12519 cause.
        details.put("requesterLanguage", "100");
        adapter.setRepositoryDetails(details);
        return adapter;
    }

    private static LastUpdate day(int year, int month, int day) {
        // GregorianCalendar months are zero-based, hence month - 1: day(2024, 3, 1) is 1 March
        // 2024.
        return new LastUpdate(new GregorianCalendar(year, month - 1, day));
    }

    private static LocationAddressAssoc address(boolean preferred, long id, String city) {
        // Line one is derived from the id, so id 12 gives "12 Main St"; line two is left null.
        return new LocationAddressAssoc(preferred,
            new Address(new SurrogateKey(id), id + " Main St", null, city, "NY", "10001", "US"));
    }

    private static Map<String, IMasterDataElement> byId(Iterable<IMasterDataElement> elements) {
        Map<String, IMasterDataElement> map = new HashMap<String, IMasterDataElement>();
        for (IMasterDataElement element : elements) {
            // A repeated id keeps only the last element, so the size checks count distinct ids.
            map.put(element.getId(), element);
        }
        return map;
    }

    @Test
    public void changedLocationsComeWithPreferredAddressAndAlternatesWhenMapped() throws Exception {
        server.putLocation(new Location("L1", "Dock 1", "DockDoor", new LocationAddressAssoc[] {
            address(false, 11, "Albany"), address(true, 12, "Boston"), address(false, 13, "Chicago")},
            day(2024, 3, 1)));
        server.putLocation(new Location("L2", "Plant", "Site",
            new LocationAddressAssoc[] {address(true, 21, "Denver")}, day(2024, 3, 5)));
        server.putLocation(new Location("L0", "Old", "Site",
            new LocationAddressAssoc[] {address(true, 1, "Erie")}, day(2023, 6, 1)));
        System.setProperty("rfidic.mdm.entities", "LocationAlternate");
        System.setProperty("rfidic.server.entityRepositoryMaps", "Location,LocationAlternate");

        // The window starts 1 January 2024 (month 0), so L0, updated June 2023, is expected to be
        // missing; the four ids are L1, L2 and the alternates L1_11 and L1_13, while preferred
        // address 12 gives none.
        Map<String, IMasterDataElement> elements = byId(adapter.getElements(
            new GregorianCalendar(2024, 0, 1), Calendar.getInstance()));

        // The key set is the failure message, showing which ids did come back.
        assertEquals(elements.keySet().toString(), 4, elements.size());
        IMasterDataElement l1 = elements.get("L1");
        assertEquals("Location", l1.getEntity());
        assertEquals("DockDoor", l1.getType());
        // Boston is the preferred address of L1, not the first one listed.
        assertEquals("Boston", l1.getAttributes().get("City"));
        assertEquals("Dock 1", l1.getAttributes().get("Name"));
        assertEquals(day(2024, 3, 1).getDate(), l1.getLastUpdate());
        assertEquals("Denver", elements.get("L2").getAttributes().get("City"));
        // An alternate's id joins the location id and the address id with an underscore.
        IMasterDataElement alternate = elements.get("L1_13");
        assertEquals("LocationAlternate", alternate.getEntity());
        assertEquals("Chicago", alternate.getAttributes().get("City"));
        assertEquals("L1", alternate.getAttributes().get("Sgln"));
        // Compared in milliseconds rather than as Calendar objects, whose equals also compares
        // settings such as time zone.
        assertEquals(day(2024, 3, 1).getDate().getTimeInMillis(),
            alternate.getLastUpdate().getTimeInMillis());
        assertEquals("Albany", elements.get("L1_11").getAttributes().get("City"));

        // Without the repository map entry only the Location elements come back.
        System.setProperty("rfidic.server.entityRepositoryMaps", "Location");
        // LocationAlternate is still in rfidic.mdm.entities but no longer mapped, and a null
        // window end is expected to be accepted.
        assertEquals(byId(adapter.getElements(new GregorianCalendar(2024, 0, 1), null)).keySet(),
            new HashSet<String>(Arrays.asList("L1", "L2")));
    }

    @Test
    public void changedHierarchiesComeBackAsTrees() throws Exception {
        // Children are listed before their parents: the adapter must not depend on the order.
        server.putHierarchy(new LocationHierarchy("Region East", new LocationNode[] {
            new LocationNode("C", "DockDoor", "A"), new LocationNode("A", "Building", "R"),
            new LocationNode("R", "Site", null), new LocationNode("B", "Building", "R"),
            new LocationNode("S", "Site", null)}, day(2024, 4, 1)));
        // Updated in 2023, before the window, so only Region East is expected back.
        server.putHierarchy(new LocationHierarchy("Region Old", new LocationNode[] {
            new LocationNode("X", "Site", null)}, day(2023, 1, 1)));

        List<IMasterDataHierarchy> hierarchies = new ArrayList<IMasterDataHierarchy>(
            adapter.getHierarchies(new GregorianCalendar(2024, 0, 1), null));

        assertEquals(1, hierarchies.size());
        IMasterDataHierarchy hierarchy = hierarchies.get(0);
        assertEquals("Region East", hierarchy.getName());
        assertEquals("Location", hierarchy.getEntity());
        // Roots and children are expected in the order the nodes were listed: R before S, A before
        // B.
        assertEquals("[R[A[C], B], S]", tree(hierarchy.getRootNodes()));
        assertEquals("Site", hierarchy.getRootNodes().get(0).getType());
    }

    /**
     * Renders each node as its id followed by its children in brackets, recursively; leaves get no
     * brackets, so R with children A (holding C) and B becomes R[A[C], B].
     */
    private static String tree(List<IMasterDataHierarchyNode> nodes) {
        List<String> parts = new ArrayList<String>();
        for (IMasterDataHierarchyNode node : nodes) {
            parts.add(node.getId() + (node.getChildren().isEmpty() ? "" : tree(node.getChildren())));
        }
        return parts.toString();
    }

    @Test
    public void serviceErrorBecomesAdapterExceptionWithMessageId() throws Exception {
        try {
            // Nothing is expected to listen on 9081, so the call fails with a refused connection.
            adapterAt("http://127.0.0.1:9081/nothing/here").getElements(Calendar.getInstance(), null);
            fail("no server answers there");
        } catch (AdapterException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("12517: "));
            assertTrue(e.getMessage(), e.getMessage().contains("Connection refused"));
        }
        // A missing requester name is reported by its own message, wrapped in 12517.
        MDMLocationAdapter unnamed = adapterAt(URL);
        // Replaces the details with a map holding only url, dropping requesterName and
        // requesterLanguage.
        Map<String, String> details = new HashMap<String, String>();
        details.put("url", URL);
        unnamed.setRepositoryDetails(details);
        try {
            unnamed.getHierarchies(Calendar.getInstance(), null);
            fail("no requester name");
        } catch (AdapterException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("12517: "));
            // The outer message carries 12517 and the cause carries the more specific 12519.
            assertTrue(e.getCause().getMessage(), e.getCause().getMessage().startsWith("12519: "));
        }
    }
}
