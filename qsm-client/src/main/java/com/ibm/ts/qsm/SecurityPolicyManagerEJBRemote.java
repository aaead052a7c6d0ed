package com.ibm.ts.qsm;

import com.ibm.rfidic.qg.qsm.IPolicy;
import com.ibm.ts.query.security.SecurityPolicyException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * Remote business interface of the security-policy manager EJB, reached over RMI-IIOP through
 * {@link _SecurityPolicyManagerEJBRemote_Stub}. Policies travel by value.
 */
public interface SecurityPolicyManagerEJBRemote extends Remote {

    /** @return the policy with the given id */
    IPolicy getPolicy(int nPolicyId) throws SecurityPolicyException, RemoteException;

    /** @return all policies */
    List getPolicies() throws SecurityPolicyException, RemoteException;

    /** @return the new policy */
    IPolicy createPolicy(String policyName, String policyDescription)
        throws SecurityPolicyException, RemoteException;

    /** @return the policy with the given id, to be changed and handed to {@link #savePolicies} */
    IPolicy editPolicy(int nPolicyId) throws SecurityPolicyException, RemoteException;

    void deletePolicy(int nPolicyId) throws SecurityPolicyException, RemoteException;

    /** @return all policies, exported */
    byte[] exportPolicies() throws SecurityPolicyException, RemoteException;

    /** @return the given policies, exported */
    byte[] exportPolicies(List list) throws SecurityPolicyException, RemoteException;

    /** Adds the exported policies, replacing those with the same id. */
    void importPolicies(byte[] policyData) throws SecurityPolicyException, RemoteException;

    /** Stores the changed policies. */
    void savePolicies(List list) throws SecurityPolicyException, RemoteException;
}
