package com.ibm.ts.qsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.rfidic.qg.qsm.IPolicy;
import com.ibm.ts.qsm.SecurityPolicyManagerStandIn.Policy;
import com.ibm.ts.query.security.SecurityPolicyException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.rmi.PortableRemoteObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * The stand-in manager is exported through one ORB on 127.0.0.1; a second ORB, as a client
 * would, turns its reference into the stub and calls it over IIOP.
 */
public class SecurityPolicyManagerStubTest {

    static {
        // The ORB is to pick the stub by its name, as outside an application server.
        System.setProperty("com.sun.corba.ee.ORBUseDynamicStub", "false");
        // The ORB's management beans library fails on some JDK 17 generic signatures otherwise.
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
    }

    private static ORB serverOrb;
    private static ORB clientOrb;
    private static SecurityPolicyManagerEJBRemote manager;

    @BeforeClass
    public static void setUp() throws Exception {
        Properties props = new Properties();
        props.setProperty("com.sun.corba.ee.ORBServerHost", "127.0.0.1");
        serverOrb = ORB.init(new String[0], props);
        POA root = POAHelper.narrow(serverOrb.resolve_initial_references("RootPOA"));
        root.the_POAManager().activate();
        String ior = serverOrb.object_to_string(root.servant_to_reference(
            new _SecurityPolicyManagerStandIn_Tie(new SecurityPolicyManagerStandIn())));

        clientOrb = ORB.init(new String[0], props);
        manager = (SecurityPolicyManagerEJBRemote) PortableRemoteObject.narrow(
            clientOrb.string_to_object(ior), SecurityPolicyManagerEJBRemote.class);
        assertEquals(_SecurityPolicyManagerEJBRemote_Stub.class, manager.getClass());
    }

    @AfterClass
    public static void tearDown() {
        clientOrb.destroy();
        serverOrb.destroy();
    }

    private static List<String> describe(List<?> policies) {
        List<String> text = new ArrayList<String>();
        for (Object policy : policies) {
            text.add(((Policy) policy).getName() + ": " + ((Policy) policy).getDescription());
        }
        return text;
    }

    @Test
    public void policiesAreCreatedEditedExportedDeletedAndImported() throws Exception {
        int auditors = ((Policy) manager.createPolicy("Auditors", "read audit events")).getId();
        IPolicy operators = manager.createPolicy("Operators", "run queries");
        assertEquals("[Auditors: read audit events, Operators: run queries]",
            describe(manager.getPolicies()).toString());

        Policy edited = (Policy) manager.editPolicy(auditors);
        edited.setDescription("read all events");
        assertEquals("read audit events", ((Policy) manager.getPolicy(auditors)).getDescription());
        manager.savePolicies(new ArrayList<IPolicy>(Collections.singletonList(edited)));
        assertEquals("read all events", ((Policy) manager.getPolicy(auditors)).getDescription());

        byte[] all = manager.exportPolicies();
        byte[] justOperators = manager.exportPolicies(
            new ArrayList<IPolicy>(Collections.singletonList(operators)));
        manager.deletePolicy(auditors);
        manager.deletePolicy(((Policy) operators).getId());
        assertTrue(manager.getPolicies().isEmpty());

        manager.importPolicies(justOperators);
        assertEquals("[Operators: run queries]", describe(manager.getPolicies()).toString());
        manager.importPolicies(all);
        assertEquals("[Auditors: read all events, Operators: run queries]",
            describe(manager.getPolicies()).toString());
    }

    @Test
    public void unknownPolicyIdGivesSecurityPolicyException() throws Exception {
        try {
            manager.getPolicy(42);
            fail("no policy 42");
        } catch (SecurityPolicyException e) {
            assertEquals("No security policy has the id 42", e.getMessage());
        }
        try {
            manager.deletePolicy(42);
            fail("no policy 42");
        } catch (SecurityPolicyException e) {
            assertEquals("No security policy has the id 42", e.getMessage());
        }
    }
}
