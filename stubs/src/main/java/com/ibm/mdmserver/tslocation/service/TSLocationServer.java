// Stand-in for the MDM Server that hosts the TSLocation web service, which no registry serves.
package com.ibm.mdmserver.tslocation.service;

import com.ibm.mdmserver.tslocation.intf.schema.HierarchyIdsResponseResponse;
import com.ibm.mdmserver.tslocation.intf.schema.LocationHierarchyMultiResponse;
import com.ibm.mdmserver.tslocation.intf.schema.LocationMultiResponse;
import com.ibm.mdmserver.tslocation.intf.schema.LocationPrivateIdsResponseResponse;
import com.ibm.mdmserver.tslocation.port.TSLocationService;
import com.ibm.mdmserver.tslocation.schema.HierarchyId;
import com.ibm.mdmserver.tslocation.schema.LastUpdate;
import com.ibm.mdmserver.tslocation.schema.Location;
import com.ibm.mdmserver.tslocation.schema.LocationHierarchy;
import com.ibm.mdmserver.tslocation.schema.LocationIdentifier;
import com.ibm.mdmserver.tslocation.schema.LocationIdentifiersRequest;
import com.ibm.mdmserver.tslocation.schema.LocationPrivateId;
import com.ibm.mdmserver.tslocation.schema.Name;
import com.ibm.mdmserver.tslocation.schema.NamesRequest;
import com.ibm.mdmserver.wcc.common.intf.schema.Control;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A TSLocation service at a URL of this machine, answering from the locations and hierarchies
 * put into it. Hierarchies are kept by name, which also serves as their id. Like a web service,
 * it hands out copies: what a caller does to a response never reaches the store.
 */
public class TSLocationServer implements TSLocationService {

	private static final Map<String, TSLocationServer> RUNNING = new ConcurrentHashMap<>();

	private final String url;
	private final Map<String, Location> locations = new LinkedHashMap<>();
	private final Map<String, LocationHierarchy> hierarchies = new LinkedHashMap<>();

	private TSLocationServer(String url) {
		this.url = url;
	}

	/** Starts an empty server at a URL whose host is this machine. */
	public static TSLocationServer start(String url) throws IOException {
		if (!InetAddress.getByName(new URL(url).getHost()).isLoopbackAddress()) {
			throw new IllegalArgumentException("Not a URL of this machine: " + url);
		}
		TSLocationServer server = new TSLocationServer(url);
		if (RUNNING.putIfAbsent(url, server) != null) {
			throw new IllegalStateException("A server already runs at " + url);
		}
		return server;
	}

	static TSLocationServer at(String url) {
		return RUNNING.get(url);
	}

	public void stop() {
		RUNNING.remove(url, this);
	}

	/** Adds a location or replaces the one with the same private id. */
	public synchronized void putLocation(Location location) {
		locations.put(location.getPrivateId(), copy(location));
	}

	/** Adds a hierarchy or replaces the one with the same name. */
	public synchronized void putHierarchy(LocationHierarchy hierarchy) {
		hierarchies.put(hierarchy.getName(), copy(hierarchy));
	}

	public synchronized LocationPrivateIdsResponseResponse getLocationPrivateIdsModifiedAfter(Control control,
			Calendar after) throws RemoteException {
		List<LocationPrivateId> ids = new ArrayList<>();
		for (Location location : locations.values()) {
			if (isAfter(location.getLastUpdate(), after)) {
				ids.add(new LocationPrivateId(location.getPrivateId()));
			}
		}
		return new LocationPrivateIdsResponseResponse(
				new LocationPrivateIdsResponseResponse.Ids(ids.toArray(new LocationPrivateId[0])));
	}

	public synchronized LocationMultiResponse getLocationsByIdentifier(Control control,
			LocationIdentifiersRequest request) throws RemoteException {
		List<Location> found = new ArrayList<>();
		for (LocationIdentifier identifier : request.getLocationIdentifiers()) {
			Location location = locations.get(identifier.getLocationIdentifier());
			if (location != null) {
				found.add(location);
			}
		}
		return new LocationMultiResponse(copy(found.toArray(new Location[0])));
	}

	public synchronized HierarchyIdsResponseResponse getHierarchyIdsModifiedAfter(Control control, Calendar after)
			throws RemoteException {
		List<HierarchyId> ids = new ArrayList<>();
		for (LocationHierarchy hierarchy : hierarchies.values()) {
			if (isAfter(hierarchy.getLastUpdate(), after)) {
				ids.add(new HierarchyId(hierarchy.getName()));
			}
		}
		return new HierarchyIdsResponseResponse(new HierarchyIdsResponseResponse.Ids(ids.toArray(new HierarchyId[0])));
	}

	public synchronized LocationHierarchyMultiResponse getLocationHierarchiesByName(Control control,
			NamesRequest request) throws RemoteException {
		List<LocationHierarchy> found = new ArrayList<>();
		for (Name name : request.getNames()) {
			LocationHierarchy hierarchy = hierarchies.get(name.getName());
			if (hierarchy != null) {
				found.add(hierarchy);
			}
		}
		return new LocationHierarchyMultiResponse(copy(found.toArray(new LocationHierarchy[0])));
	}

	private static boolean isAfter(LastUpdate lastUpdate, Calendar after) {
		return after == null || (lastUpdate != null && lastUpdate.getDate().after(after));
	}

	/** A copy made the way a message over the wire is: written out and read back. */
	@SuppressWarnings("unchecked")
	private static <T extends Serializable> T copy(T object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(object);
			}
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
				return (T) in.readObject();
			}
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
