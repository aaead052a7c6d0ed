package com.ibm.ts.qsm;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The example exports the stand-in manager of stubs/ through one ORB on 127.0.0.1; a second ORB, as a
 * client would, turns its reference into the stub and calls it over IIOP.
 */
public class SecurityPolicyManagerStubTest {

    static {
        // The ORB is to pick the stub by its name, as outside an application server.
        System.setProperty("com.sun.corba.ee.ORBUseDynamicStub", "false");
        // The ORB's management beans library fails on some JDK 17 generic signatures otherwise.
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
    }

    @Test
    public void exampleCallsEachOperationThroughTheStub() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        SecurityPolicyManagerExample.run(new PrintStream(bytes, true, "UTF-8"));

        String[] lines = bytes.toString("UTF-8").replaceAll("\\d+ bytes", "n bytes").split("\\R");
        assertArrayEquals(String.join("\n", lines), new String[] {
            "stub: com.ibm.ts.qsm._SecurityPolicyManagerEJBRemote_Stub",
            "created: 1 Auditors: read audit events, 2 Operators: run queries",
            "listed: [1 Auditors: read audit events, 2 Operators: run queries]",
            "saved: 1 Auditors: read all events",
            "exported: all n bytes, Operators n bytes",
            "deleted both, listed: []",
            "imported Operators, listed: [2 Operators: run queries]",
            "imported all, listed: [1 Auditors: read all events, 2 Operators: run queries]",
            "policy 99: com.ibm.ts.query.security.SecurityPolicyException: No security policy has the id 99"}, lines);
    }
}
