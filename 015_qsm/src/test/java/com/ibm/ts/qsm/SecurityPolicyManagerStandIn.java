// Stand-in for the security-policy manager EJB on its application server, which can't be had here.
package com.ibm.ts.qsm;

import com.ibm.rfidic.qg.qsm.IPolicy;
import com.ibm.ts.query.security.SecurityPolicyException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Keeps the policies in memory; exports are the serialized policy list. */
public class SecurityPolicyManagerStandIn implements SecurityPolicyManagerEJBRemote {

    /** A policy as the stand-in keeps it. */
    public static class Policy implements IPolicy {
        private static final long serialVersionUID = 1L;
        private final int id;
        private final String name;
        private String description;

        Policy(int id, String name, String description) {
            this.id = id;
            this.name = name;
            this.description = description;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    private final Map<Integer, Policy> policies = new TreeMap<Integer, Policy>();
    private int nextId = 1;

    private Policy find(int id) throws SecurityPolicyException {
        Policy policy = policies.get(id);
        if (policy == null) {
            throw new SecurityPolicyException("No security policy has the id " + id);
        }
        return policy;
    }

    public synchronized IPolicy getPolicy(int nPolicyId) throws SecurityPolicyException {
        return find(nPolicyId);
    }

    public synchronized List getPolicies() {
        return new ArrayList<Policy>(policies.values());
    }

    public synchronized IPolicy createPolicy(String policyName, String policyDescription) {
        Policy policy = new Policy(nextId++, policyName, policyDescription);
        policies.put(policy.getId(), policy);
        return policy;
    }

    public synchronized IPolicy editPolicy(int nPolicyId) throws SecurityPolicyException {
        return find(nPolicyId);
    }

    public synchronized void deletePolicy(int nPolicyId) throws SecurityPolicyException {
        policies.remove(find(nPolicyId).getId());
    }

    public synchronized byte[] exportPolicies() throws SecurityPolicyException {
        return exportPolicies(getPolicies());
    }

    public synchronized byte[] exportPolicies(List list) throws SecurityPolicyException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(new ArrayList<Object>(list));
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new SecurityPolicyException("Export failed: " + e);
        }
    }

    public synchronized void importPolicies(byte[] policyData) throws SecurityPolicyException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(policyData))) {
            for (Object policy : (List<?>) in.readObject()) {
                Policy imported = (Policy) policy;
                policies.put(imported.getId(), imported);
                nextId = Math.max(nextId, imported.getId() + 1);
            }
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            throw new SecurityPolicyException("Import failed: " + e);
        }
    }

    public synchronized void savePolicies(List list) throws SecurityPolicyException {
        for (Object policy : list) {
            Policy saved = (Policy) policy;
            find(saved.getId());
            policies.put(saved.getId(), saved);
        }
    }
}
