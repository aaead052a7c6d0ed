// Stand-in for the security-policy manager EJB on its application server, which can't be had here.
package com.ibm.rfidic.qg.qsm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

/**
 * Keeps the policies in memory; exports are the serialized policy list. Failures are the exception
 * that the remote interface declares, made by the function given to the constructor from a message.
 */
public class SecurityPolicyManagerStandIn {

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
    private final Function<String, ? extends Exception> failure;
    private int nextId = 1;

    public SecurityPolicyManagerStandIn(Function<String, ? extends Exception> failure) {
        this.failure = failure;
    }

    private Policy find(int id) throws Exception {
        Policy policy = policies.get(id);
        if (policy == null) {
            throw failure.apply("No security policy has the id " + id);
        }
        return policy;
    }

    public synchronized IPolicy getPolicy(int nPolicyId) throws Exception {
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

    public synchronized IPolicy editPolicy(int nPolicyId) throws Exception {
        return find(nPolicyId);
    }

    public synchronized void deletePolicy(int nPolicyId) throws Exception {
        policies.remove(find(nPolicyId).getId());
    }

    public synchronized byte[] exportPolicies() throws Exception {
        return exportPolicies(getPolicies());
    }

    public synchronized byte[] exportPolicies(List list) throws Exception {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(new ArrayList<Object>(list));
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw failure.apply("Export failed: " + e);
        }
    }

    public synchronized void importPolicies(byte[] policyData) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(policyData))) {
            for (Object policy : (List<?>) in.readObject()) {
                Policy imported = (Policy) policy;
                policies.put(imported.getId(), imported);
                nextId = Math.max(nextId, imported.getId() + 1);
            }
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            throw failure.apply("Import failed: " + e);
        }
    }

    public synchronized void savePolicies(List list) throws Exception {
        for (Object policy : list) {
            Policy saved = (Policy) policy;
            find(saved.getId());
            policies.put(saved.getId(), saved);
        }
    }
}
