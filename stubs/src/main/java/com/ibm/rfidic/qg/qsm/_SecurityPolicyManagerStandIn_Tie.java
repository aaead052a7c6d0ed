// Stand-in for the server-side RMI-IIOP tie that the EJB container generates, which can't be had here.
package com.ibm.rfidic.qg.qsm;

import java.io.Serializable;
import java.util.List;

import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * Receives the requests of the manager's client stub (com.ibm.ts.qsm._SecurityPolicyManagerEJBRemote_Stub)
 * and calls the manager: arguments and results are read and written the way the stub writes and
 * reads them; the manager's failures go back as the exception the stub reads.
 */
public class _SecurityPolicyManagerStandIn_Tie extends Servant implements InvokeHandler {

    private final SecurityPolicyManagerStandIn target;

    public _SecurityPolicyManagerStandIn_Tie(SecurityPolicyManagerStandIn target) {
        this.target = target;
    }

    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return new String[] {"RMI:com.ibm.ts.qsm.SecurityPolicyManagerEJBRemote:0000000000000000"};
    }

    public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream input,
        ResponseHandler reply) {
        InputStream in = (InputStream) input;
        try {
            Object result;
            switch (method) {
                case "getPolicy":
                    result = target.getPolicy(in.read_long());
                    break;
                case "getPolicies":
                    result = target.getPolicies();
                    break;
                case "createPolicy":
                    result = target.createPolicy((String) in.read_value(), (String) in.read_value());
                    break;
                case "editPolicy":
                    result = target.editPolicy(in.read_long());
                    break;
                case "deletePolicy":
                    target.deletePolicy(in.read_long());
                    return reply.createReply();
                case "exportPolicies__":
                    return valueReply(reply, target.exportPolicies());
                case "exportPolicies__java_util_List":
                    return valueReply(reply, target.exportPolicies((List) in.read_abstract_interface()));
                case "importPolicies":
                    target.importPolicies((byte[]) in.read_value());
                    return reply.createReply();
                case "savePolicies":
                    target.savePolicies((List) in.read_abstract_interface());
                    return reply.createReply();
                default:
                    throw new BAD_OPERATION(method);
            }
            OutputStream out = reply.createReply();
            Util.writeAbstractObject(out, result);
            return out;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            org.omg.CORBA_2_3.portable.OutputStream out =
                (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            // A tie made by rmic writes the repository id of whichever declared exception was
            // thrown, but here every checked failure goes out under this one id.
            out.write_string("IDL:com/ibm/ts/query/security/SecurityPolicyEx:1.0");
            out.write_value(e);
            return out;
        }
    }

    private static OutputStream valueReply(ResponseHandler reply, Serializable value) {
        org.omg.CORBA_2_3.portable.OutputStream out =
            (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        out.write_value(value);
        return out;
    }
}
