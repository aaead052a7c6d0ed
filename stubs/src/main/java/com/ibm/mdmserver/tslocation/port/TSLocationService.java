// Stand-in for the MDM Server TSLocation web service client, which no registry serves.
package com.ibm.mdmserver.tslocation.port;

import com.ibm.mdmserver.tslocation.intf.schema.HierarchyIdsResponseResponse;
import com.ibm.mdmserver.tslocation.intf.schema.LocationHierarchyMultiResponse;
import com.ibm.mdmserver.tslocation.intf.schema.LocationMultiResponse;
import com.ibm.mdmserver.tslocation.intf.schema.LocationPrivateIdsResponseResponse;
import com.ibm.mdmserver.tslocation.schema.LocationIdentifiersRequest;
import com.ibm.mdmserver.tslocation.schema.NamesRequest;
import com.ibm.mdmserver.wcc.common.intf.schema.Control;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Calendar;

/** The port of the TSLocation service. */
public interface TSLocationService extends Remote {

	LocationPrivateIdsResponseResponse getLocationPrivateIdsModifiedAfter(Control control, Calendar after)
			throws RemoteException;

	LocationMultiResponse getLocationsByIdentifier(Control control, LocationIdentifiersRequest request)
			throws RemoteException;

	HierarchyIdsResponseResponse getHierarchyIdsModifiedAfter(Control control, Calendar after)
			throws RemoteException;

	LocationHierarchyMultiResponse getLocationHierarchiesByName(Control control, NamesRequest request)
			throws RemoteException;
}
