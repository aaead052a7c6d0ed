package com.ibm.ts.qsm;

import com.ibm.rfidic.qg.qsm.IPolicy;
import com.ibm.rfidic.qg.qsm.SecurityPolicyManagerStandIn;
import com.ibm.rfidic.qg.qsm._SecurityPolicyManagerStandIn_Tie;
import com.ibm.ts.query.security.SecurityPolicyException;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * Does the host's part for {@link _SecurityPolicyManagerEJBRemote_Stub} in place of the EJB server, which
 * can't be had: it exports the stand-in manager of stubs/ through one ORB on 127.0.0.1, narrows its reference,
 * as a second ORB (the client's) reads it, to the stub and calls each operation, printing what comes back.
 * Run with -Dcom.sun.corba.ee.ORBUseDynamicStub=false (so narrowing gives the stub) and, on Java 17,
 * -Dorg.glassfish.gmbal.no.multipleUpperBoundsException=true.
 */
public class SecurityPolicyManagerExample {

    public static void main(String[] args) throws Exception {
        run(System.out);
    }

    public static void run(PrintStream out) throws Exception {
        Properties props = new Properties();
        props.setProperty("com.sun.corba.ee.ORBServerHost", "127.0.0.1");
        ORB serverOrb = ORB.init(new String[0], props);
        ORB clientOrb = ORB.init(new String[0], props);
        try {
            POA root = POAHelper.narrow(serverOrb.resolve_initial_references("RootPOA"));
            root.the_POAManager().activate();
            String ior = serverOrb.object_to_string(root.servant_to_reference(new _SecurityPolicyManagerStandIn_Tie(
                new SecurityPolicyManagerStandIn(SecurityPolicyException::new))));
            SecurityPolicyManagerEJBRemote manager = (SecurityPolicyManagerEJBRemote) PortableRemoteObject.narrow(
                clientOrb.string_to_object(ior), SecurityPolicyManagerEJBRemote.class);
            out.println("stub: " + manager.getClass().getName());
            callEachOperation(manager, out);
        } finally {
            clientOrb.destroy();
            serverOrb.destroy();
        }
    }

    /**
     * Creates two policies, lists them, changes one and saves it, exports all and one of them, deletes both,
     * imports the two exports and asks for an unknown id.
     */
    private static void callEachOperation(SecurityPolicyManagerEJBRemote manager, PrintStream out) throws Exception {
        IPolicy auditors = manager.createPolicy("Auditors", "read audit events");
        IPolicy operators = manager.createPolicy("Operators", "run queries");
        out.println("created: " + describe(auditors) + ", " + describe(operators));
        out.println("listed: " + describe(manager.getPolicies()));

        IPolicy edited = manager.editPolicy(auditors.getId());
        edited.setDescription("read all events");
        manager.savePolicies(listOf(edited));
        out.println("saved: " + describe(manager.getPolicy(auditors.getId())));

        byte[] all = manager.exportPolicies();
        byte[] justOperators = manager.exportPolicies(listOf(operators));
        out.println("exported: all " + all.length + " bytes, Operators " + justOperators.length + " bytes");

        manager.deletePolicy(auditors.getId());
        manager.deletePolicy(operators.getId());
        out.println("deleted both, listed: " + describe(manager.getPolicies()));
        manager.importPolicies(justOperators);
        out.println("imported Operators, listed: " + describe(manager.getPolicies()));
        manager.importPolicies(all);
        out.println("imported all, listed: " + describe(manager.getPolicies()));

        try {
            manager.getPolicy(99);
            out.println("policy 99: found");
        } catch (SecurityPolicyException e) {
            out.println("policy 99: " + e);
        }
    }

    private static List<IPolicy> listOf(IPolicy policy) {
        List<IPolicy> list = new ArrayList<IPolicy>();
        list.add(policy);
        return list;
    }

    private static String describe(IPolicy policy) {
        return policy.getId() + " " + policy.getName() + ": " + policy.getDescription();
    }

    private static List<String> describe(List<?> policies) {
        List<String> text = new ArrayList<String>();
        for (Object policy : policies) {
            text.add(describe((IPolicy) policy));
        }
        return text;
    }
}
